/*
 * Positive-button listener for MainActivity's error dialog; it ignores the dialog and button
 * arguments and just calls finish on the activity.
 */
package com.talbeto.rider.activity;

import android.content.DialogInterface;

final class ExitOnPositiveClick implements DialogInterface.OnClickListener {
    private MainActivity activity;

    ExitOnPositiveClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
