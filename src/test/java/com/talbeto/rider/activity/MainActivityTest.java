/*
 * Drives MainActivity under Robolectric against a local HTTP server, NetworkStandIn. The tests
 * check the launch, the login outcomes, payment round trips, methods called by name and the events
 * passed on to the Unity player. Each test starts with PreferenceStore's instance cleared, an
 * unpaid pay screen and a fresh server, and tearDown stops that server. Work is advanced by hand:
 * await idles the main looper and sleeps so network threads can answer, and most assertions read
 * what the Unity and stats classes logged, through ShadowLog.
 */
package com.talbeto.rider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.toolbox.DeviceUtil;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.talbeto.rider.R;
import com.talbeto.rider.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import standin.NetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private NetworkStandIn network;
    private int pid;
    private String box;

    @Before
    public void setUp() throws Exception {
        // Sets PreferenceStore's static instance to null through reflection, so whatever an
        // earlier test left in that field is dropped.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The pay screen's paid flag is static and outlives a test; payResultUnpaidPaidCancelled
        // sets it to true.
        DangBeiPayActivity.setPaid(false);
        pid = Integer.parseInt(string(R.string.PID));
        // This is the value the tests expect as belongMark and mac: the eth0 MAC, or the wlan0 MAC
        // when getBoxCode falls back to "0". setState must be given it so that its key matches the
        // request.
        box = "0".equals(DeviceUtil.getBoxCode()) ? DeviceUtil.getMacAddress() : DeviceUtil.getBoxCode();
        network = startNetwork("杭州");
    }

    @After
    public void tearDown() {
        network.stop();
    }

    /** The network stand-in, offering the app's item: three free levels, 15.8 yuan. */
    static NetworkStandIn startNetwork(String city) throws Exception {
        // start points the JVM's http proxy at this server, so the app's fixed URLs reach it.
        NetworkStandIn network = new NetworkStandIn(city).start();
        // Experience level "3" and price 15.8 are why getPayInfo is expected as "false|3" and the
        // pay intent's Pprice as "15.8".
        network.addItem(Integer.parseInt(string(R.string.PID)), "3", 15.8);
        return network;
    }

    /** Starts MainActivity from the launcher's intent and waits for the login reply. */
    static ActivityController<MainActivity> launch() {
        // The activity gets the same intent the launcher would send; setup() takes it through
        // create, start and resume and makes it visible.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // If 400 rounds pass without the player moving into R.id.activity_main, the assertSame
        // below fails the test.
        await(() -> activity.mUnityPlayer.getParent() == activity.findViewById(R.id.activity_main));
        assertSame(activity.findViewById(R.id.activity_main), activity.mUnityPlayer.getParent());
        return controller;
    }

    static void await(BooleanSupplier done) {
        // Each of up to 400 rounds idles the looper and then sleeps 20 ms, about 8 seconds of
        // sleep in all. It returns quietly on timeout, so callers must assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            pause();
        }
        idle();
    }

    static void pause() {
        try {
            // Real time has to pass for threads off the main looper, such as HTTP calls, to finish
            // and post their results.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        // Messages come in logging order, each ending in a newline, which the endsWith("pause\n")
        // checks rely on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static Intent awaitPayScreen(MainActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the started intent queued and get then removes it, so a later call waits for
        // the next start.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE_PAY, started.requestCode);
        return started.intent;
    }

    /** The pay screen answers as the stand-in does, and its answer comes back to MainActivity. */
    private static void returnFromPay(MainActivity activity, Intent payIntent) {
        DangBeiPayActivity pay = Robolectric.buildActivity(DangBeiPayActivity.class, payIntent).create().get();
        // Creating DangBeiPayActivity runs its onCreate, which sets its result and finishes.
        // receiveResult then delivers that result to MainActivity under the request code its
        // intent was started with.
        shadowOf(activity).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        idle();
    }

    private static Object callByName(MainActivity activity, String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        // The types are the arguments' runtime classes and must equal the declared parameter
        // types, so "7" finds only a String parameter, and no arguments find a method without
        // parameters.
        for (int i = 0; i < args.length; i++) types[i] = args[i].getClass();
        Method method = MainActivity.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(activity, args);
    }

    @Test
    public void launchAsksItemServerThenShowsPlayerAndHidesLogo() throws Exception {
        MainActivity activity = launch().get();
        View logo = activity.findViewById(R.id.iv_logo);
        View spinner = activity.findViewById(R.id.pb_circle);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(logs("MTA").contains("startStatService " + string(R.string.mta)));

        JSONObject asked = network.lastRequest("checkUserItemStatus");
        assertEquals(string(R.string.appName), asked.getString("channel"));
        assertEquals(pid, asked.getInt("itemId"));
        assertEquals(box, asked.getString("belongMark"));

        await(() -> logo.getVisibility() == View.GONE);
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(activity.mUnityPlayer.isShown());
        // java.util.Timer threads are named Timer- plus a number by default; each gets up to 3 s
        // to end before the check.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) thread.join(3000);
            assertFalse("the logo's timer ended with its task", thread.getName().startsWith("Timer-") && thread.isAlive());
        }
    }

    @Test
    public void loginOutcomes() throws Exception {
        network.setState(box, pid, 0);
        MainActivity paid = launch().get();
        assertTrue(paid.isPaid);

        network.setState(box, pid, 3);
        MainActivity trial = launch().get();
        assertFalse(trial.isPaid);
        assertEquals("3", trial.payLevel);

        network.setState(box, pid, 2);
        launch();
        assertEquals(string(R.string.isPaying), message(latestDialog()));

        // 7 is none of 0, 2 or 3, so the launch must show the data-failure dialog.
        network.setState(box, pid, 7);
        launch();
        assertEquals(string(R.string.exception_failed_to_get_data), message(latestDialog()));

        // The new server has no item, so checkUserItemStatus answers code 1, unknown item.
        network.stop();
        network = new NetworkStandIn("杭州").start();
        AlertDialog before = latestDialog();
        launch();
        // assertNotSame shows that this failure dialog is a new one, not the one left by the
        // launch with code 7.
        assertNotSame(before, latestDialog());
        assertEquals(string(R.string.exception_failed_to_get_data), message(latestDialog()));
    }

    @Test
    public void hardwareIsReportedOnTheFirstLaunchOnly() throws Exception {
        network.stop();
        // A server with another city shows that the reported City value comes from the city
        // look-up.
        network = startNetwork("成都");
        launch();
        await(() -> logs("MTA").contains("reportCustomProperty"));
        String mta = logs("MTA");
        assertTrue(mta, mta.contains("trackCustomKVEvent hardwareInfo") && mta.contains("City=成都"));
        // (?s) lets .* cross lines, while [^\n]* keeps the City match on the reportCustomProperty
        // line itself.
        assertTrue(mta, mta.matches("(?s).*reportCustomProperty [^\n]*\"City\":\"成都\".*"));

        launch();
        // Nothing is awaited here, because the check is that nothing new appears; 25 rounds give
        // about half a second.
        for (int i = 0; i < 25; i++) {
            idle();
            pause();
        }
        String after = logs("MTA");
        // Equal first and last positions mean hardwareInfo was logged exactly once, by the first
        // launch.
        assertEquals(after.indexOf("hardwareInfo"), after.lastIndexOf("hardwareInfo"));
    }

    @Test
    public void payDialogConfirmOpensPayScreenWithOrderAndCancelCloses() throws Exception {
        network.setState(box, pid, 2);
        MainActivity activity = launch().get();
        // The last Unity call must be pause while the pay dialog is up.
        assertTrue(logs("Unity").endsWith("pause\n"));
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent pay = awaitPayScreen(activity);

        JSONObject asked = network.lastRequest("getOrderInfo");
        assertEquals(string(R.string.appName), asked.getString("channel"));
        assertEquals(pid, asked.getInt("itemId"));
        assertEquals(box, asked.getString("mac"));
        assertEquals(DangBeiPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(string(R.string.PID), pay.getStringExtra("PID"));
        assertEquals(string(R.string.PName), pay.getStringExtra("Pname"));
        assertEquals(string(R.string.PName), pay.getStringExtra("Pdesc"));
        assertEquals(string(R.string.channelID), pay.getStringExtra("Pchannel"));
        assertEquals("15.8", pay.getStringExtra("Pprice"));
        // The server counts order ids up from 20001, so any positive number passes.
        assertTrue(Integer.parseInt(pay.getStringExtra("order")) > 0);

        network.setState(box, pid, 2);
        MainActivity cancelled = launch().get();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void payResultUnpaidPaidCancelled() {
        network.setState(box, pid, 2);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent pay = awaitPayScreen(activity);
        // Pausing before the result and resuming after it follows the lifecycle of a real trip to
        // the pay screen, so the Unity log must end in resume.
        controller.pause();
        returnFromPay(activity, pay);
        controller.resume();
        assertTrue(logs("Unity").endsWith("resume\n"));
        // By default the pay screen answers back = 0, which must give the pay_failed toast and the
        // pay_tips dialog.
        assertEquals(string(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.pay_tips), message(latestDialog()));

        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        pay = awaitPayScreen(activity);
        // With paid set, back = 1 must give the success toast and a UnitySendMessage to
        // PayManager.OnPayComplete with true.
        DangBeiPayActivity.setPaid(true);
        returnFromPay(activity, pay);
        assertEquals(string(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Unity").contains("UnitySendMessage PayManager.OnPayComplete(true)"));

        AlertDialog dialog = latestDialog();
        int toasts = ShadowToast.shownToastCount();
        // A cancelled result with no data must change nothing: the same latest dialog and the same
        // toast count.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null);
        idle();
        assertSame(dialog, latestDialog());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void gameCallsByName() throws Exception {
        MainActivity activity = launch().get();
        // With no setState the server answers 3 with level "3", so the result is not paid and
        // level 3.
        assertEquals("false|3", callByName(activity, "getPayInfo"));

        callByName(activity, "startLevelPay");
        idle();
        assertEquals(string(R.string.level_pay_tips), message(latestDialog()));

        callByName(activity, "recordMaxLevel", "7");
        assertTrue(logs("MTA").contains("trackCustomKVEvent recordMaxLevel {maxLevel=7}"));
    }

    @Test
    public void exceptionDialogButtonsCloseTheApp() {
        network.setState(box, pid, 7);
        MainActivity first = launch().get();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(first.isFinishing());

        MainActivity second = launch().get();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void unityPlayerGetsTheActivitysEvents() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Clearing the log drops the calls made during launch, such as player created.
        ShadowLog.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // This constructor builds an ACTION_MULTIPLE event, the one kind dispatchKeyEvent sends
        // straight to the player.
        activity.dispatchKeyEvent(new KeyEvent(0, "x", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.windowFocusChanged(false);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        controller.pause().resume().pause().stop().destroy();
        // Each log line is cut to a short token; . does not match a newline, so every replacement
        // stays within one line.
        String calls = logs("Unity").replaceAll("injectEvent KeyEvent \\{ action=(\\w+).*", "key $1")
                .replaceAll("injectEvent MotionEvent.*", "touch").replaceAll("configurationChanged.*", "configurationChanged");
        // stop adds no player call and destroy adds quit, so the list ends pause, resume, pause,
        // quit.
        assertEquals("key ACTION_DOWN\nkey ACTION_UP\nkey ACTION_MULTIPLE\ntouch\nwindowFocusChanged false\n"
                + "configurationChanged\npause\nresume\npause\nquit\n", calls);
    }
}
