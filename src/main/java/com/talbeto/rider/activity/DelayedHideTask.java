/*
 * Timer task that, once fired, posts the hiding of the logo and spinner onto the UI thread and
 * then cancels its own timer, so the timer thread stops after this single run.
 */
package com.talbeto.rider.activity;

import java.util.Timer;
import java.util.TimerTask;

final class DelayedHideTask extends TimerTask {
    final MainActivity activity;
    private final Timer timer;

    DelayedHideTask(MainActivity activity, Timer timer) {
        super();
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new HideImageTask(this));
        this.timer.cancel();
    }
}
