package com.talbeto.rider.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Logger {

    private static boolean enabled = false;

    static {
        new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public static void logWithTag(String tag, String log) {
        if (enabled) Log.d(tag, log);
    }

    public static void log(String log) {
        logWithTag("Logger", log);
    }


}
