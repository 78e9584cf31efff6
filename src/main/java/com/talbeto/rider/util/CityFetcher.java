/*
 * Looks up the device's city over HTTP. fetchCity hands the fixed address and the callback to a
 * FetchTask and starts it. fetch performs one blocking GET and returns the body, or null when the
 * status isn't 200 or any exception is thrown.
 */
package com.talbeto.rider.util;

import com.talbeto.rider.callback.ResultCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CityFetcher {

    private static final String CITY_URL = "http://city.service.example/ip/city";

    public static void fetchCity(ResultCallback callback) {
        new FetchTask(CITY_URL, callback).execute();
    }

    static String fetch(String urlStr) {
        Logger.log("fromUrl = " + urlStr);
        HttpURLConnection conn = null;
        String result = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Both limits are 60000 ms, so a silent server can hold the calling thread for up to a
            // minute in each phase.
            conn.setConnectTimeout(60000);//设置连接超时时间
            conn.setReadTimeout(60000);//设置读取超时时间
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String s;
                while ((s = bufferedReader.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line body comes back joined into one
                    // line.
                    sb.append(s);
                }
                bufferedReader.close();
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Logger.log("result = " + result);
        return result;
    }
}
