/*
 * Hosts the Unity player and drives the game's launch, item-status check and payment flow.
 * onCreate lays out the logo and spinner, starts analytics, picks a device identifier and sends
 * the status request; LoginCallback then calls initView to attach the Unity view and sets isPaid
 * and payLevel. The pay dialog leads through pay and PayCallback to paySDK, which opens the
 * payment activity; its result is handled in onActivityResult and reported back to Unity. Dialogs
 * are raised through the MainHandler in mHandle, and the dialog field holds one dialog at a time.
 */
package com.talbeto.rider.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.toolbox.DeviceUtil;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.talbeto.rider.R;
import com.talbeto.rider.net.ItemApi;
import com.talbeto.rider.util.CityFetcher;
import com.talbeto.rider.util.Logger;
import com.talbeto.rider.util.PreferenceStore;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.unity3d.player.UnityPlayer;

import java.util.Properties;
import java.util.Timer;

public class MainActivity extends UnityPlayerActivity {
    public final static int REQUEST_CODE_PAY = 1000;
    /**
     * Message codes read by MainHandler; they must stay distinct because the handler switches on
     * msg.what.
     */
    public final static int EVENT_SHOW_TOAST = 1;
    public final static int EVENT_SHOW_PAY_DIALOG = 4;
    public final static int EVENT_SHOW_EXCEPTION_DIALOG = 5;

    /**
     * Built during construction, so the handler binds to the main thread's looper; background
     * callbacks post to it to reach the UI.
     */
    public Handler mHandle = new MainHandler(this);
    private String boxNumber = "";// 盒子唯一码
    boolean isPaid = false;// 是否已经购买
    /**
     * Set only in the state 3 branch of LoginCallback; otherwise it stays null, and getPayInfo
     * then renders it as the text null.
     */
    String payLevel;// 免费体验级数

    private Dialog dialog; // 确认对话框
    private ProgressBar pb_circle;
    private ImageView iv_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        pb_circle = (ProgressBar) findViewById(R.id.pb_circle);
        // initAppData must run before login, because login sends boxNumber, which is filled in
        // there.
        initAppData();
        login();
    }

    /**
     * 添加UnityPlayer View到主窗体
     */
    final void initView() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.activity_main);
        ll.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        initHardwareInfo();
        // A one-shot Timer fires DelayedHideTask after 2000 ms; the task cancels the timer itself
        // after posting the hide to the UI thread.
        Timer timer = new Timer();
        timer.schedule(new DelayedHideTask(this, timer), 2000);
    }

    /**
     * Asks the server for the item status of this app and box; the answer arrives in
     * LoginCallback. Integer.parseInt throws NumberFormatException if the PID resource is not a
     * decimal integer.
     */
    private void login() {
        ItemApi.checkItemStatus(getString(R.string.appName), Integer
                .parseInt(getString(R.string.PID)), boxNumber, new LoginCallback(this, 1));
    }

    /**
     * 获取订单信息后发起支付
     */
    final void pay() {
        ItemApi.getOrderInfo(getString(R.string.appName), Integer
                .parseInt(getString(R.string.PID)), boxNumber, new PayCallback(this, 1));
    }

    /**
     * Opens the payment activity with product fields from string resources plus the order and
     * price supplied by PayCallback. Its result returns to onActivityResult under
     * REQUEST_CODE_PAY. The product name resource is sent as both Pname and Pdesc.
     */
    final void paySDK(String order, String price) {
        Intent intent = new Intent();
        intent.setClass(this, DangBeiPayActivity.class);
        intent.putExtra("PID", getString(R.string.PID));
        intent.putExtra("Pname", getString(R.string.PName));
        intent.putExtra("Pprice", price);
        intent.putExtra("Pdesc", getString(R.string.PName));
        intent.putExtra("Pchannel", getString(R.string.channelID));
        intent.putExtra("order", order);
        startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for any request stops here, so no toast or pay dialog appears when
        // the user backs out of payment.
        if (resultCode == RESULT_CANCELED) return;

        switch (requestCode) {
            case REQUEST_CODE_PAY:
                // 支付页面返回处理
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    assert bundle != null;
                    // The payment activity reports its outcome in the back extra; getInt yields 0
                    // when the key is missing, which falls into the failure branch.
                    int payResult = bundle.getInt("back");
                    switch (payResult) {
                        case 1:
                            // 与U3D交互 支付成功
                            mHandle.sendMessage(mHandle.obtainMessage(EVENT_SHOW_TOAST, getString(R.string.pay_success)));
                            UnityPlayer.UnitySendMessage("PayManager", "OnPayComplete", "true");
                            break;
                        default:
                            // 支付失败
                            mHandle.sendMessage(mHandle.obtainMessage(EVENT_SHOW_TOAST, getString(R.string.pay_failed)));
                            mHandle.sendMessage(mHandle.obtainMessage(EVENT_SHOW_PAY_DIALOG, getString(R.string.pay_tips)));
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取盒子码等需要的初始化数据
     */
    private void initAppData() {
        try {
            // 初始化MTA
            StatService.startStatService(this, getString(R.string.mta), "3.3.1");
            Logger.logWithTag("MTA", "MTA初始化成功");
        } catch (MtaSDkException e) {
            e.printStackTrace();
            Logger.logWithTag("MTA", "MTA初始化失败" + e);
        }
        // A usable box code is kept. A null or 0 code falls back to the MAC address, and a null or
        // error MAC raises the exit dialog; login still runs afterwards with that value.
        boxNumber = DeviceUtil.getBoxCode();
        if (boxNumber == null || boxNumber.equals("0")) {
            boxNumber = DeviceUtil.getMacAddress();
            if (boxNumber == null || boxNumber.equals("error"))
                showExceptionDialog(getString(R.string.exception_get_boxcode_failed));
        }
    }

    /**
     * 获取机器信息
     */
    private void initHardwareInfo() {
        // The flag defaults to true and is set false before the fetch starts, so a later failure
        // in the lookup does not reset it.
        PreferenceStore appInfo = PreferenceStore.getInstance(this);
        boolean firstLogin = (Boolean) appInfo.get("firstLogin", true);
        if (!firstLogin) return;
        Logger.logWithTag("tag", "获取硬件信息ing");
        appInfo.put("firstLogin", false);
        CityFetcher.fetchCity(new CityInfoCallback(this));
    }

    /**
     * 弹出报错对话框
     */
    final void showExceptionDialog(String message) {
        // Any visible dialog is dismissed first, so only the newest one stays on screen;
        // setCancelable(false) then forces a button choice.
        if (null != this.dialog && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        this.dialog = new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.dialog_tips))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.dialog_exit), new ExitOnPositiveClick(this))
                .setNegativeButton(this.getString(R.string.dialog_cancel), new ExitOnNegativeClick(this))
                .create();
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    final void showPayDialog(String message) {
        mUnityPlayer.pause();
        if (null != this.dialog && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        this.dialog = new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.dialog_tips))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.dialog_exit), new PayConfirmListener(this))
                .setNegativeButton(this.getString(R.string.dialog_cancel), new PayCancelListener(this))
                .create();
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    /**
     * 弹出关卡付费提示
     */
    private void startLevelPay() {
        mHandle.sendMessage(mHandle.obtainMessage(EVENT_SHOW_PAY_DIALOG, this.getString(R.string.level_pay_tips)));
    }

    /**
     * 记录游戏最大等级
     */
    private void recordMaxLevel(String level) {
        Properties prop = new Properties();
        prop.setProperty("maxLevel", level);
        StatService.trackCustomKVEvent(this, "recordMaxLevel", prop);

    }

    /**
     * Joins the paid flag and the experience level with a bar: for example false|3 after a state 3
     * login that returned level 3, or true|null after a state 0 login.
     */
    private String getPayInfo() {
        return isPaid + "|" + payLevel;
    }

    final void hideImageBG() {
        this.iv_logo.setVisibility(View.GONE);
        this.pb_circle.setVisibility(View.GONE);
    }
}
