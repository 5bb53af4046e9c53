// Stand-in for the sign-in service (not rebuilt): registers an unknown account, checks the
// password of a known one and refuses a wrong one. Accounts are kept in its own preferences.
package com.drabelix.card.diy.server;

import android.content.Context;
import android.content.SharedPreferences;

public final class SignInServer {
    public static boolean signIn(Context context, String account, String password) {
        SharedPreferences accounts = context.getSharedPreferences("sign_in_server", Context.MODE_PRIVATE);
        if (!accounts.contains(account)) {
            accounts.edit().putString(account, password).apply();
        }
        return password.equals(accounts.getString(account, null));
    }
}
