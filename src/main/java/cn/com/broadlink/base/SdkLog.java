/*
 * Writes SDK messages to Android's log under one tag; error also records the stack trace.
 */
package cn.com.broadlink.base;

import android.util.Log;

public final class SdkLog {
    private static final String TAG = "BLSDK";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
