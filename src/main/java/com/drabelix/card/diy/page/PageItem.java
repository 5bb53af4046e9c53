/*
 * Base for the app's fragments. It inflates the subclass layout, runs initView once the view
 * exists, and ties optional EventBus registration to the view's lifetime.
 */
package com.drabelix.card.diy.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/** A page: inflates getLayoutId(), then initView() sets it up. */
public abstract class PageItem extends Fragment {
    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so subclasses may call requireView here.
        initView();
    }

    /** Registers the page's subscribers until its view is destroyed. */
    protected void registerEventBus() {
        // The check lets a page call this more than once, since EventBus throws on a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs for every page, and EventBus only logs a warning when a page that never registered
        // is unregistered.
        EventBus.getDefault().unregister(this);
    }
}
