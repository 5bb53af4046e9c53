/*
 * Shows the VIP offer text and a buy button; the purchase outcome replaces the offer text.
 */
package com.drabelix.card.diy.loginAndVip.ui;

import android.widget.TextView;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseActivity;
import com.drabelix.card.diy.server.BillingServer;

/** The VIP offer; buying asks the billing service. */
public final class VipActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_action;
    }

    @Override
    protected void initViews() {
        setTopBar("VIP会员");
        TextView offer = findViewById(R.id.tv_content);
        offer.setText("开通VIP会员，畅享全部素材");
        TextView buy = findViewById(R.id.btn_action);
        buy.setText("立即开通");
        // purchase() returns a boolean directly. True shows success and false a retry prompt, and
        // the button stays active for another attempt.
        buy.setOnClickListener(v -> offer.setText(BillingServer.purchase() ? "支付成功" : "支付未完成，请重试"));
    }
}
