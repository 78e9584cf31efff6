/*
 * Receives the answer to the order request made by MainActivity.pay. On state 0 with data, it
 * passes the order id and amount as strings to paySDK, which opens payment. State -100 or null
 * data raise the error dialog, and any other state does nothing.
 */
package com.talbeto.rider.activity;

import com.talbeto.rider.net.ApiCallback;
import com.talbeto.rider.data.LoginData;

final class PayCallback extends ApiCallback {

    private MainActivity activity;

    PayCallback(MainActivity activity, int saleType) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final void onResult(int state, String errorMsg, Object data) {
        super.onResult(state, errorMsg, data);
        if ((state == -100) || (data == null)) {
            // 游戏未配置过商品
            activity.mHandle.sendEmptyMessage(MainActivity.EVENT_SHOW_EXCEPTION_DIALOG);
        } else {
            LoginData loginData = (LoginData) data;
            switch (state) {
                case 0:
                    int orderNumber = loginData.getOrderId();
                    float price = loginData.getAmount();
                    // Float.toString gives text such as 6.0 for an amount of 6.
                    activity.paySDK(Integer.toString(orderNumber), Float.toString(price));
                    break;
                default:
                    break;
            }
        }
    }
}
