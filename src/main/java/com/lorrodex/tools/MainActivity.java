/*
 * Runs the app's main screen. titleViewInit styles the title bar, shows the nickname and builds a
 * reminder dialog. titleViewOperation, which onResume repeats on every return, loads the QR code
 * and sends the push registration id to the server. Online, the QR code arrives as a Base64 string
 * that is cached in Constant; offline, the cached string is shown. A token error code clears the
 * token and the cache and opens login. toSng uses the shared SngCenter and the dialog to choose
 * between resuming a restored Sng and starting anew. A static flag records whether the screen is
 * in the foreground.
 */
package com.lorrodex.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.model.QrcodeModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.receiver.ExampleUtil;
import com.lorrodex.tools.receiver.LocalBroadcastManager;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.system.http.HTTPCallBack;
import com.lorrodex.tools.system.http.HTTPCallbackWrapper;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.DIntent;
import com.lorrodex.tools.utils.ReminderDialog;
import com.lorrodex.tools.utils.TLog;

public class MainActivity extends BaseTitleActivity implements ReminderDialog.onConfimListener {
    @BindView(R.id.tv_name)
    TextView tvName;
    ImageView ivImage;
    /**
     * Preferences file named by Constant.SP_NAME; toSng reads the saved Sng entry from it to
     * decide whether a restore is possible.
     */
    protected SPUtils spUtils = SPUtils.getInstance(Constant.SP_NAME);
    protected SngCenter sngCenter = SngCenter.getSngInstance();
    protected ReminderDialog reminderDialog;
    @Override
    public int createRootTitleView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void titleViewInit() {
        TLog.d(TAG,"MainActivity start");
        putStatusBarColor(R.color.nickname_bg);
        putTitleBarColor(R.color.nickname_bg);
        putTitleTextColor(getResources().getColor(R.color.white));
        putTitleText(getResources().getString(R.string.app_name));
        lineGone();
        // ivImage is fetched with getView rather than bound. showQrcode reads its drawable as the
        // placeholder, so it has to be assigned before any QR load.
        ivImage = getView(R.id.iv_image);
        tvName.setText(Constant.getNickName());
        // Built once and reused by every toSng call. Touching outside does not close it, so the
        // user has to pick confirm or cancel.
        reminderDialog = new ReminderDialog(this)
                .setStyle(ReminderDialog.REMINDER)
                .setTitle(getResources().getString(R.string.reminder))
                .setReminder(getResources().getString(R.string.reminder_match))
                .setCancelOnTouchOutSide(false)
                .create();
        reminderDialog.setOnConfimListener(this);
    }

    @Override
    public void titleViewOperation() {
        TLog.d(TAG,"MainActivity titleViewOperation");
        // Without a connection no request is made, and the last cached QR string is shown instead.
        if(NetworkUtils.isConnected()){
            HTTPCenter.getWrapper().getQrcode(new HTTPCallbackWrapper<>(
                    this, new HTTPCallBack<QrcodeModel, ResultModel>() {
                @Override
                public void onSuccess(QrcodeModel success) {
                    super.onSuccess(success);
                    if(success != null){
                        // Only code 200 carries a QR code. The Base64 string is cached first so
                        // the offline branch can show it later.
                        if (success.getRet_code() == 200) {
                            TLog.d(TAG, "QrcodeModel : " + success);
                            String qrcodeBytes = success.getRet_data().getQrcode();
                            Constant.setQRCODE(qrcodeBytes);
                            showQrcode(qrcodeBytes);
                        }else if(success.getRet_code() == Constant.TOKEN_1 || success.getRet_code() == Constant.TOKEN_2){
                            DIntent.toLogin(MainActivity.this);
                            Constant.setToken("");
                            Constant.setQRCODE("");
                            finish();
                        }
                    }
                }
            }));
        }else {
            //加载本地二维码
            showQrcode(Constant.getQRCODE());

        }
        //向服务器注册用户Rid信息
        if(!TextUtils.isEmpty(Constant.getRegId())){
            // Sent only when a registration id is stored, and again on every resume; the reply is
            // only logged.
            HTTPCenter.getWrapper().addRegisterId(Constant.getRegId(), new HTTPCallbackWrapper<>(
                    this, new HTTPCallBack<ResultModel, ResultModel>() {
                @Override
                public void onSuccess(ResultModel success) {
                    TLog.d(TAG,"addRegisterId : " + success);
                }
            }));
        }
    }

    /**
     * Decodes the unwrapped Base64 text to image bytes for Glide. Keeping the current drawable as
     * placeholder, with animation off, leaves the old code shown until the new one loads.
     */
    private void showQrcode(String base64QrcodeBytes) {
        byte[] base64Bytes = Base64.decode(base64QrcodeBytes, Base64.NO_WRAP);
        //根据字符串获取
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(ivImage.getDrawable());
        Glide.with(this).load(base64Bytes).apply(options).into(ivImage);
    }

    /**
     * With a saved Sng entry and isRise true after restore, the dialog asks first; otherwise the
     * Sng screen opens at once.
     */
    public void toSng(View view){
        String sng = spUtils.getString(Constant.SNG);
        TLog.d(TAG,"toSng sng : " + sng);
        TLog.d(TAG,"toSng isRise : " + sngCenter.isRise());
        if(!TextUtils.isEmpty(sng)){
            sngCenter.restore();
            // Checked after restore(), so it reflects the restored state; the log line above reads
            // it before the restore.
            if(sngCenter.isRise()){
                reminderDialog.show();
            }else {
                DIntent.toSng(this);
            }
        }else {
            DIntent.toSng(this);
        }
    }
    public void toCash(View view){
        DIntent.toCash(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.titleViewOperation();
        MainActivity.isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivity.isForeground = false;
    }


    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static, so it is shared by all instances: true from onResume until onPause.
     */
    public static boolean isForeground = false;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }


    /**
     * Inner, non-static class, so it holds the activity. It turns a message broadcast into one
     * text holding the message and, when present, its extras.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                TLog.d(TAG,"MessageReceiver onReceive");
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg){
    }


    @Override
    public void onConfirm(ReminderDialog dialog, View confirmView) {
        DIntent.toRise(this);
    }

    /**
     * Cancelling opens a new Sng: the restore flag and the restored progress (players,
     * eliminations) are dropped, the settings stay.
     */
    @Override
    public void onCancel(ReminderDialog dialog, View cancelView) {
        DIntent.toSng(this);
        sngCenter.reset();
    }
}
