/*
 * Provides the common page lifecycle. Subclasses name a layout and set up views, and onCreate
 * calls them in that order. Each page is registered with the QMUI skin manager while visible. The
 * system back key and the top bar's back button both go to one overridable method, and permission
 * results are forwarded to PermissionUtils.
 */
package com.drabelix.card.diy.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.util.PermissionUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    protected Context context;
    /**
     * The dialog from the latest showLoading call; hideLoading dismisses that one.
     */
    private QMUITipDialog loading;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(getLayoutId());
        // initViews runs after setContentView, so findViewById in subclasses sees the inflated
        // layout.
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so skin changes reach the page only while it is
        // visible.
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QMUISkinManager.defaultInstance(this).unRegister(this);
    }

    /** Titles the page's top_bar and gives it a back button. */
    protected void setTopBar(String title) {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> doOnBackPressed());
    }

    /** No gate is known before an action, so it goes straight on. */
    protected void requestAction() {
        // Both request methods call onActionReady at once, so subclasses put the action itself in
        // that override.
        onActionReady();
    }

    protected void requestSaveAction() {
        onActionReady();
    }

    protected void onActionReady() {
    }

    /**
     * Static and package-private, so BaseFragment can build the same loading dialog from its own
     * context.
     */
    static QMUITipDialog showLoading(Context context, String message) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(message).create();
        dialog.show();
        return dialog;
    }

    protected void showLoading(String message) {
        // A second call replaces the stored dialog, and only the latest one is then reachable by
        // hideLoading.
        loading = showLoading(this, message);
    }

    protected void hideLoading() {
        loading.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Goes through doOnBackPressed, so the key and the top bar arrow behave alike. Subclasses
        // override that method, not this one.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        finish();
    }

    /** The banner-ad slot: ads are not rebuilt here, so it stays empty. */
    protected void bindContainer(FrameLayout container) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils receives the request code and grant results from every page through this
        // override.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
