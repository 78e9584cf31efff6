/*
 * Confirm button of the pay dialog: it starts the order request through MainActivity.pay, then
 * dismisses the dialog without waiting for the answer.
 */
package com.talbeto.rider.activity;

import android.content.DialogInterface;

final class PayConfirmListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    PayConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.pay();
        dialog.dismiss();
    }
}
