/*
 * Builds the launcher page: a bottom tab segment with two text tabs and a pager with two
 * fragments. It then links them so a tab tap switches the page. One tab builder is configured once
 * and reused for both tabs, so they share size and colours.
 */
package com.drabelix.card.diy.activity;

import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drabelix.card.diy.R;
import com.drabelix.card.diy.base.BaseActivity;
import com.drabelix.card.diy.fragment.HomeFragment;
import com.drabelix.card.diy.fragment.MineFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

/** The launcher: the home page and 我的 in a pager, reached from a bottom tab bar. */
public final class MainActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        QMUITabSegment tabs = findViewById(R.id.main_tabs);
        QMUITabBuilder builder = tabs.tabBuilder();
        // Normal and selected text sizes are both 16sp in pixels, so only colour marks the chosen
        // tab.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 16), QMUIDisplayHelper.sp2px(this, 16));
        // The first colour is for normal text and the second for the selected tab.
        builder.setColor(Color.parseColor("#535353"), Color.parseColor("#F3436C"));
        // Tab i shows pager page i.
        tabs.addTab(builder.setText("首页").build(this));
        tabs.addTab(builder.setText("我的").build(this));
        tabs.notifyDataChanged();
        QMUIViewPager pager = findViewById(R.id.main_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Must match the two tabs added above; a third tab would have no page behind it.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // Position 0 gets a new HomeFragment and every other position a MineFragment.
                return position == 0 ? new HomeFragment() : new MineFragment();
            }
        });
        // Swiping is off, so the tab bar is the only way to change page.
        pager.setSwipeable(false);
        // With false, the tabs built above are kept instead of being replaced by adapter page
        // titles.
        tabs.setupWithViewPager(pager, false);
    }
}
