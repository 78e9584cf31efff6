/*
 * Holds the POST plumbing the API classes share. post wraps an ApiCallback in a ParsingCallback
 * and starts a PostTask, whose background thread calls postJson. postJson sends the body as
 * application/json and returns the whole body only for HTTP 200; any other status or any exception
 * yields null.
 */
package com.talbeto.rider.net;

import com.talbeto.rider.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

class RequestHelper {

    static void post(String fromUrl, String content, ApiCallback callback, Class dataClass) {

        // Returns before the request runs; the parsed result reaches the callback after the task
        // finishes.
        new PostTask(fromUrl, content, new ParsingCallback(callback, dataClass)).execute();
    }

    static String postJson(String urlStr, String content) {
        Logger.log("fromUrl = " + urlStr);
        Logger.log("content = " + content);

        PrintWriter writer = null;
        InputStreamReader in = null;
        BufferedReader bufferedReader = null;
        HttpURLConnection conn = null;
        String result = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);//打开出口
            conn.setDoInput(true);//打开入口
            conn.setUseCaches(false);//设置是否使用缓存
            conn.setRequestProperty("Content-Type", "application/json");//设置通用的请求属性
            // Connect and read each allow 60000 ms, so a stalled server can hold the background
            // thread up to a minute per phase.
            conn.setConnectTimeout(60000);//设置连接超时时间
            conn.setReadTimeout(60000);//设置读取超时时间
            writer = new PrintWriter(conn.getOutputStream());
            writer.print(content);//发送请求
            writer.flush();
            // getResponseCode blocks until the reply arrives; the second call below reuses the
            // stored status and does not resend.
            Logger.log("connection.getResponseCode() = " + conn.getResponseCode());
            //获取到url地址的字符输入流
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new InputStreamReader(conn.getInputStream());
                bufferedReader = new BufferedReader(in);
                StringBuilder sb = new StringBuilder();
                String s;
                // readLine strips line terminators, so a multi-line body comes back joined with no
                // separators.
                while ((s = bufferedReader.readLine()) != null) {
                    sb.append(s);
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            // Errors are only printed; result stays null and that null is what the caller
            // receives.
            e.printStackTrace();
        } finally {
            try {
                // Each stream is closed only if it was opened, so a failure partway through still
                // releases what exists before disconnecting.
                if (writer != null) {
                    writer.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.log("result = " + result);
        return result;
    }
}
