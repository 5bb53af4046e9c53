/*
 * Shows the app's name and its installed version name on the shared text layout, under a titled
 * top bar whose back button finishes the page.
 */
package com.drabelix.card.diy.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseActivity;

/** The app's name and its version. */
public final class AboutUsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void initViews() {
        setTopBar("关于我们");
        String version;
        try {
            // Flag 0 asks for no extra package data; only the version name is read from this app's
            // own package info.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // This app always looks up its own package name, so a miss is rethrown unchecked
            // rather than shown to the user.
            throw new IllegalStateException(e);
        }
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.app_name) + "\n版本 " + version);
    }
}
