/*
 * Stores the current user as three strings in the "user" preferences file. After each login or
 * logout it posts a UserEvent on the default EventBus.
 */
package com.drabelix.card.diy.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabelix.card.diy.App;
import com.drabelix.card.diy.loginAndVip.model.User;
import com.drabelix.card.diy.loginAndVip.model.UserEvent;

import org.greenrobot.eventbus.EventBus;

/** The logged-in user, kept in the app's preferences so that it survives a restart. */
public final class UserManager {
    /**
     * An eagerly created singleton with no fields of its own; all state lives in preferences.
     */
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // Login state is only whether a username key exists, so logout must remove that key.
        return preferences().contains("username");
    }

    public User getUser() {
        SharedPreferences user = preferences();
        // Returns null when no username is stored, so callers check isLoggedIn or null first.
        return isLoggedIn() ? new User(user.getString("loginType", null), user.getString("username", null), user.getString("nickName", null)) : null;
    }

    public void login(User user) {
        preferences().edit().putString("loginType", user.getLoginType()).putString("username", user.getUsername())
                .putString("nickName", user.getNickName()).apply();
        // Posted after apply(), so a subscriber that calls getUser already reads the new values.
        EventBus.getDefault().post(new UserEvent());
    }

    public void logout() {
        // Clearing the whole file removes the username too, which turns isLoggedIn false.
        preferences().edit().clear().apply();
        EventBus.getDefault().post(new UserEvent());
    }
}
