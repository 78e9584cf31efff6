/*
 * Base for request callbacks; the fixed code picks how ParsingCallback treats a response, and
 * onResult does nothing until overridden.
 */
package com.talbeto.rider.net;

public abstract class ApiCallback {

    private int code;

    protected ApiCallback(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public void onResult(int resultCode, String msg, Object data) {

    }
}
