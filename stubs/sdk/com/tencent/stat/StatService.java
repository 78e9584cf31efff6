/*
 * Stand-in for the stats SDK: it sends nothing, and logs what it gets under the tag "MTA".
 */
package com.tencent.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Properties;

public class StatService {

    private static final String TAG = "MTA";

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (TextUtils.isEmpty(appKey)) throw new MtaSDkException("no app key");
        Log.i(TAG, "startStatService " + appKey + " " + sdkVersion);
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.i(TAG, "trackCustomKVEvent " + event + " " + properties);
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        Log.i(TAG, "reportCustomProperty " + properties);
    }
}
