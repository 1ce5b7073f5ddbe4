/*
 * Writes errors and info lines to the Android log under one tag.
 */
package com.rensavio.client.utils;

import android.util.Log;

/**
 * The app's log, through android.util.Log.
 */
public class RainbowLogger {

    static final String TAG = "Rainbow";

    public static void error(Throwable e) {
        // valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
