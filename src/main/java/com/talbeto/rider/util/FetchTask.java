/*
 * Runs CityFetcher.fetch for one url on an AsyncTask background thread. It casts the result to
 * String and passes it to a ResultCallback on the UI thread.
 */
package com.talbeto.rider.util;

import android.os.AsyncTask;

import com.talbeto.rider.callback.ResultCallback;

final class FetchTask extends AsyncTask {

    private String url;
    private ResultCallback listener;

    public FetchTask(String url, ResultCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return CityFetcher.fetch(url);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String content = (String) result;
        super.onPostExecute(content);
        listener.onResult(content);
    }
}
