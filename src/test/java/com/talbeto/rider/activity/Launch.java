/*
 * Waits for the launch to settle before printing anything. It starts the server with the city 杭州
 * and the item, then launches MainActivity as the launcher would. After the logo is gone and the
 * stats log holds reportCustomProperty, it prints the views, the latest dialog and toast, the last
 * item-status request, and the Unity and stats logs. The server is stopped in finally, so its
 * proxy properties are cleared even when a step throws.
 */
package com.talbeto.rider.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.talbeto.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.NetworkStandIn;

/**
 * The start: runs the app in its Android host, Robolectric, against the network stand-in,
 * and prints what the screen then shows. Run by name: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        NetworkStandIn network = MainActivityTest.startNetwork("杭州");
        try {
            MainActivity activity = MainActivityTest.launch().get();
            View logo = activity.findViewById(R.id.iv_logo);
            // await gives up after 400 rounds without failing, so a stalled launch still prints,
            // showing the state it reached.
            MainActivityTest.await(() -> logo.getVisibility() == View.GONE
                    && MainActivityTest.logs("MTA").contains("reportCustomProperty"));
            System.out.println("== MainActivity, started as the launcher starts it ==");
            System.out.println("logo: " + shown(logo) + ", spinner: " + shown(activity.findViewById(R.id.pb_circle))
                    + ", Unity player view: " + shown(activity.mUnityPlayer));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog that was never made, or is no longer showing, prints as none.
            System.out.println("dialog: " + (dialog == null || !dialog.isShowing() ? "none"
                    : shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " / ["
                    + label(dialog.getButton(AlertDialog.BUTTON_POSITIVE)) + "] ["
                    + label(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)) + "]"));
            System.out.println("toast: " + (ShadowToast.getTextOfLatestToast() == null ? "none" : ShadowToast.getTextOfLatestToast()));
            // lastRequest gives null, printed as "null", if the app never asked.
            System.out.println("item server asked: checkUserItemStatus " + network.lastRequest("checkUserItemStatus"));
            System.out.print("Unity stand-in:\n" + MainActivityTest.logs("Unity"));
            System.out.print("stats stand-in:\n" + MainActivityTest.logs("MTA"));
        } finally {
            network.stop();
        }
    }

    private static String shown(View view) {
        return view.isShown() ? "shown" : "hidden";
    }

    private static CharSequence label(Button button) {
        return button.getText();
    }
}
