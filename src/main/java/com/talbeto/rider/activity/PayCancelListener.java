/*
 * Cancel button of the pay dialog: declining to pay closes the activity and ends the game session.
 */
package com.talbeto.rider.activity;

import android.content.DialogInterface;

final class PayCancelListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    PayCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
