/*
 * Collects feedback text and, on a button tap, checks it, hands it to FeedbackServer and reports
 * the outcome in a toast. Only a successful send closes the page.
 */
package com.drabelix.card.diy.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseActivity;
import com.drabelix.card.diy.server.FeedbackServer;

/** Sends a text to the feedback server; an empty one is refused. */
public final class FeedbackActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        setTopBar("意见反馈");
        findViewById(R.id.btn_action).setOnClickListener(v -> {
            // Trimming makes text of only spaces count as empty, so it is refused before any send.
            String text = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            } else if (FeedbackServer.send(this, text)) {
                Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
