/*
 * Drives the 我的 page through MainActivity. Menu rows 0 to 5 open register, feedback, about,
 * privacy, agreement and the recommendation toggle. The tests check the toggle's toast, its icon
 * and that its state survives a second app start. They also check the feedback file, the
 * logged-out name label, register, log-out and wrong-password handling, and that a VIP purchase
 * ends unpaid. The main field is set by openMine, and startNext reads the starts recorded on it.
 */
package com.drabelix.card.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.diy.activity.AboutUsActivity;
import com.drabelix.card.diy.activity.FeedbackActivity;
import com.drabelix.card.diy.activity.MainActivity;
import com.drabelix.card.diy.activity.PrivacyActivity;
import com.drabelix.card.diy.adapter.MineMenuAdapter;
import com.drabelix.card.diy.fragment.MineFragment;
import com.drabelix.card.diy.loginAndVip.ui.RegisterActivity;
import com.drabelix.card.diy.loginAndVip.ui.UserActivity;
import com.drabelix.card.diy.loginAndVip.ui.VipActivity;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MineTest extends AppTest {
    /**
     * The activity opened most recently by openMine; every check on started screens goes through
     * it.
     */
    private MainActivity main;

    /** Starts the app and opens 我的 from the bottom bar. */
    private MineFragment openMine() {
        main = startApp();
        ((QMUITabSegment) main.findViewById(R.id.main_tabs)).selectTab(1);
        AppTest.idle();
        return fragment(main, MineFragment.class);
    }

    private static RecyclerView menu(MineFragment mine) {
        // Menu row positions used below: 0 register, 1 feedback, 2 about, 3 privacy, 4 agreement,
        // 5 recommendation.
        return (RecyclerView) mine.findViewById(R.id.recycler_mine);
    }

    private static String name(MineFragment mine) {
        return ((TextView) mine.findViewById(R.id.tv_personal)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, which is enough for handlers that read getText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void recommendSwitchTogglesSwapsItsIconAndIsKept() {
        MineFragment mine = openMine();
        click(menu(mine), 5);
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        // The adapter's items are icon resource ids, so the boxed item is unboxed to compare with
        // the mipmap id.
        assertEquals(R.mipmap.icon_set_notice_close, (int) ((MineMenuAdapter) menu(mine).getAdapter()).getItem(5));

        // A second app start shows the close icon, so the choice is stored rather than held only
        // in the first fragment.
        MineFragment again = openMine();
        assertEquals(R.mipmap.icon_set_notice_close, (int) ((MineMenuAdapter) menu(again).getAdapter()).getItem(5));
        click(menu(again), 5);
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_open, (int) ((MineMenuAdapter) menu(again).getAdapter()).getItem(5));
    }

    @Test
    public void rowsOpenFeedbackAboutPrivacyAndAgreement() {
        MineFragment mine = openMine();
        click(menu(mine), 1);
        // getNextStartedActivity removes this start, so the startNext calls below each read the
        // start of their own row.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(menu(mine), 2);
        AboutUsActivity about = startNext(main, AboutUsActivity.class);
        // Only a check that the about text contains "1.0" somewhere.
        assertTrue(((TextView) about.findViewById(R.id.tv_content)).getText().toString().contains("1.0"));
        click(menu(mine), 3);
        PrivacyActivity policy = startNext(main, PrivacyActivity.class);
        // Privacy and agreement reuse PrivacyActivity, so they are told apart by the string
        // resource each one shows.
        assertEquals(main.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.tv_content)).getText().toString());
        click(menu(mine), 4);
        PrivacyActivity agreement = startNext(main, PrivacyActivity.class);
        assertEquals(main.getString(R.string.user_agreement), ((TextView) agreement.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void feedbackReachesTheServerAndEmptyFeedbackIsRefused() throws Exception {
        click(menu(openMine()), 1);
        FeedbackActivity feedback = startNext(main, FeedbackActivity.class);
        feedback.findViewById(R.id.btn_action).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty submission only shows a toast, and the screen stays open.
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.et_content, "模板再多一些");
        feedback.findViewById(R.id.btn_action).performClick();
        assertTrue(feedback.isFinishing());
        // The text is stored in feedback.txt in the app's files folder, followed by a newline, and
        // is read back as UTF-8.
        assertEquals("模板再多一些\n", new String(Files.readAllBytes(new File(feedback.getFilesDir(), "feedback.txt").toPath()), "UTF-8"));
    }

    @Test
    public void loggedOutNameAndVipIconOpenRegister() {
        MineFragment mine = openMine();
        assertEquals("登录/注册", name(mine));
        mine.findViewById(R.id.tv_personal).performClick();
        Intent fromName = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), fromName.getComponent().getClassName());
        // With a default of true, a false here means the name label sent toVip as an explicit
        // false.
        assertFalse(fromName.getBooleanExtra("toVip", true));
        mine.findViewById(R.id.iv_vip).performClick();
        // With a default of false, a true means the VIP icon asks register to go on to VIP.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("toVip", false));
    }

    @Test
    public void registerShowsTheAccountLogOutResetsItAndAWrongPasswordIsRefused() {
        MineFragment mine = openMine();
        click(menu(mine), 0);
        RegisterActivity register = startNext(main, RegisterActivity.class);
        register.findViewById(R.id.btn_action).performClick();
        // With both fields empty, the toast is shown before any account work is done.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_account, "alice");
        type(register, R.id.et_password, "secret");
        register.findViewById(R.id.btn_action).performClick();
        // Register finishes and updates the page through posted work, so the looper is idled
        // before the checks.
        AppTest.idle();
        assertTrue(register.isFinishing());
        assertEquals("alice", name(mine));

        mine.findViewById(R.id.tv_personal).performClick();
        UserActivity user = startNext(main, UserActivity.class);
        // The user screen shows the account behind the 账号： prefix.
        assertEquals("账号：alice", ((TextView) user.findViewById(R.id.tv_content)).getText().toString());
        // This button logs out, and after idling the page goes back to the logged-out label.
        user.findViewById(R.id.btn_action).performClick();
        AppTest.idle();
        assertEquals("登录/注册", name(mine));

        mine.findViewById(R.id.tv_personal).performClick();
        RegisterActivity again = startNext(main, RegisterActivity.class);
        type(again, R.id.et_account, "alice");
        type(again, R.id.et_password, "wrong");
        again.findViewById(R.id.btn_action).performClick();
        AppTest.idle();
        // Re-registering alice with a different password counts as a wrong password, and the user
        // stays logged out.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("登录/注册", name(mine));
    }

    @Test
    public void vipBuyingEndsUnpaid() {
        MineFragment mine = openMine();
        mine.findViewById(R.id.iv_vip).performClick();
        RegisterActivity register = startNext(main, RegisterActivity.class);
        type(register, R.id.et_account, "bob");
        type(register, R.id.et_password, "secret");
        register.findViewById(R.id.btn_action).performClick();
        // Register was opened from the VIP icon, so after success it starts VipActivity itself,
        // and the start is read from register rather than from main.
        VipActivity vip = startNext(register, VipActivity.class);
        vip.findViewById(R.id.btn_action).performClick();
        // The pay button leaves this message in tv_content.
        assertEquals("支付未完成，请重试", ((TextView) vip.findViewById(R.id.tv_content)).getText().toString());
    }
}
