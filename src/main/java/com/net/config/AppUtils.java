/*
 * Both methods use the same private preferences file and key, so isProVersion reads back what
 * setPremium last wrote, and false before anything was written. commit writes synchronously, so
 * the value is stored before setPremium returns.
 */
package com.net.config;

import android.content.Context;

/** The premium state, kept in the app's preferences once a purchase is heard of. */
public class AppUtils {

    private static final String PREFS = "AppUtils";
    private static final String KEY_PREMIUM = "premium";

    public static void setPremium(Context context, boolean premium) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PREMIUM, premium).commit();
    }

    /** True once premium was bought: no ads are shown then. */
    public static boolean isProVersion(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false);
    }
}
