/*
 * Displays one saved card image at full screen width, decoded from the file path passed in the
 * intent.
 */
package com.drabelix.card.diy.activity;

import android.widget.ImageView;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseActivity;
import com.drabelix.card.diy.util.BitmapUtils;

/** Shows the saved card whose path comes in the "imagepath" extra. */
public final class WdqtActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wdqt;
    }

    @Override
    protected void initViews() {
        setTopBar("我的请帖");
        // The screen width bounds both sides of the decode. For example, a 1080px screen and a
        // 4320x4320 file double the sample size to 4, giving 1080x1080.
        int width = getResources().getDisplayMetrics().widthPixels;
        ((ImageView) findViewById(R.id.iv_card)).setImageBitmap(BitmapUtils.decodeSampledBitmap(getIntent().getStringExtra("imagepath"), width, width));
    }
}
