/*
 * Extends PageItem with a cached context and host activity, a one-shot lazy load on first resume,
 * and the shared loading dialog.
 */
package com.drabelix.card.diy.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.drabelix.card.diy.page.PageItem;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends PageItem {
    protected Context context;
    protected FragmentActivity activity;
    /**
     * Kept on the fragment instance, so a view recreated later does not run onLazyLoad again.
     */
    private boolean loaded;
    private QMUITipDialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // After super.onAttach the host is set, so requireActivity returns it here.
        this.activity = requireActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
    }

    /** Runs once, the first time the page resumes. */
    protected void onLazyLoad() {
    }

    protected void showLoading(String message) {
        // Uses the static helper with the attached context, because a fragment is not itself a
        // Context.
        loading = BaseActivity.showLoading(context, message);
    }

    protected void hideLoading() {
        loading.dismiss();
    }
}
