/*
 * Asks only for the permissions not yet held. When none are missing, the listener runs at once.
 * Otherwise the listener is stored under a fresh request code in a static map shared by every
 * activity, and onRequestPermissionsResult must later be called with that same code. It looks the
 * listener up, removes it, and runs it only when every result is a grant.
 */
package com.drabelix.card.diy.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** Runs onGranted() once every permission asked for is granted; a refusal runs nothing. */
public final class PermissionUtils {
    public interface OnGrantedListener {
        void onGranted();
    }

    /** The name the pages use for the same listener. */
    public interface Callback extends OnGrantedListener {
    }

    /**
     * Listeners still waiting for an answer, keyed by request code; each entry is removed when its
     * result arrives, whatever that result is.
     */
    private static final SparseArray<OnGrantedListener> waiting = new SparseArray<>();
    /**
     * Grows by one for each request that has to ask the user; a request answered at once uses no
     * code.
     */
    private static int nextRequestCode = 1;

    public static void request(Fragment fragment, Callback callback, String... permissions) {
        // requireActivity throws if the fragment is not attached, so this overload is for attached
        // fragments only.
        request(fragment.requireActivity(), callback, permissions);
    }

    public static void request(Activity activity, OnGrantedListener listener, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        // FragmentActivity takes request codes of 16 bits.
        int requestCode = nextRequestCode++ & 0xffff;
        waiting.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** Handed the results by BaseActivity. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        OnGrantedListener listener = waiting.get(requestCode);
        // The entry is dropped before the results are read, so an empty or refused answer also
        // clears it.
        waiting.remove(requestCode);
        // An unknown code or an empty result array runs nothing.
        if (listener == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        listener.onGranted();
    }
}
