/*
 * Turns the activity's message codes into UI work on the main thread: a toast, the pay dialog or
 * the error dialog. Toast and pay messages take their text from msg.obj, and a null obj becomes an
 * empty string. The error case ignores msg.obj and uses the fixed data-failure string. Unknown
 * codes are dropped.
 */
package com.talbeto.rider.activity;

import android.os.Handler;
import android.os.Message;

import com.android.volley.toolbox.DeviceUtil;
import com.talbeto.rider.R;

/**
 * <弹出提示消息>
 */
final class MainHandler extends Handler {
    private MainActivity activity;

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        String str;
        switch (msg.what) {
            case MainActivity.EVENT_SHOW_TOAST:
                str = (msg.obj == null) ? "" : (String) msg.obj;
                DeviceUtil.showToast(this.activity, str);
                break;
            case MainActivity.EVENT_SHOW_PAY_DIALOG:
                str = (msg.obj == null) ? "" : (String) msg.obj;
                activity.showPayDialog(str);
                break;
            case MainActivity.EVENT_SHOW_EXCEPTION_DIALOG:
                str = this.activity.getString(R.string.exception_failed_to_get_data);
                activity.showExceptionDialog(str);
                break;
            default:
                break;
        }
    }
}
