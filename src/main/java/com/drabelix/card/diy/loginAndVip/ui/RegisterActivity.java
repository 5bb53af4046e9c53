/*
 * Takes an account and password, checks them with SignInServer, and on success stores the user
 * through UserManager and closes. When started with toVip, it opens VipActivity before closing.
 */
package com.drabelix.card.diy.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseActivity;
import com.drabelix.card.diy.loginAndVip.model.User;
import com.drabelix.card.diy.manager.UserManager;
import com.drabelix.card.diy.server.SignInServer;

/** Registers or logs in an account; started from the VIP icon, it then opens VipActivity. */
public final class RegisterActivity extends BaseActivity {
    public static void start(Context context, boolean toVip) {
        context.startActivity(new Intent(context, RegisterActivity.class).putExtra("toVip", toVip));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        setTopBar("登录/注册");
        findViewById(R.id.btn_action).setOnClickListener(v -> {
            String account = ((EditText) findViewById(R.id.et_account)).getText().toString().trim();
            // Unlike the account, the password is not trimmed, so leading or trailing spaces stay
            // part of it.
            String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
            if (account.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
            } else if (!SignInServer.signIn(this, account, password)) {
                Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            } else {
                // Login type "1" marks a password account, and both username and nickname are the
                // typed account. login() also posts a UserEvent.
                UserManager.getInstance().login(new User("1", account, account));
                if (getIntent().getBooleanExtra("toVip", false)) {
                    startActivity(new Intent(this, VipActivity.class));
                }
                // Finishes after starting VipActivity, so going back from the VIP page skips this
                // one.
                finish();
            }
        });
    }
}
