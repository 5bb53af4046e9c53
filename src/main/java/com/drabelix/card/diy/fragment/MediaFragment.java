/*
 * Shows stored images in a three-column grid whose first cell is a blank entry for starting a new
 * card. Loading goes through a storage permission request. Once it is granted, images under the
 * app's image path are loaded, and the result, with a blank model inserted at index 0, becomes
 * both mediaList and the adapter data. Tapping cell 0 opens the editor with no extras; any other
 * cell opens another screen with that image's path. A RefreshEvent from the event bus reruns the
 * permission request and the load after a short delay.
 */
package com.drabelix.card.diy.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drabelix.card.diy.App;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.activity.PicEditorActivity;
import com.drabelix.card.diy.activity.WdqtActivity;
import com.drabelix.card.diy.adapter.MediaAdapter;
import com.drabelix.card.diy.base.BaseFragment;
import com.drabelix.card.diy.entity.MediaModel;
import com.drabelix.card.diy.entity.RefreshEvent;
import com.drabelix.card.diy.util.MediaUtils;
import com.drabelix.card.diy.util.PermissionUtils;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class MediaFragment extends BaseFragment {
    private HashMap viewCache;
    private MediaAdapter mediaAdapter = new MediaAdapter();
    private ArrayList<MediaModel> mediaList = new ArrayList<>();
    /**
     * Stays -1 until the first tap; it is set to the tapped adapter position before the launch
     * branch reads it.
     */
    private int selectedPosition = -1;

    private final void requestMediaPermission() {
        PermissionUtils.request(this, new PermissionUtils.Callback() {
            @Override
            public final void onGranted() {
                // Images are loaded only inside onGranted, with the permission result as the gate.
                MediaUtils.loadImages(MediaFragment.this.activity, App.getContext().getImagePath(), false, new MediaUtils.OnLoadListener() {
                    @Override
                    public final void onLoaded(ArrayList<MediaModel> arrayList) {
                        MediaFragment mediaFragment = MediaFragment.this;
                        // setMediaList stores the very list object the adapter receives, so the
                        // blank entry inserted through getMediaList at index 0 also becomes the
                        // adapter's first cell. For example, 4 loaded images give 5 cells, with
                        // cell 0 blank.
                        mediaFragment.setMediaList(arrayList);
                        // empty first entry stands for a new blank card
                        MediaFragment.this.getMediaList().add(0, new MediaModel());
                        MediaFragment.this.getMediaAdapter().setList(arrayList);
                    }
                });
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wdqt;
    }

    @Override
    protected void initView() {
        // Registered before the first load so that RefreshEvents posted afterwards reach
        // refreshMessage.
        registerEventBus();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
        recyclerView.setAdapter(this.mediaAdapter);
        this.mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MediaFragment.this.setSelectedPosition(position);
                // Position 0 holds the blank entry inserted in onLoaded, so it opens the editor
                // without extras to start a new card.
                if (MediaFragment.this.getSelectedPosition() == 0) {
                    AnkoInternals.internalStartActivity(MediaFragment.this.requireActivity(), PicEditorActivity.class, new Pair[0]);
                    return;
                }
                MediaFragment mediaFragment = MediaFragment.this;
                // For any other position, the model's path is passed as the "imagepath" extra.
                MediaModel item = mediaFragment.getMediaAdapter().getItem(MediaFragment.this.getSelectedPosition());
                AnkoInternals.internalStartActivity(mediaFragment.requireActivity(), WdqtActivity.class, new Pair[]{TuplesKt.to("imagepath", item.getPath())});
            }
        });
        // The grid stays empty until the permission callback loads images.
        requestMediaPermission();
    }

    /**
     * An empty override, so the lazy-load hook does nothing here; loading is driven by initView
     * and by refresh events.
     */
    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Id lookups are cached per fragment. A miss searches getView() and stores the result, and
     * while no view exists the method returns null without caching.
     */
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    /**
     * Called on the main thread for each RefreshEvent. After a 500 ms delay posted on the grid
     * view, it repeats the permission request and the load. hideLoading runs as soon as that
     * request call returns, not when onLoaded fires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void refreshMessage(RefreshEvent refreshEvent) {
        showLoading("加载中");
        ((RecyclerView) findViewById(R.id.rv)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                MediaFragment.this.requestMediaPermission();
                MediaFragment.this.hideLoading();
            }
        }, 500);
    }

    public final ArrayList<MediaModel> getMediaList() {
        return this.mediaList;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final MediaAdapter getMediaAdapter() {
        return this.mediaAdapter;
    }

    /**
     * Replaces the list reference instead of copying it, which onLoaded relies on to share one
     * list with the adapter.
     */
    public final void setMediaList(ArrayList<MediaModel> arrayList) {
        this.mediaList = arrayList;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
