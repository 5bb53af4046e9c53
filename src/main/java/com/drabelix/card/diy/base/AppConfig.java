/*
 * Reads and writes the recommendation switch in the "config" preferences file.
 */
package com.drabelix.card.diy.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabelix.card.diy.App;

/** Settings kept in the app's preferences. */
public final class AppConfig {
    /**
     * Fetched through App's context on each call, so App.onCreate must have run first.
     */
    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Personalised recommendation: on until turned off. */
    public static boolean isRecommendEnabled() {
        return preferences().getBoolean("recommend", true);
    }

    public static void setRecommendEnabled(boolean enabled) {
        // apply() writes to disk in the background, but the same preferences return the new value
        // at once.
        preferences().edit().putBoolean("recommend", enabled).apply();
    }
}
