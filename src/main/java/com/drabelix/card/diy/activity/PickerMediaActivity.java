/*
 * Shows a three-column grid of images found in the public Pictures and DCIM folders, listed only
 * through the storage read permission request. A tap puts the image's path on the incoming intent
 * and returns it with RESULT_OK.
 */
package com.drabelix.card.diy.activity;

import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.adapter.MediaAdapter;
import com.drabelix.card.diy.base.BaseActivity;
import com.drabelix.card.diy.util.MediaUtils;
import com.drabelix.card.diy.util.PermissionUtils;

/** Lists the device's pictures; a tap returns that picture, back returns nothing picked. */
public final class PickerMediaActivity extends BaseActivity {
    public static final String REQUEST_CODE = "requestCode";
    /**
     * PATH is the extra key under which the picked file's path goes back in the result intent.
     */
    public static final String PATH = "path";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker;
    }

    @Override
    protected void initViews() {
        setTopBar("选择图片");
        MediaAdapter adapter = new MediaAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            // The incoming intent already carries the request code to hand back.
            setResult(RESULT_OK, getIntent().putExtra(PATH, adapter.getItem(position).getPath()));
            finish();
        });
        RecyclerView grid = findViewById(R.id.rv_pictures);
        // Three columns per row.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(adapter);
        // The loading runs as the callback of PermissionUtils.request, so the grid stays empty
        // until that callback runs.
        PermissionUtils.request(this, () -> {
            for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
                // Each public folder is scanned in turn with the flag set to true, and
                // adapter::addData appends whatever MediaUtils delivers.
                MediaUtils.loadImages(this, Environment.getExternalStoragePublicDirectory(folder).getPath(), true, adapter::addData);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE");
    }
}
