/*
 * Single-method callback taking a raw string result, as CityInfoCallback does.
 */
package com.talbeto.rider.callback;

public interface ResultCallback {
    void onResult(String response);
}
