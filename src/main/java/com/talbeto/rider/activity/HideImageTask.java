/*
 * Runs on the UI thread, posted by DelayedHideTask, to hide the logo and spinner.
 */
package com.talbeto.rider.activity;

final class HideImageTask implements Runnable {
    private DelayedHideTask task;

    HideImageTask(DelayedHideTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.hideImageBG();
    }
}
