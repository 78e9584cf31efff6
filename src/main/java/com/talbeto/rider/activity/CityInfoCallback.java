package com.talbeto.rider.activity;

import com.talbeto.rider.callback.ResultCallback;
import com.talbeto.rider.util.Logger;
import com.tencent.stat.StatService;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

final class CityInfoCallback implements ResultCallback {
    private MainActivity activity;

    CityInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String city = json.getString("city");
            Logger.log("city = " + city);

            Properties prop = new Properties();
            prop.setProperty("City", city);
            prop.setProperty("BRAND", android.os.Build.BRAND);
            prop.setProperty("MODEL", android.os.Build.MODEL);
            prop.setProperty("VERSION", android.os.Build.VERSION.RELEASE);
            prop.setProperty("TotalMemory", com.android.volley.toolbox.a.b(activity));
            prop.setProperty("AvailMemory", com.android.volley.toolbox.a.c(activity));
            prop.setProperty("CpuName", com.android.volley.toolbox.a.b());
            prop.setProperty("MaxCpuFreq", com.android.volley.toolbox.a.c());
            prop.setProperty("MinCpuFreq", com.android.volley.toolbox.a.d());
            StatService.trackCustomKVEvent(activity, "hardwareInfo", prop);

            JSONObject property = new JSONObject();
            property.put("City", city);
            property.put("BRAND", android.os.Build.BRAND);
            property.put("MODEL", android.os.Build.MODEL);
            property.put("VERSION", android.os.Build.VERSION.RELEASE);
            property.put("TotalMemory", com.android.volley.toolbox.a.b(activity));
            property.put("AvailMemory", com.android.volley.toolbox.a.c(activity));
            property.put("CpuName", com.android.volley.toolbox.a.b());
            property.put("MaxCpuFreq", com.android.volley.toolbox.a.c());
            property.put("MinCpuFreq", com.android.volley.toolbox.a.d());
            StatService.reportCustomProperty(activity, property);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
