/*
 * Receives the raw text of a city lookup and reads the city from it as JSON. It then reports the
 * city with device brand, model, OS release, memory and CPU figures to StatService twice: once as
 * a key-value event named hardwareInfo and once as custom properties. The same nine keys are
 * filled first into a Properties object and then into a JSONObject, because the two StatService
 * calls take different container types. MainActivity creates it when it asks CityFetcher for the
 * city.
 */
package com.talbeto.rider.activity;

import com.android.volley.toolbox.DeviceUtil;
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
        // A missing city key, or text that is not a JSON object, throws JSONException here before
        // either report is sent, so nothing is tracked and only the stack trace is printed.
        try {
            JSONObject json = new JSONObject(result);
            String city = json.getString("city");
            Logger.log("city = " + city);

            Properties prop = new Properties();
            prop.setProperty("City", city);
            prop.setProperty("BRAND", android.os.Build.BRAND);
            prop.setProperty("MODEL", android.os.Build.MODEL);
            prop.setProperty("VERSION", android.os.Build.VERSION.RELEASE);
            prop.setProperty("TotalMemory", DeviceUtil.getTotalMemory(activity));
            prop.setProperty("AvailMemory", DeviceUtil.getAvailMemory(activity));
            prop.setProperty("CpuName", DeviceUtil.getCpuName());
            prop.setProperty("MaxCpuFreq", DeviceUtil.getMaxCpuFreq());
            prop.setProperty("MinCpuFreq", DeviceUtil.getMinCpuFreq());
            StatService.trackCustomKVEvent(activity, "hardwareInfo", prop);

            JSONObject property = new JSONObject();
            property.put("City", city);
            property.put("BRAND", android.os.Build.BRAND);
            property.put("MODEL", android.os.Build.MODEL);
            property.put("VERSION", android.os.Build.VERSION.RELEASE);
            property.put("TotalMemory", DeviceUtil.getTotalMemory(activity));
            property.put("AvailMemory", DeviceUtil.getAvailMemory(activity));
            property.put("CpuName", DeviceUtil.getCpuName());
            property.put("MaxCpuFreq", DeviceUtil.getMaxCpuFreq());
            property.put("MinCpuFreq", DeviceUtil.getMinCpuFreq());
            StatService.reportCustomProperty(activity, property);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
