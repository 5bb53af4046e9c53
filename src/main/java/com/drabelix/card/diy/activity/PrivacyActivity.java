/*
 * Shows one of two fixed texts on the shared text layout, chosen by the int extra that start()
 * sets.
 */
package com.drabelix.card.diy.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseActivity;

/** Type 0 shows the privacy policy, type 1 the user agreement. */
public final class PrivacyActivity extends BaseActivity {
    /**
     * The type travels in the "type" extra, which initViews reads back.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0. Any value other than 0 shows the user agreement.
        boolean policy = getIntent().getIntExtra("type", 0) == 0;
        setTopBar(policy ? "隐私政策" : "用户协议");
        ((TextView) findViewById(R.id.tv_content)).setText(policy ? R.string.privacy_policy : R.string.user_agreement);
    }
}
