/*
 * Receives the raw response string from PostTask, null when the request failed.
 */
package com.talbeto.rider.net;

interface ResponseListener {

    void onResponse(String response);
}
