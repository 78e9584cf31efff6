/*
 * Handles the item-status answer requested by MainActivity.login. It first attaches the Unity view
 * through initView, whatever the answer. It then uses the state code to mark the game paid, record
 * the free experience level, or queue a pay or error dialog through the activity's handler.
 */
package com.talbeto.rider.activity;

import com.talbeto.rider.R;
import com.talbeto.rider.net.ApiCallback;
import com.talbeto.rider.data.LoginData;

/**
 * 游戏登录回调
 */

final class LoginCallback extends ApiCallback {
    private MainActivity activity;

    LoginCallback(MainActivity activity, int saleType) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final void onResult(int state, String errorMsg, Object data) {
        super.onResult(state, errorMsg, data);
        LoginData loginData;
        activity.initView();
        // Null data or state -100 go straight to the error dialog and skip the switch, so the cast
        // below only runs on non-null data.
        if ((state != -100) && (data != null)) {
            loginData = (LoginData) data;
        } else {
            // 游戏未配置过商品
            activity.mHandle.sendEmptyMessage(MainActivity.EVENT_SHOW_EXCEPTION_DIALOG);
            return;
        }

        switch (state) {
            // 游戏全套支付
            case 0:
                activity.isPaid = true;
                break;
            // 盒子未缴费 开始体验
            case 3:
                activity.payLevel = loginData.getExperienceLevel();
                activity.isPaid = false;
                break;
            // 超过体验次数 提示缴费
            case 2:
                String str = activity.getString(R.string.isPaying);
                activity.mHandle.sendMessage(activity.mHandle.obtainMessage(MainActivity.EVENT_SHOW_PAY_DIALOG, str));
                break;
            default:
                // 游戏未配置过商品
                activity.mHandle.sendEmptyMessage(MainActivity.EVENT_SHOW_EXCEPTION_DIALOG);
                break;
        }
    }
}
