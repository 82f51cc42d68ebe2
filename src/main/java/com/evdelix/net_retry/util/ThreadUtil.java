/*
 * Posts a runnable to the main thread's looper, so it runs there later.
 */
package com.evdelix.net_retry.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * 在主线程执行
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
