/*
 * Builds the account page: a top bar, a user name label, a VIP icon and a six-entry menu list. The
 * label shows the logged-in user's username or nickname, or a login prompt, and is refreshed on
 * each UserEvent from the event bus. Tapping the label, the VIP icon or menu entry 0 checks
 * UserManager's login state: logged-in users reach the user or VIP page, and others reach
 * registration, with false passed from the user path and true from the VIP path. The other menu
 * entries open feedback, about and two privacy-page variants, and the last one toggles the
 * recommendation setting kept in AppConfig.
 */
package com.drabelix.card.diy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drabelix.card.diy.R;
import com.drabelix.card.diy.activity.AboutUsActivity;
import com.drabelix.card.diy.activity.FeedbackActivity;
import com.drabelix.card.diy.activity.PrivacyActivity;
import com.drabelix.card.diy.adapter.MineMenuAdapter;
import com.drabelix.card.diy.base.AppConfig;
import com.drabelix.card.diy.loginAndVip.model.User;
import com.drabelix.card.diy.loginAndVip.model.UserEvent;
import com.drabelix.card.diy.loginAndVip.ui.RegisterActivity;
import com.drabelix.card.diy.loginAndVip.ui.UserActivity;
import com.drabelix.card.diy.loginAndVip.ui.VipActivity;
import com.drabelix.card.diy.manager.UserManager;
import com.drabelix.card.diy.page.PageItem;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class MineFragment extends PageItem {
    /**
     * Caches views by Integer id; it is cleared in onDestroyView so a recreated view is searched
     * afresh.
     */
    private HashMap viewCache;

    /**
     * Static entry points used by the click listeners; each one forwards to its private open
     * method.
     */
    public static final void onLoginClick(MineFragment mineFragment) {
        mineFragment.openUserPage();
    }

    public static final void onVipClick(MineFragment mineFragment) {
        mineFragment.openVipPage();
    }

    /**
     * A logged-in user opens the user page; otherwise registration starts with false.
     */
    private final void openUserPage() {
        if (UserManager.getInstance().isLoggedIn()) {
            AnkoInternals.internalStartActivity(this.requireActivity(), UserActivity.class, new Pair[0]);
        } else {
            RegisterActivity.start(getContext(), false);
        }
    }

    /**
     * The same split as openUserPage, except that registration receives true and logged-in users
     * reach the VIP page.
     */
    private final void openVipPage() {
        if (UserManager.getInstance().isLoggedIn()) {
            AnkoInternals.internalStartActivity(this.requireActivity(), VipActivity.class, new Pair[0]);
        } else {
            RegisterActivity.start(getContext(), true);
        }
    }

    /**
     * Reads the login state on each call so the label matches the current session; with no one
     * logged in it falls back to the login/register prompt.
     */
    private final void refreshUserName() {
        if (UserManager.getInstance().isLoggedIn()) {
            User user = UserManager.getInstance().getUser();
            // login type "1" shows the account name, other types the nickname
            if ("1".equals(user.getLoginType())) {
                TextView textView = (TextView) findViewById(R.id.tv_personal);
                textView.setText(user.getUsername());
                return;
            }
            TextView textView = (TextView) findViewById(R.id.tv_personal);
            textView.setText(user.getNickName());
            return;
        }
        TextView textView = (TextView) findViewById(R.id.tv_personal);
        textView.setText("登录/注册");
    }

    /**
     * Delivered on the main thread, which the label update inside refreshUserName requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        refreshUserName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_mine;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewById(R.id.topbar)).setTitle("我的");
        // Registered before the first refreshUserName, so any UserEvent that arrives afterwards
        // refreshes the label again.
        registerEventBus();
        refreshUserName();
        ((TextView) findViewById(R.id.tv_personal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MineFragment.onLoginClick(MineFragment.this);
            }
        });
        ((ImageView) findViewById(R.id.iv_vip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MineFragment.onVipClick(MineFragment.this);
            }
        });
        // The first five icons are fixed, and their order sets the positions that the click
        // listener handles: personal 0, feedback 1, about us 2, privacy policy 3, user agreement
        // 4.
        ArrayList<Integer> menuIcons = CollectionsKt.arrayListOf(Integer.valueOf(R.mipmap.login_mine_personal), Integer.valueOf(R.mipmap.icon_set_feedback), Integer.valueOf(R.mipmap.icon_set_about_us), Integer.valueOf(R.mipmap.icon_set_privacy_policy), Integer.valueOf(R.mipmap.icon_set_user_agreement));
        // The sixth icon reflects the recommendation setting when the page is built, so the list
        // has six entries and index 5 is the toggle.
        menuIcons.add(Integer.valueOf(AppConfig.isRecommendEnabled() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close));
        final MineMenuAdapter menuAdapter = new MineMenuAdapter(menuIcons);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                String message;
                // Dispatch by position: 0 goes through onLoginClick, 1 and 2 open the feedback and
                // about pages, 3 and 4 open PrivacyActivity with 0 and 1, and 5 toggles
                // recommendations. Any other position does nothing.
                if (position != 0) {
                    if (position == 1) {
                        AnkoInternals.internalStartActivity(MineFragment.this.requireActivity(), FeedbackActivity.class, new Pair[0]);
                    } else if (position == 2) {
                        AnkoInternals.internalStartActivity(MineFragment.this.requireActivity(), AboutUsActivity.class, new Pair[0]);
                    } else if (position != 3) {
                        if (position != 4) {
                            if (position == 5) {
                                // Trace: with the setting on, a tap shows the close icon, writes
                                // false and shows the closed message; the next tap reverses all
                                // three.
                                if (AppConfig.isRecommendEnabled()) {
                                    // The icon is swapped before the setting is written, and the
                                    // toast reports the new state.
                                    menuAdapter.setData(position, R.mipmap.icon_set_notice_close);
                                    AppConfig.setRecommendEnabled(false);
                                    message = "个性化推荐已关闭";
                                } else {
                                    menuAdapter.setData(position, R.mipmap.icon_set_notice_open);
                                    AppConfig.setRecommendEnabled(true);
                                    message = "个性化推荐已开启";
                                }
                                // One short toast per toggle, with the message chosen in the
                                // branch above.
                                Toast.makeText(MineFragment.this.requireActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            PrivacyActivity.start(MineFragment.this.getContext(), 1);
                        }
                    } else {
                        PrivacyActivity.start(MineFragment.this.getContext(), 0);
                    }
                } else {
                    MineFragment.onLoginClick(MineFragment.this);
                }
            }
        });
        // The adapter is attached only after its click listener has been set.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_mine);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(menuAdapter);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * A hit returns the cached view; a miss searches getView() and stores the result. While
     * getView() is null the method returns null and caches nothing.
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

    @Override
    public void onDestroyView() {
        // Clearing after super.onDestroyView drops references to the destroyed views.
        super.onDestroyView();
        clearViewCache();
    }
}
