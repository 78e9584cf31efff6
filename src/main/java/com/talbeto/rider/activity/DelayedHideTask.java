package com.talbeto.rider.activity;

import java.util.TimerTask;

final class DelayedHideTask extends TimerTask {
    final MainActivity activity;

    DelayedHideTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new HideImageTask(this));
    }
}
