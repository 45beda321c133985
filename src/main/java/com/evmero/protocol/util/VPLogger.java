package com.evmero.protocol.util;

import android.util.Log;

/**
 * The library's log, written to the device log under one tag.
 */
public class VPLogger {
    private static final String TAG = "VPLogger";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
