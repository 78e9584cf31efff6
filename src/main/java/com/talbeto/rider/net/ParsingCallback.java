/*
 * Turns a raw response string into an ApiCallback result, with behavior chosen by the callback's
 * code. For code 1 it reads code, msg and data from the JSON envelope and maps data onto dataClass
 * with Gson. When parsing throws, the callback gets -100 with an empty message and null data;
 * codes other than 0 and 1 get no call.
 */
package com.talbeto.rider.net;

import com.google.gson.Gson;

import java.io.StringReader;

import org.json.JSONObject;

final class ParsingCallback implements ResponseListener {

    private ApiCallback callback;
    private Class dataClass;

    ParsingCallback(ApiCallback callback, Class dataClass) {
        this.callback = callback;
        this.dataClass = dataClass;
    }

    @Override
    public final void onResponse(String response) {
        if (callback.getCode() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing code becomes -1, so a reply without one still reaches the callback.
                int code = jsonObject.optInt("code", -1);
                String msg = jsonObject.optString("msg");
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(-100, "", null);
            }
        } else if (callback.getCode() == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optInt("code", -1);
                String msg = jsonObject.optString("msg");
                // An absent data key gives an empty string, for which Gson yields null; an object
                // value comes back as its JSON text for Gson to map.
                String data = jsonObject.optString("data");
                Object obj = null;
                if (data != null) {
                    Gson gson = new Gson();
                    obj = gson.fromJson(new StringReader(data), dataClass);
                }
                // Server code and msg pass through unchanged; Gson errors go to the catch and
                // become -100.
                callback.onResult(code, msg, obj);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(-100, "", null);
            }
        }
    }
}
