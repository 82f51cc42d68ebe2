/*
 * Writes debug messages to the Android log under one shared tag.
 */
package com.evdelix.union.dl_common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "evdelix";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
