/*
 * Runs the screen of a match in progress. All match figures live in the shared SngCenter
 * singleton: this activity reads them into the labels through notifyMatchInfo and changes them
 * from the player and buy buttons. A LoadSeekBarUtils timer drives the LoadSeekBar widget and
 * calls back into the activity. It moves to the next blind level on each countdown, announces
 * levels aloud through BaiduTTS at the threshold and at match start, and lets the next button skip
 * a level. Three ReminderDialogs all report to onConfirm, which tells them apart by instance.
 */
package com.lorrodex.tools.sng;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.system.center.BaiduTTS;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.utils.ButtonUtils;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.DIntent;
import com.lorrodex.tools.utils.LoadSeekBarUtils;
import com.lorrodex.tools.utils.NumberUtils;
import com.lorrodex.tools.utils.ReminderDialog;
import com.lorrodex.tools.utils.TLog;
import com.lorrodex.tools.widget.LoadSeekBar;

import java.util.ArrayList;

/**
 * Implements every listener interface itself, so timer, widget and dialog callbacks all arrive on
 * this one activity and share its fields.
 */
public class RiseActivity extends BaseTitleActivity implements LoadSeekBarUtils.CountDownListener,
        ReminderDialog.onConfimListener, LoadSeekBar.NextClickListener, LoadSeekBar.ThresholdLinstener,
        LoadSeekBarUtils.MatchStartListener {
    @BindView(R.id.tv_bonus_pool)
    TextView tvBonusPool;
    @BindView(R.id.tv_average_chip)
    TextView tvAverageChip;
    @BindView(R.id.tv_total_buy)
    TextView tvTotalBuy;
    @BindView(R.id.tv_mushrooms)
    TextView tvMushrooms;
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;
    @BindView(R.id.tv_current_level)
    TextView tvCurrentLevel;
    @BindView(R.id.ls_sweep)
    LoadSeekBar lsSweep;
    @BindView(R.id.ll_die_out)
    LinearLayout llDieOut;
    @BindView(R.id.btn_die_subtraction)
    Button btnDieSubtraction;
    @BindView(R.id.btn_die_add)
    Button btnDieAdd;
    @BindView(R.id.ll_new_buy)
    LinearLayout llNewBuy;
    @BindView(R.id.btn_buy_subtraction)
    Button btnBuySubtraction;
    @BindView(R.id.btn_buy_add)
    Button btnBuyAdd;
    @BindView(R.id.iv_countdown_control)
    ImageView ivCountdownControl;

    /**
     * The shared singleton holds all counts, so changes made on other screens (delete or buy
     * screens opened through DIntent) appear once onResume calls notifyMatchInfo.
     */
    private SngCenter sngCenter = SngCenter.getSngInstance();
    /**
     * Shown by both the title back arrow and the hardware back key; confirming it saves the match
     * and returns to the main screen.
     */
    private ReminderDialog reminderCancel;
    /**
     * Confirming opens the result screen and finishes this activity.
     */
    private ReminderDialog reminderDialog;//已产生冠军
    /**
     * Confirming ends the current level at once through the timer.
     */
    private ReminderDialog reminder2Next;//是否跳转下一级盲注
    private LoadSeekBarUtils loadSeekBarUtils;
    /**
     * False until the control is first pressed: the first press calls start, and every later press
     * goes through pause instead.
     */
    private boolean countDownStart = false;
    private BaiduTTS baiduTTS;

    @Override
    public int createRootTitleView(Bundle savedInstanceState) {
        return R.layout.activity_rise;
    }

    @Override
    public void titleViewInit() {
        // The TTS instance is bound to this activity here, before any timer callback can reach
        // speak.
        baiduTTS = BaiduTTS.getBaiduTTS();
        baiduTTS.getSpeechSynthesizer(this);
        // All three dialogs share one style and register this activity, so onConfirm must compare
        // the instance to know which one was confirmed.
        reminderCancel = new ReminderDialog(this).setStyle(ReminderDialog.REMINDER)
                .setTitle(getResources().getString(R.string.reminder))
                .setReminder(getResources().getString(R.string.reminder_match_cancel))
                .setCancelOnTouchOutSide(false)
                .setBackgroundColor(R.color.nickname_bg)
                .create();
        reminderCancel.setOnConfimListener(this);
        reminder2Next = new ReminderDialog(this).setStyle(ReminderDialog.REMINDER)
                .setTitle(getResources().getString(R.string.reminder))
                .setReminder(getResources().getString(R.string.reminder_to_next_level))
                .setCancelOnTouchOutSide(false)
                .setBackgroundColor(R.color.nickname_bg)
                .create();
        reminder2Next.setOnConfimListener(this);
        reminderDialog = new ReminderDialog(this).setStyle(ReminderDialog.REMINDER)
                .setTitle(getResources().getString(R.string.reminder))
                .setReminder(getResources().getString(R.string.reminder_appearance_champion))
                .setCancelOnTouchOutSide(false)
                .setBackgroundColor(R.color.nickname_bg)
                .create();
        reminderDialog.setOnConfimListener(this);

        putStatusBarColor(R.color.nickname_bg);
        putTitleBarColor(R.color.nickname_bg);

        String gameName = sngCenter.getGameName();
        // TextUtils.isEmpty also covers null, so a missing name falls back to Constant.SNG as
        // well.
        if (TextUtils.isEmpty(gameName)) {
            gameName = Constant.SNG;
        }

        putTitleText(gameName);

        lineGone();
        int blindingTime = 0;
        int second = 0;
        //是否恢复
        TLog.d(TAG, "restore sngCenter.isRestore() : " + sngCenter.isRestore());
        TLog.d(TAG, "restore !TextUtils.isEmpty(sngCenter.getCountDownTime()) : " + !TextUtils.isEmpty(sngCenter.getCountDownTime()));
        // Progress is restored only when the restore flag is set and a saved countdown string
        // exists; otherwise the timer starts fresh with second 0.
        if (sngCenter.isRestore() && !TextUtils.isEmpty(sngCenter.getCountDownTime())) {
            // 恢复之前保存的比赛进度
            sngCenter.restoreSelectBlind();

            // The saved time must split into at least two numeric entries: index 0 becomes
            // blindingTime and index 1 becomes second. Non-numeric text makes Integer.valueOf
            // throw NumberFormatException.
            String[] splitTime = sngCenter.getSplitTime();
            blindingTime = Integer.valueOf(splitTime[0]);
            second = Integer.valueOf(splitTime[1]);
            loadSeekBarUtils = new LoadSeekBarUtils(0, blindingTime, second, 1000L);
            TLog.d(TAG, "getBlindingTime : " + sngCenter.getBlindingTime());
            // The widget gets the full blind time from the center and the saved progress string,
            // while the timer gets the split values.
            lsSweep.setBlindTime(sngCenter.getBlindingTime());
            lsSweep.setProgress(sngCenter.getCountDownTime());
        } else {
            blindingTime = sngCenter.getBlindingTime();
            second = 0;
            loadSeekBarUtils = new LoadSeekBarUtils(0, blindingTime, second, 1000L);
        }

        // The timer gets its context and widget before the listeners are attached. The
        // one-argument setCountDownListener registers this activity for onCountDown.
        loadSeekBarUtils.setContext(this);
        loadSeekBarUtils.setLoadSeekBar(lsSweep);

        lsSweep.setOnNextClickListener(this);
        lsSweep.setThresholdLinstener(this);
        loadSeekBarUtils.setCountDownListener();
        loadSeekBarUtils.setCountDownListener(this);
        loadSeekBarUtils.setMatchStartListener(this);
        TLog.d(TAG, "sngCenter : " + sngCenter);
        // Fills the labels before the first frame so they never show empty values.
        notifyMatchInfo();

        //根据是否扫码加人, 调整桌面布局
        if (sngCenter.isAddPlayer4Qrcode()) {//扫码加人模式
            // In scan mode the plus and minus buttons are hidden, and the two whole panels become
            // the tap targets that open other screens. In the other mode the panels do nothing in
            // onViewClicked and the buttons change the counts directly.
            llDieOut.setBackgroundResource(R.mipmap.img_delete);
            llNewBuy.setBackgroundResource(R.mipmap.img_add);
            btnBuyAdd.setVisibility(View.GONE);
            btnDieAdd.setVisibility(View.GONE);
            btnDieSubtraction.setVisibility(View.GONE);
            btnBuySubtraction.setVisibility(View.GONE);
        } else {
            llDieOut.setBackgroundResource(R.mipmap.img_blue_delete);
            llNewBuy.setBackgroundResource(R.mipmap.img_green_add);
            btnBuyAdd.setVisibility(View.VISIBLE);
            btnDieAdd.setVisibility(View.VISIBLE);
            btnDieSubtraction.setVisibility(View.VISIBLE);
            btnBuySubtraction.setVisibility(View.VISIBLE);
        }
        // The title back arrow asks for confirmation through the cancel dialog instead of
        // finishing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderCancel.show();
            }
        });
    }

    /**
     * Refreshes every label from the center. It does nothing when the blind list is null. A
     * negative position is clamped to 0, so -1 shows the first level. The match count is
     * one-based: position 2 displays 3.
     */
    private void notifyMatchInfo() {
        int currentBlindLevelPos = sngCenter.getCurrentBlindLevelPos();

        TLog.d(TAG, "notifyMatchInfo currentBlindLevelPos : " + currentBlindLevelPos);

        if (currentBlindLevelPos < 0) {
            currentBlindLevelPos = 0;
        }

        if (sngCenter.getBlindLevel() != null) {
            tvBonusPool.setText(sngCenter.getTotalBonusPool() + "");//奖池总额
            tvAverageChip.setText(sngCenter.getAverageChip() + "");//平均筹码
            tvTotalBuy.setText(sngCenter.getTotalBuyNum() + "");//新购总数
            tvMushrooms.setText(sngCenter.getSurplusMushrooms() + "");
            String currentBlind = sngCenter.getBlindLevel().get(currentBlindLevelPos);
            String nextBlind = "";
            // On the last level the next label gets fixed text, which also keeps the get(pos + 1)
            // lookup from going past the end of the list.
            if (sngCenter.theLastOneLevel()) {
                nextBlind = getResources().getString(R.string.the_last_one_level);
            } else {
                nextBlind = sngCenter.getBlindLevel().get(currentBlindLevelPos + 1);
            }

            TLog.d(TAG, "notifyMatchInfo currentBlind : " + currentBlind + " nextBlind : " + nextBlind);
            tvCurrentLevel.setText(currentBlind);//当前盲注等级
            tvNextLevel.setText(nextBlind);//下一等级盲注
            lsSweep.setMatchCount(currentBlindLevelPos + 1);
        }
    }

    @Override
    public void titleViewOperation() {

    }

    /**
     * The countdown value is only logged. When a next level exists, the blind string is set to the
     * entry after the current position. notifyMatchInfo then reads the position again from the
     * center.
     */
    @Override
    public void onCountDown(int downCount) {
        TLog.d(TAG, "onCountDown ----- : " + downCount);
        int currentBlindLevelPos = sngCenter.getCurrentBlindLevelPos();
        if (sngCenter.hasNext()) {
            sngCenter.setBlindString(sngCenter.getBlindLevel().get(currentBlindLevelPos + 1));
            notifyMatchInfo();
        }
    }

    @OnClick({R.id.btn_die_subtraction, R.id.btn_die_add, R.id.ll_die_out,
            R.id.btn_buy_subtraction, R.id.btn_buy_add, R.id.ll_new_buy, R.id.iv_countdown_control})
    public void onViewClicked(View view) {
        // This value is read only for the log; each case reads the count again after changing it.
        int surplusGamer = sngCenter.getSurplusGamer();
        TLog.d(TAG, "surplusGamer : " + surplusGamer);
        switch (view.getId()) {
            case R.id.ll_die_out:
                // With more than one player left, the delete screen opens; with one or none left,
                // the champion dialog appears instead. Outside scan mode a tap here has no effect.
                if (sngCenter.isAddPlayer4Qrcode()) {//扫码加人模式
                    if (sngCenter.getSurPlusPlayerNum() > 1) {
                        DIntent.toDelGamer(this);
                    } else {
                        reminderDialog.show();
                    }
                }
                break;
            case R.id.btn_die_subtraction:
                // Removal is allowed only while more than one player remains. Going from 2 to 1
                // shows the champion dialog instead of the toast.
                if (sngCenter.getSurplusGamer() > 1) {
                    sngCenter.delGamer();
                    notifyMatchInfo();
                    surplusGamer = sngCenter.getSurplusGamer();
                    if (surplusGamer > 1) {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_die_out_del, "1", surplusGamer + ""));
                    } else {
                        reminderDialog.show();
                    }
                } else {
                    reminderDialog.show();
                }
                break;
            case R.id.btn_die_add:
                //只能增加初始玩家数量的人数
                if (sngCenter.getSurplusGamer() < sngCenter.getPlayerNum()) {
                    sngCenter.addGamer();
                    notifyMatchInfo();
                    surplusGamer = sngCenter.getSurplusGamer();
                    ToastUtils.showShort(getResources().getString(R.string.reminder_die_out_add, "1", surplusGamer + ""));
                } else {
                    ToastUtils.showShort("已达设置最大人数");
                }
                break;
            case R.id.ll_new_buy:
                // Same guard as the elimination panel, but it opens the buy screen and shows a
                // toast when only one player remains.
                if (sngCenter.isAddPlayer4Qrcode()) {//扫码加人模式
                    if (sngCenter.getSurPlusPlayerNum() > 1) {
                        DIntent.toSngRebuy(this);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_mushrooms_cancel));
                    }
                }
                break;
            case R.id.btn_buy_subtraction:
                if (sngCenter.getSurplusGamer() > 1) {
                    // These checks keep the buy count between 0 and getRebuy(). The labels refresh
                    // even when the count did not change.
                    if (sngCenter.getRebuyNum() > 0) {
                        sngCenter.delRebuyNum();
                        ToastUtils.showShort(getResources().getString(R.string.reminder_del_mush));
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_new_buy_del_error));
                    }
                    notifyMatchInfo();
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.reminder_mushrooms_cancel));
                }
                break;
            case R.id.btn_buy_add:
                if (sngCenter.getSurplusGamer() > 1) {
                    if (sngCenter.getRebuyNum() < sngCenter.getRebuy()) {
                        sngCenter.riseRebuyNum();
                        ToastUtils.showShort(getResources().getString(R.string.reminder_add_mush));
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_new_buy_add_error));
                    }
                    notifyMatchInfo();
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.reminder_mushrooms_cancel));
                }
                break;
            case R.id.iv_countdown_control:
                // Debounces the control so a quick double tap cannot start and then pause within
                // one gesture.
                if (!ButtonUtils.isFastDoubleClick(R.id.iv_countdown_control)) {
                    if (!countDownStart) {
                        countDownStart = true;
                        loadSeekBarUtils.start();
                        ivCountdownControl.setSelected(true);
                    } else {
                        boolean pause = loadSeekBarUtils.pause();
                        TLog.d(TAG, "pause : " + pause);
                        // pause returns true when the timer is now paused, so the icon is shown
                        // unselected then and selected again on resume.
                        ivCountdownControl.setSelected(pause ? false : true);
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.reminder_more_click));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the deletion count and the restore flag, then releases the timer's media player
        // and cancels the timer, since the timer outlives nothing after this.
        super.onDestroy();
        sngCenter.setDelGamer(0);//比赛结束删除人数重置为0
        sngCenter.setRestore(false);//取消恢复标记
        loadSeekBarUtils.destoryMediaPlayer();
        loadSeekBarUtils.cancel();
        TLog.d(TAG, "onDestroy sng : " + sngCenter);
    }

    /**
     * finishAfterTransition needs API 21, hence the annotation. The parameter shadows the field of
     * the same name, so the first branch uses this. to reach the field.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onConfirm(ReminderDialog reminderDialog, View view) {
        if (this.reminderDialog.equals(reminderDialog)) {
            DIntent.toSngResult(this);
            finishAfterTransition();
        } else if (reminderCancel.equals(reminderDialog)) { //退出比赛, 保存比赛状态
            TLog.d(TAG, "onConfirm sngCenter : " + sngCenter);
            sngCenter.save(true);
            DIntent.toMain(this);
            finishAfterTransition();
        } else if (reminderDialog.equals(reminder2Next)) {
            // beNext is called before onFinish so the timer treats the forced finish as a move to
            // the next level.
            loadSeekBarUtils.beNext();
            loadSeekBarUtils.onFinish();
        }
    }

    @Override
    public void onCancel(ReminderDialog reminderDialog, View view) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (reminderCancel.isShowing()) {
                reminderCancel.dismiss();
            } else {
                reminderCancel.show();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        // Returning from the delete or buy screen in scan mode with one or fewer players left
        // brings up the champion dialog; the labels are refreshed in every case.
        super.onResume();
        if (sngCenter.isAddPlayer4Qrcode() && sngCenter.getSurPlusPlayerNum() <= 1) {
            reminderDialog.show();
        }
        notifyMatchInfo();
    }

    @Override
    public void onNextClick(View view) {
        if (!sngCenter.hasNext()) {
            ToastUtils.showShort(getResources().getString(R.string.reminder_has_next_none));
        } else {
            reminder2Next.show();//提示是否跳转下一大盲注
        }
    }

    @Override
    public void onThreshold(int threshold) {
        //现在需要告知下一大盲注
        if (threshold == 20) {
            int currentBlindLevelPos = sngCenter.getCurrentBlindLevelPos();
            ArrayList<String> blindLevel = sngCenter.getBlindLevel();
            String blindString = "";
            if ((currentBlindLevelPos + 1) >= blindLevel.size()) {
                blindString = getResources().getString(R.string.reminder_has_next_none);
            } else {
                // Each level entry must be "a/b" with two integers. For example, "100/200" gives
                // 100 and 200, which are converted by NumberUtils.toChinese and inserted into the
                // next-level text. Any other format throws.
                String[] split = blindLevel.get(currentBlindLevelPos + 1).split("/");
                Integer aDouble = Integer.valueOf(split[0]);
                Integer bDouble = Integer.valueOf(split[1]);
                String aConvert = NumberUtils.toChinese(aDouble);
                String bConvert = NumberUtils.toChinese(bDouble);
                blindString = getResources().getString(R.string.baidu_tts_next_level, aConvert, bConvert);
            }

            speak(getResources().getString(R.string.baidu_tts_this_level_finish, blindString));
        }
    }

    /**
     * Asks for any missing permissions, then speaks at once. requestPermissions is asynchronous,
     * so this call does not wait for the user's answer.
     */
    private void speak(String string) {
        initPermission();
        baiduTTS.speak(string);
    }

    @Override
    public void onMathStart() {
        String[] split = sngCenter.getCurrentLevel().split("/");
        Integer aDouble = Integer.valueOf(split[0]);
        Integer bDouble = Integer.valueOf(split[1]);
        String aConvert = NumberUtils.toChinese(aDouble);
        String bConvert = NumberUtils.toChinese(bDouble);

        speak(getResources().getString(R.string.baidu_tts_this_level_start, aConvert, bConvert));
    }

    /**
     * Collects only the permissions not yet granted and requests them in a single call with code
     * 123. When all are granted, nothing is requested.
     */
    private void initPermission() {
        String permissions[] = {Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        // The array is sized to the list so toArray fills it in place rather than allocating a new
        // one.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 动态授权结果回调, 不做处理
    }

}
