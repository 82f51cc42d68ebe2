/*
 * Stores and reads strings in one private preferences file that all callers share. Writes use
 * apply, so the in-memory value changes at once while the disk write happens in the background.
 */
package com.evdelix.union.dl_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @describe SharedPreferences存取
 */
public class SPUtil {
    private static final String SP_NAME = "evdelix_sdk";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }

    /**
     * 未保存过的key返回""
     */
    public static String getString(Context context, String key) {
        return getSP(context).getString(key, "");
    }
}
