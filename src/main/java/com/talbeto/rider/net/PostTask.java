/*
 * Runs one JSON POST on an AsyncTask background thread and passes the response string to a
 * ResponseListener on the UI thread; that string is null when the request failed or the status was
 * not 200.
 */
package com.talbeto.rider.net;

import android.os.AsyncTask;

final class PostTask extends AsyncTask {

    private String url;
    private String content;
    private ResponseListener callback;

    PostTask(String url, String content, ResponseListener callback) {
        this.url = url;
        this.content = content;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return RequestHelper.postJson(url, content);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String content = (String) result;
        super.onPostExecute(content);
        callback.onResponse(content);
    }
}
