/*
 * Builds a two-tab home screen. initView first sets up a shared tab builder and adds two text tabs
 * to the tab segment. It then gives the view pager an adapter over a material page and a media
 * page, and links pager and tabs so that tab 0 maps to page 0 and tab 1 to page 1. Views are found
 * through a per-fragment id cache that onDestroyView empties, so a recreated view is searched
 * afresh.
 */
package com.drabelix.card.diy.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseFragment;
import com.drabelix.card.diy.page.PageItem;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HomeFragment extends BaseFragment {
    /**
     * Maps Integer view ids to views already found; it is created on the first lookup and later
     * cleared, not nulled, when the view is destroyed.
     */
    private HashMap viewCache;

    private static final class HomePagerAdapter extends FragmentPagerAdapter {
        private final List<PageItem> pages;

        public HomePagerAdapter(FragmentManager fragmentManager, List<? extends PageItem> pageItemList) {
            super(fragmentManager);
            // Page count and order come straight from this list, so position 0 is the first
            // fragment passed in.
            this.pages = (List<PageItem>) pageItemList;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.pages.get(position);
        }
    }

    private final void initPager() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MaterialFragment());
        arrayList.add(new MediaFragment());
        // Swiping is turned off after the adapter is set, so the user changes pages through the
        // tabs. Passing false when linking keeps the tabs built in initTabs instead of rebuilding
        // them from adapter page titles.
        int pagerId = R.id.pager;
        ((QMUIViewPager) findViewById(pagerId)).setAdapter(new HomePagerAdapter(getChildFragmentManager(), arrayList));
        ((QMUIViewPager) findViewById(pagerId)).setSwipeable(false);
        ((QMUITabSegment) findViewById(R.id.tab_segment)).setupWithViewPager((QMUIViewPager) findViewById(pagerId), false);
    }

    private final void initTabs() {
        int tabSegmentId = R.id.tab_segment;
        // The builder keeps its settings between build calls, so the font, size and colours set
        // here apply to both tabs. Only the text and the tint flags change before each build.
        QMUITabBuilder builder = ((QMUITabSegment) findViewById(tabSegmentId)).tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        // Normal and selected text both use 18 sp converted to pixels, so a tab keeps its size
        // when selected and only its colour changes.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this.context, 18), QMUIDisplayHelper.sp2px(this.context, 18));
        builder.setColor(Color.parseColor("#535353"), Color.parseColor("#F3436C"));
        builder.setDynamicChangeIconColor(true);
        ((QMUITabSegment) findViewById(tabSegmentId)).setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true));
        builder.setText("素材库");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        // Tabs are added in the same order as the pages in initPager, so this first tab selects
        // the material page.
        QMUITab materialTab = builder.build(this.context);
        builder.setText("我的请帖");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(true);
        QMUITab myCardsTab = builder.build(this.context);
        ((QMUITabSegment) findViewById(tabSegmentId)).addTab(materialTab);
        ((QMUITabSegment) findViewById(tabSegmentId)).addTab(myCardsTab);
        ((QMUITabSegment) findViewById(tabSegmentId)).notifyDataChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // initTabs runs before initPager so the tabs already exist when the pager is linked with
        // the keep-tabs flag.
        initTabs();
        initPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops references to the destroyed views, so the next
        // view creation fills the cache with new ones.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for an id when there is one; otherwise it searches the fragment's
     * root view and stores the result. While getView() is null it returns null and caches nothing.
     * A null search result is stored, but get returns null for it, so the next call searches
     * again.
     */
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
