/*
 * Starts the launcher screen, checks that the home page shows its two top tabs and is resumed, and
 * then checks that choosing the second bottom tab makes the 我的 fragment user-visible.
 */
package com.drabelix.card.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabelix.card.diy.activity.MainActivity;
import com.drabelix.card.diy.fragment.HomeFragment;
import com.drabelix.card.diy.fragment.MineFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;

public class AppStartTest extends AppTest {
    @Test
    public void launcherShowsHomeWithItsTabsAndReachesMine() {
        MainActivity main = startApp();
        HomeFragment home = fragment(main, HomeFragment.class);
        QMUITabSegment homeTabs = (QMUITabSegment) home.findViewById(R.id.tab_segment);
        // The tab texts are read by index, so the order 素材库 then 我的请帖 is part of what is checked.
        assertEquals(2, homeTabs.getTabCount());
        assertEquals("素材库", homeTabs.getTab(0).getText());
        assertEquals("我的请帖", homeTabs.getTab(1).getText());
        assertTrue(home.isResumed());

        // The bottom bar's second tab brings 我的 to the front.
        assertFalse(fragment(main, MineFragment.class).getUserVisibleHint());
        ((QMUITabSegment) main.findViewById(R.id.main_tabs)).selectTab(1);
        // selectTab's effects are posted to the main looper, so the hint is read only after
        // idling.
        AppTest.idle();
        assertTrue(fragment(main, MineFragment.class).getUserVisibleHint());
    }
}
