/*
 * Forwards messages to Log.d, under the given tag or "Logger", only while the static enabled flag
 * is true; it starts false.
 */
package com.talbeto.rider.util;

import android.util.Log;

public final class Logger {

    private static boolean enabled = false;

    public static void logWithTag(String tag, String log) {
        if (enabled) Log.d(tag, log);
    }

    public static void log(String log) {
        logWithTag("Logger", log);
    }


}
