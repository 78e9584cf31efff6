/*
 * Builds JSON bodies for two item-record endpoints and posts them asynchronously through the
 * inherited RequestHelper.post. The response data is mapped to LoginData and handed to the given
 * ApiCallback later.
 */
package com.talbeto.rider.net;

import com.talbeto.rider.data.LoginData;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemApi extends RequestHelper {


    public static void checkItemStatus(String channel, int itemId, String belongMark, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("itemId", itemId);
            jsonObject.put("channel", channel);
            jsonObject.put("belongMark", belongMark);
            String url = "http://h5.service.example/userItemRecord/checkUserItemStatus";
            // Returns at once without a result; the callback fires after the background request
            // completes, and if building the body throws, it is never called.
            ItemApi.post(url, jsonObject.toString(), callback, LoginData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getOrderInfo(String channel, int itemId, String mac, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel", channel);
            jsonObject.put("itemId", itemId);
            jsonObject.put("mac", mac);
            String url = "http://h5.service.example/userItemRecord/getOrderInfo";
            ItemApi.post(url, jsonObject.toString(), callback, LoginData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
