/*
 * Shows the stored account name and a logout button that clears the stored user and closes the
 * page.
 */
package com.drabelix.card.diy.loginAndVip.ui;

import android.widget.TextView;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseActivity;
import com.drabelix.card.diy.manager.UserManager;

/** The logged-in user, with log out. */
public final class UserActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_action;
    }

    @Override
    protected void initViews() {
        setTopBar("个人中心");
        ((TextView) findViewById(R.id.tv_content)).setText("账号：" + UserManager.getInstance().getUser().getUsername());
        TextView logout = findViewById(R.id.btn_action);
        logout.setText("退出登录");
        logout.setOnClickListener(v -> {
            // logout empties the user preferences and posts a UserEvent to subscribers.
            UserManager.getInstance().logout();
            finish();
        });
    }
}
