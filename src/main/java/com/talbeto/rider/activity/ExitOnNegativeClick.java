/*
 * Negative-button listener for the error dialog built in MainActivity.showExceptionDialog; like
 * the positive button, it closes the activity by calling finish.
 */
package com.talbeto.rider.activity;

import android.content.DialogInterface;

/**
  * 退出游戏对话框
  * 取消按钮监听
  */
final class ExitOnNegativeClick implements DialogInterface.OnClickListener {
    private MainActivity activity;

    ExitOnNegativeClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
