/*
 * Runs a cash-game scoring screen. It keeps a list of players with their bought hands, a per-hand
 * money and chip amount, a pay-first or pay-after choice, and an hours-minutes-seconds countdown.
 * All of this lives in the shared CashCenter instance: the activity reads it when it opens,
 * resumes or resets, writes it back on each edit, and asks it to save the match in onPause.
 * Players come from a name dialog or from a scanned QR code whose URL is posted to the server.
 * When the countdown ends, a spoken and written reminder offers to open the balance screen.
 */
package com.lorrodex.tools.cash;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.adapter.CashAdapter;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.cash.mvp.CashPresenter;
import com.lorrodex.tools.cash.mvp.ICash;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.QrcodeUserEntity;
import com.lorrodex.tools.model.QrcodeUserModel;
import com.lorrodex.tools.model.ResultResponse;
import com.lorrodex.tools.system.center.BaiduTTS;
import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.CountDownUtils;
import com.lorrodex.tools.utils.DIntent;
import com.lorrodex.tools.utils.ReminderDialog;
import com.lorrodex.tools.utils.TLog;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as the listener for its own inputs, the countdown, the adapter's row clicks, swipe deletes
 * and text edits, and every reminder dialog, so each callback below tells the events apart by view
 * id or by comparing dialog instances.
 */
public class CashActivity extends BaseTitleActivity implements View.OnTouchListener, CountDownUtils.CountDownUtilsListener,
        BaseRvAdapter.IHolderStatus, OnChildItemClicklistener, CashAdapter.onSwipeListener, CashAdapter.onTextChangeListener,
        ReminderDialog.onDismissListener, ReminderDialog.onConfimListener, ICash {


    @BindView(R.id.rl_count_down)
    RelativeLayout rlCountDown;
    @BindView(R.id.et_every_money)
    EditText etEveryMoney;
    @BindView(R.id.ll_every_money)
    LinearLayout llEveryMoney;
    @BindView(R.id.ll_every_chip)
    LinearLayout llEveryChip;
    @BindView(R.id.ll_every)
    LinearLayout llEvery;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ll_pre)
    LinearLayout llPre;
    @BindView(R.id.ll_after)
    LinearLayout llAfter;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.tv_count_down_timer)
    TextView tvCountDownTimer;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_balance)
    Button btnBalance;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.rl_gamer)
    LRecyclerView rlGamer;
    @BindView(R.id.rl_drop_down)
    RelativeLayout rlDropDown;
    @BindView(R.id.et_every_chip)
    EditText etEveryChip;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    /**
     * Request code for the scanner activity; onActivityResult accepts only results that carry this
     * same code.
     */
    private static int REQUEST_CODE = 1;

    private LinearLayoutManager mLinearLayoutManager;
    private CountDownUtils countDownUtils;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private CashAdapter cashAdapter;
    private String reminderText;
    /**
     * Mirrors the selected state of llPre: true selects pay-first, false selects pay-after, and
     * llAfter always shows the opposite.
     */
    private boolean pre; //是否先付
    /**
     * True while the countdown has been started and not paused; it decides whether btn_start
     * pauses or starts, and btn_balance refuses to settle while it is false.
     */
    private boolean matchIsStrat = false;
    private CashCenter mCashCenter = CashCenter.getCashInstance();
    /**
     * Remaining or chosen time as three strings (hours, minutes, seconds), kept in step with
     * mCashCenter by onTick, the time picker and formatMillis.
     */
    private String[] split;
    /**
     * True when the per-hand money field is the editable one and false when the per-hand chip
     * field is; toggleSelect keeps the focus and selected states of both rows matching it.
     */
    private boolean everyMoney = true;
    private TimePickerView pvTime;
    private View foot1View;
    protected RelativeLayout rlDelete;
    protected RelativeLayout rlAdd;
    protected EditText etSurplusChip;
    protected ReminderDialog rdEtName, rdReminderBanlance, rdReminderMatch, rdReminderInit, rdReminderFinsh;
    /**
     * Taken from the shared center when the field is set, and fetched again in onResume,
     * initCashMatch and after a QR lookup.
     */
    protected List<CashGamer> cashGamers = mCashCenter.getCashGamers();  //正在比赛的玩家
    protected CashPresenter cashPresenter;
    protected BaiduTTS baiduTTS;
    protected Gson gson = new Gson();


    @Override
    public int createRootTitleView(Bundle savedInstanceState) {

        return R.layout.activity_cash;
    }

    @Override
    public void titleViewInit() {
        // Sets up the presenter, speech output and title bar first. It then loads the stored
        // per-hand values and the balance type, builds the list with its header and footer,
        // creates the dialogs and attaches the listeners.
        cashPresenter = new CashPresenter(this);
        baiduTTS = BaiduTTS.getBaiduTTS();
        baiduTTS.getSpeechSynthesizer(this);
        TLog.d(TAG, "mCashCenter : " + mCashCenter);
        putStatusBarColor(R.color.title_cash);
        putTitleBarColor(R.color.title_cash);
        putTitleText(getResources().getString(R.string.cash_scoring));
        putTitleTextColor(getResources().getColor(R.color.white));
        settingEvery();
        etEveryMoney.setOnTouchListener(this);
        etEveryChip.setOnTouchListener(this);
        settingBanlanceType();
        // Runs after settingBanlanceType and forces pay-after to be selected, which also writes
        // pre=false back to mCashCenter.
        balanceToggleSelect(R.id.ll_after);
        initTimePicker();
        cashAdapter = new CashAdapter();
        mLinearLayoutManager = new LinearLayoutManager(this); //创建一个LinearLayoutManager对象

        rlGamer.setLayoutManager(mLinearLayoutManager);    //将创建的LinearLayoutManager对象设置到列表
        cashAdapter.setDatas(cashGamers); //设置列表数据
        cashAdapter.setHolderStausListenter(this); //监听holder初始化
        cashAdapter.setOnItemChildClicklistener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(cashAdapter);
        rlGamer.setAdapter(mLRecyclerViewAdapter);

        rlGamer.setPullRefreshEnabled(false); //禁止下拉刷新
        rlGamer.setLoadMoreEnabled(false); //禁止上拉加载
        addHeadFootView(); //添加头尾
        // The footer row doubles as a totals row: its name reads Total, its buy count is the sum
        // of all hands, and its add and delete buttons are hidden by notifyFootView.
        tvName = foot1View.findViewById(R.id.tv_name);
        tvBuyNum = foot1View.findViewById(R.id.tv_buy_num);
        rlDelete = foot1View.findViewById(R.id.rl_delete);
        rlAdd = foot1View.findViewById(R.id.rl_add);
        etSurplusChip = foot1View.findViewById(R.id.et_surplus_chip);


        createReminder(); //创建提醒对话框

        // Tapping the footer's add area only opens the name dialog; the player is added in
        // onDismiss when the dialog is confirmed.
        foot1View.findViewById(R.id.ll_add_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.d(TAG, "btn_start");

                rdEtName.show();
            }
        });
        tvName.setText("Total");
        notifyFootView();


        cashAdapter.setOnDelListener(this);//监听滑动删除
        cashAdapter.setOnTextChangeListener(this); //监听输入框文本改变
        etEveryChipOnChange();

        // A true result means a saved match can be restored. Confirming the dialog loads it
        // through notifyMatch, and cancelling starts a fresh match through initCashMatch(false).
        if (mCashCenter.recoverMatch()) { //如果恢复了比赛
            rdReminderMatch.show();
            mCashCenter.recoverMatch();
        }
    }

    private void settingEvery() {
        etEveryMoney.setText(mCashCenter.getEveryMoney() + "");
        etEveryChip.setText(mCashCenter.getEveryChip() + "");
    }

    private void settingBanlanceType() {
        pre = mCashCenter.getTypeIsPre();
        llPre.setSelected(pre);
        llAfter.setSelected(!pre);
    }

    /**
     * rdEtName is an edit-style dialog whose result arrives only through onDismiss with its
     * confirm flag. rdReminderFinsh gets only a confirm listener, so dismissing it or cancelling
     * it does nothing here.
     */
    private void createReminder() {
        rdEtName = new ReminderDialog(this)  //创建对话框
                .setStyle(ReminderDialog.EDIT)
                .create();

        rdReminderBanlance = new ReminderDialog(this)  //创建提醒对话框
                .setStyle(ReminderDialog.REMINDER)
                .setReminder(getResources().getString(R.string.reminder_banlance)) //设置提醒文字
                .create();

        rdReminderFinsh = new ReminderDialog(this)  //创建提醒对话框
                .setStyle(ReminderDialog.REMINDER)
                .setReminder(getResources().getString(R.string.baidu_tts_game_finish)) //设置提醒文字
                .setCancelText(getResources().getString(R.string.reminder_do)) //设置取消文字
                .setConfirmText(getResources().getString(R.string.balance)) //设置确定文字
                .create();
        rdReminderMatch = new ReminderDialog(this)  //创建提醒对话框
                .setStyle(ReminderDialog.REMINDER)
                .setReminder(getResources().getString(R.string.reminder_match)) //设置提醒文字
                .create();
        rdReminderInit = new ReminderDialog(this)  //创建提醒对话框
                .setStyle(ReminderDialog.REMINDER)
                .setReminder(getResources().getString(R.string.reminder_match_init)) //设置提醒文字
                .create();
        rdEtName.setOnDismissListener(this); //设置监听
        rdReminderBanlance.setOnDismissListener(this); //设置监听
        rdReminderMatch.setOnDismissListener(this); //设置监听
        rdReminderInit.setOnDismissListener(this); //设置监听


        rdReminderBanlance.setOnConfimListener(this);
        rdReminderMatch.setOnConfimListener(this);
        rdReminderInit.setOnConfimListener(this);
        rdReminderFinsh.setOnConfimListener(this);

    }

    private void etEveryChipOnChange() {
        etEveryChip.addTextChangedListener(new TextWatcher() { //监听筹码输入框
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field does not refresh the footer, matching notifyFootView, which
                // skips all work while the chip field is empty.
                if (s.length() > 0) {
                    notifyFootView(); //刷新尾部控件
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 添加头部尾部
     */
    private void addHeadFootView() {
        // Inflated against the content view only for layout parameters (attach is false); the
        // adapter wrapper then places them above and below the player rows.
        View headView = getLayoutInflater().inflate(R.layout.item_cash_user_head, (ViewGroup) findViewById(android.R.id.content), false);
        foot1View = getLayoutInflater().inflate(R.layout.item_cash_user_foot_add_gamer, (ViewGroup) findViewById(android.R.id.content), false);

        mLRecyclerViewAdapter.addHeaderView(headView);
        mLRecyclerViewAdapter.addFooterView(foot1View); //添加尾部

    }

    TextView tvName, tvBuyNum;


    /**
     * Stores the typed chip value in mCashCenter, sums getHand over every player for the buy
     * total, and shows mCashCenter.getTotalChip as the remaining chips. With players holding 2, 1
     * and 3 hands, the total is 6.
     */
    private void notifyFootView() {
        List<CashGamer> datas = cashAdapter.getDatas();
        // Nothing is recalculated while the chip field is empty, so the footer keeps its last
        // values.
        if (!TextUtils.isEmpty(etEveryChip.getText())) {
            int everyChip = Integer.valueOf(etEveryChip.getText().toString());
            int buyNumSum = 0; //买入数量总和

            mCashCenter.setEveryChip(everyChip);


            TLog.e(TAG, "notifyFootView datas size : " + datas.size());

            if (datas.size() > 0) {
                for (CashGamer cashGamer : datas) {
                    int hand = cashGamer.getHand();
                    buyNumSum += hand;
                }

                mCashCenter.setTotalBuyNum(buyNumSum);
                tvBuyNum.setText(buyNumSum + ""); //设置买入总和
                // The chip figure comes from mCashCenter after setEveryChip and setTotalBuyNum
                // have been called, so both must be updated before this line.
                etSurplusChip.setText(mCashCenter.getTotalChip() + "");
                etSurplusChip.setFocusable(false);
                etSurplusChip.setEnabled(false);
                rlAdd.setVisibility(View.GONE);
                rlDelete.setVisibility(View.GONE);


            } else {
                mCashCenter.setTotalBuyNum(0);
                tvBuyNum.setText(0 + ""); //设置买入总和
                etSurplusChip.setText("0");
                etSurplusChip.setFocusable(false);
                etSurplusChip.setEnabled(false);

                rlAdd.setVisibility(View.GONE); //添加按钮
                rlDelete.setVisibility(View.GONE); //删除按钮
            }
            // Chooses the footer colour from the parity of the player count: 3 players give 1 and
            // cash_gamer_1, while 0 or 4 players give cash_gamer_0.
            int i = datas.size() % 2; //根据当前参赛人数选择背景色
            int res = 0;
            if (i == 0) {
                res = R.color.cash_gamer_0;
            } else if (i == 1) {
                res = R.color.cash_gamer_1;
            }
            foot1View.findViewById(R.id.rowFG).setBackgroundResource(res);
        }
    }

    @Override
    public void titleViewOperation() {

    }

    @OnClick({R.id.et_every_money, R.id.et_every_chip, R.id.rl_count_down, R.id.btn_start, R.id.btn_reset, R.id.ll_pre,
            R.id.ll_after, R.id.ll_every_money, R.id.ll_every_chip, R.id.btn_balance})
    public void onViewClicked(View view) {

        // Both selectors run on every click, but each one changes its flag only for its own row
        // ids; for any other id it just reapplies the current state to the views.
        toggleSelect(view.getId());
        balanceToggleSelect(view.getId());
        String everyMoney;
        String everyChip;
        switch (view.getId()) {
            case R.id.et_every_money:
                everyMoneyClickable(); //金额选择
                break;
            case R.id.et_every_chip:  //筹码
                everyChipClickable(); //筹码选择

                break;
            case R.id.rl_count_down:
                pvTime.show();
                break;
            case R.id.btn_start:

                if (matchIsStrat) {
                    matchPause(); //比赛进行，即暂停
                } else {
                    matchStart(); //比赛暂停，即开始计时
                }
                break;
            case R.id.btn_reset:
                rdReminderInit.show();
                break;
            case R.id.btn_balance: //结算

                everyChip = etEveryChip.getText().toString();
                everyMoney = etEveryMoney.getText().toString();
                // Settling needs a started match and non-empty money and chip fields. The first
                // failed check shows its toast and leaves the switch through break.
                if (matchIsStrat) {
                    if (TextUtils.isEmpty(everyMoney)) {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_every_money));
                        break;
                    }

                    if (TextUtils.isEmpty(everyChip)) {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_every_chip));
                        break;
                    }
                    toCashResult();
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.reminder_match_not_strat));
                }


                break;
        }

    }


    private void toCashResult() {
        DIntent.toCashBanlance(this);
    }

    private void matchPause() {
        matchIsStrat = false;
        btnStart.setText(getResources().getString(R.string.start));
        if (countDownUtils != null) {
            countDownUtils.cancel();
        }
    }

    private void matchStart() {
        // Starting needs a chosen time that is not 00:00:00 and at least two players. A null split
        // means no time has been picked, restored or counted yet.
        if (split!=null) {
            boolean checkSplitAvaiType = !(TextUtils.equals(split[0], "00") && //如果时间为全0，则提示
                    TextUtils.equals(split[1], "00") && TextUtils.equals(split[2], "00"));
            if (checkSplitAvaiType) {

        //gamer size判断
        List<CashGamer> datas = cashAdapter.getDatas();
        if (datas.size() < 2) { //少于2名提示
            ToastUtils.showShort(getResources().getString(R.string.reminder_two_player));
            return;
        }

                matchIsStrat = true;
                btnStart.setText(getResources().getString(R.string.pause));
                // The timer is built from the copy held by mCashCenter, not from the field checked
                // above. The two agree after the picker, onTick or formatMillis has run, since
                // each of them sets both.
                split = mCashCenter.getSplitTime(); //获取时间
                countDownInit(split); //初始化计时器
                countDownStart();  //开始计时
            } else {
                ToastUtils.showShort(getResources().getString(R.string.reminder_count_down_time));
            }
        } else {
            ToastUtils.showShort(getResources().getString(R.string.reminder_count_down_time));
        }
    }

    /**
     * 切换每手金额、每手筹码的选中状态，并设置对应输入框能否获取焦点
     */
    public void toggleSelect(int id) {
        if (id == R.id.ll_every_money) {
            everyMoney = (everyMoney == llEveryMoney.isSelected());
        } else if (id == R.id.ll_every_chip) {
            everyMoney = (everyMoney == llEveryChip.isSelected());
        }
        TLog.d(TAG, "everyMoney : " + everyMoney);
        etEveryMoney.setFocusableInTouchMode(everyMoney);
        etEveryMoney.setFocusable(everyMoney);
        etEveryChip.setFocusable(!everyMoney);
        etEveryChip.setFocusableInTouchMode(!everyMoney);
        llEveryMoney.setSelected(everyMoney);
        llEveryChip.setSelected(!everyMoney);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_every_money:
                everyMoneyClickable();

                break;
            case R.id.et_every_chip:
                everyChipClickable();
                break;
        }
        return false;
    }

    private void everyMoneyClickable() {
        toggleSelect(R.id.ll_every_money);

        // Clearing the text lets the user type a fresh value. The value stored in mCashCenter is
        // changed only later, by beforeTextChanged or notifyFootView.
        etEveryMoney.setText("");
    }

    private void everyChipClickable() {
        toggleSelect(R.id.ll_every_chip);

        etEveryChip.setText("");
    }

    /**
     * Uses the same equality trick as toggleSelect: with the views in sync, ll_pre gives true and
     * ll_after gives false. It also picks the matching explanation text and stores the choice in
     * mCashCenter.
     */
    public void balanceToggleSelect(int id) {
        if (id == R.id.ll_pre) {
            pre = (pre == llPre.isSelected());
            reminderText = getResources().getString(R.string.reminder_banlance_pre);
        } else if (id == R.id.ll_after) {
            pre = (pre == llAfter.isSelected());
            reminderText = getResources().getString(R.string.reminder_banlance_after);
        }
        TLog.d(TAG, "pre : " + pre);
        tvText.setText(reminderText);
        llPre.setSelected(pre);
        llAfter.setSelected(!pre);
        mCashCenter.setTypeIsPre(pre);
    }

    @Override
    public void onTick(String millisUntilFinished) { //计时器跳动
        // Expects an H:M:S string from CountDownUtils. The parts are stored in mCashCenter so that
        // a later saveMatch in onPause holds the remaining time.
        split = millisUntilFinished.split(":");
        mCashCenter.setSplitTime(split);
        TLog.d(TAG, "split : " + split[0] + " : " + split[1] + " : " + split[2]);
        tvCountDownTimer.setText(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        tvCountDownTimer.setText(getResources().getString(R.string.count_down_timer_value));
        // Zeroing the time makes matchStart refuse to restart until a new time is picked.
        // matchIsStrat stays true, so the finish dialog's settle button can pass the check in
        // onViewClicked.
        split[0] = "00";
        split[1] = "00";
        split[2] = "00";
        baiduTTS.speak(getResources().getString(R.string.baidu_tts_game_finish)); //baidu语音提醒
        // Confirming this dialog replays a btn_balance click through onViewClicked, so the same
        // field checks apply before the balance screen opens.
        rdReminderFinsh.show(); //出现提醒进行结算、取消的对话框

    }

    private void initTimePicker() {
        //时间选择器
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,
        // 月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance(); //默认从0点开始
        // Starts the wheels at 00:00:00 on today's date; only the time part is used by the
        // selection callback.
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        Calendar startDate = Calendar.getInstance(); //起始时间
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2019, 11, 28); //结束时间


        //时间选择器 ，自定义布局
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only hours, minutes and seconds are kept, as an HH:mm:ss string split into three
                // parts, for example 01:30:05 gives 01, 30 and 05.
                String s = TimeUtils.date2String(date, new SimpleDateFormat("HH:mm:ss", Locale.getDefault()));
                TLog.d(TAG, "s : " + s);
                split = s.split(":");
                mCashCenter.setSplitTime(split);
                TLog.d(TAG, "s : " + s);
                // Any running countdown is cancelled, but matchIsStrat and the button text are
                // left unchanged; a new timer is built only on the next matchStart.
                if (countDownUtils != null) {
                    countDownUtils.cancel();
                }
                formatMillis(); //根据选择的新值格式化
            }
        }).setType(new boolean[]{false, false, false, true, true, true})
                .setLabel("", "", "", "时", "分", "秒") //只显示时分秒
                .isCenterLabel(false) //是否只显示中间的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)//滚轮文字大小
                .setDate(selectedDate)//设置默认时间选择器的值
                .setRangDate(startDate, endDate)//起始终止时间
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色透明

                .setDecorView(null)
                .build();
    }

    /**
     * 初始化倒计时器
     *
     * @param variables 倒计时时间，格式 时、分、秒
     */
    private void countDownInit(String[] variables) {

        // Any old instance is dropped and a new timer is built each time, ticking every 1000 ms in
        // CASH mode with this activity as its listener. The strings must parse as integers.
        if (countDownUtils != null) {
            countDownUtils = null;
        }
        countDownUtils = new CountDownUtils(Integer.valueOf(variables[0]), Integer.valueOf(variables[1]), Integer.valueOf(variables[2]), 1000L, CountDownUtils.CASH);
        countDownUtils.setHourBoolean(true);//设置显示时
        countDownUtils.setCountDownUtilsListener(this);
    }

    private void countDownStart() {
        countDownUtils.start();
    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter baseRvAdapter) { //下面代码是 为cashAdapter 设置监听数组
        // Registers the add and delete buttons inside each row as child click targets, so their
        // taps reach onItemChildClick.
        cashAdapter.setViewCilckById(new int[]{R.id.rl_add, R.id.rl_delete});

    }


    @Override
    public void onItemChildClick(View v, int position) {
        TLog.e(TAG, "onItemChildClick position : " + position);
        // List positions are offset by 2 from data indexes; position 2 is the first player at
        // index 0. onDel uses the same offset.
        int truePositon = position - 2; //因为在rvGamer中，设置了headView 和footView
        int butNum = 0; //买入数量
        List<CashGamer> datas = cashAdapter.getDatas();
        CashGamer cashGamer = datas.get(truePositon);
        butNum = cashGamer.getHand();
        // A player who has already been settled cannot change hands; the toast is shown and
        // nothing is updated.
        if (cashGamer.isBanlanced()) {
            ToastUtils.showShort(getResources().getString(R.string.player_is_banlanced));
            return;
        }
        switch (v.getId()) {
            case R.id.rl_add: //筹码数量添加
                butNum++;
                break;
            case R.id.rl_delete: //筹码数量减少
                TLog.e(TAG, "pre butNum : " + butNum);
                // The hand count never drops below 1 through this button; at 1 the value is
                // written back unchanged.
                if (butNum == 1) {
                    TLog.d(TAG, "hand == 0");
                    break;
                }
                butNum--;
                break;

        }
        TLog.e(TAG, "after butNum : " + butNum);
        // The changed player is written back into both the adapter row and the footer totals, so
        // the buy sum stays in step with each click.
        cashGamer.setHand(butNum); //更新正在参赛的对象
        cashAdapter.setItem(truePositon, cashGamer); //更新上滑动列表显示的对象信息
        notifyFootView();

    }

    @Override
    public void onDel(int pos) {
        TLog.e(TAG, "onDel : " + pos);
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        TLog.e(TAG, "firstVisibleItemPosition : " + firstVisibleItemPosition);
        TLog.e(TAG, "lastVisibleItemPosition : " + lastVisibleItemPosition);

        // Only positions inside the visible range are deleted; a swipe reported for any other
        // position is ignored.
        if (pos >= firstVisibleItemPosition && pos <= lastVisibleItemPosition) {
            int position = pos - 2; //因为在rvGamer中，设置了headView 和footView
            boolean banlanced = cashAdapter.getItem(position).isBanlanced();
            if (banlanced) {
                ToastUtils.showShort(getResources().getString(R.string.player_is_banlanced));
                return;
            }
            TLog.e(TAG, "update pos : " + position);
            cashAdapter.removeItem(position); //删除
            notifyFootView();

        }
    }

    /**
     * 格式化
     */
    public void formatMillis() {
        split = mCashCenter.getSplitTime();
        TLog.d(TAG, "formatMillis split : " + split.length);
        TLog.d(TAG, "formatMillis split : " + split);
        int splitTime = (Integer.valueOf(split[0]) * 3600) + (Integer.valueOf(split[1]) * 60) + Integer.valueOf(split[2]);
        String formatTime = CountDownUtils.formatTime(splitTime * 1000L, true, true);

        TLog.d(TAG, "cashs formatTime : " + formatTime);
        tvCountDownTimer.setText(formatTime);
    }

    @Override
    public void beforeTextChanged() {
        int everyChipLenght = etEveryChip.getText().length();
        int everyMoneyLenght = etEveryMoney.getText().length();
        if (everyChipLenght > 0) {
            String text = etEveryChip.getText().toString().trim();
            Integer everyChip = Integer.valueOf(text);
            mCashCenter.setEveryChip(everyChip); //保存每手筹码
        }
        if (everyMoneyLenght > 0) {
            String text = etEveryMoney.getText().toString().trim();
            Integer everyMoney = Integer.valueOf(text);
            mCashCenter.setEveryMoney(everyMoney); //保存每手金额
        }
    }

    //当文本改变时更新
    @Override
    public void onTextChanged() {
        notifyFootView();
    }

    @Override
    public void onDismiss(ReminderDialog reminderDialog, boolean confirm) {
        // Hides the keyboard for every dialog before handling it, since the name dialog uses text
        // input.
        KeyboardUtils.hideSoftInput(this);
        if (reminderDialog.equals(rdEtName)) {//用户名的。
            if (confirm) {
                String inputName = reminderDialog.getInputName();
                // The duplicate check here covers only the rows in the adapter; addPlayer then
                // applies mCashCenter's own nickname check.
                List<CashGamer> datas = cashAdapter.getDatas(); //添加新用户时进行判重
                for (CashGamer data : datas) {
                    if (inputName.equals(data.getNickname())) {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_equal_name));
                        return;
                    }
                }
                addPlayer(inputName, "", false); //可以添加新用户时，添加到列表中
                TLog.d(TAG, "onDismiss confirm : " + confirm);
            }

        } else if (reminderDialog.equals(rdReminderBanlance)) { //进行到结果界面

        } else if (reminderDialog.equals(rdReminderMatch)) { //恢复比赛的对话框

        }


    }

    /**
     * Scanned players (addType true) are rejected if their userid is already present, but are
     * otherwise added whatever their nickname. Typed names (addType false) are added only if
     * validatePlayerNickName accepts them.
     */
    private void addPlayer(String inputName, String userid, boolean addType) {
        if (addType && mCashCenter.validateUserid(userid)) {
            ToastUtils.showShort(getResources().getString(R.string.reminder_is_added, inputName));

            return;
        }

        boolean isAdd = (mCashCenter.validatePlayerNickName(inputName)) || (addType);
        if (isAdd) {
            CashGamer cashGamer = new CashGamer();
            cashGamer.setNickname(inputName);
            cashGamer.setUserid(userid);
            cashAdapter.addLastItem(cashGamer); //添加后刷新

            TLog.d(TAG, "getQrcodeUser cashGamer : " + cashGamer);
            notifyFootView();
        } else {
            ToastUtils.showShort(getResources().getString(R.string.reminder_equal_name));
        }
    }

    @Override
    public void onConfirm(ReminderDialog reminderDialog, View view) {
        // Each dialog is matched by instance: restore loads the saved match, reset keeps the
        // players, and both balance dialogs lead to the result screen.
        if (reminderDialog.equals(rdReminderMatch)) {
            notifyMatch();

        } else if (reminderDialog.equals(rdReminderInit)) {
            initCashMatch(false); //重置比赛
        } else if (reminderDialog.equals(rdReminderBanlance)) { //进行到结果界面
            toCashResult();
        } else if (reminderDialog.equals(rdReminderFinsh)) { //进行到结果界面
            onViewClicked(btnBalance);
        }
    }

    @Override
    public void onCancel(ReminderDialog reminderDialog, View view) {
        if (reminderDialog.equals(rdReminderMatch)) {
            initCashMatch(false); //不恢复比赛，直接创建新比赛
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, for example back from the balance screen. The
        // center refreshes the players' settled state, and then the list is redrawn.
        mCashCenter.settingBanlancePlayer(); //每次到此页面，判断一次
        cashGamers = mCashCenter.getCashGamers();

        TLog.d(TAG, "onResume CashGamers : " + cashGamers);
        cashAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() { //保存比赛进度
        // The inputs are stored first so that saveMatch writes the latest per-hand money and chip
        // values along with the players and time.
        beforeTextChanged(); //保存输入的每手金额、筹码
        mCashCenter.saveMatch();
        super.onPause();
    }

    @Override
    protected void onDestroy() { //记时器要注销
        // Stops a running timer whose listener is this activity before the activity goes away.
        if (countDownUtils != null) {
            if (countDownUtils.isRunning()) {
                countDownUtils.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * 重置比赛
     *
     * @param gamerClear 是否清空参赛球员
     */
    public void initCashMatch(boolean gamerClear) {
        //初始化比赛

        mCashCenter.initMatch(gamerClear);
        cashGamers = mCashCenter.getCashGamers();
        TLog.d(TAG, "initCashMatch CashGamers : " + cashGamers);
        notifyMatch();
        if (gamerClear) { //如果是重建比赛
            matchIsStrat = true; //将比赛更改为进行状态
            matchPause();    //暂停比赛
        }
    }

    /**
     * Reloads everything shown from mCashCenter: the per-hand fields, the player rows, the footer
     * totals, the balance type and the countdown text. formatMillis expects a three-part time
     * there.
     */
    private void notifyMatch() {
        settingEvery();
        List<CashGamer> cashGamers = mCashCenter.getCashGamers();
        for (CashGamer cashGamer : cashGamers) {
            TLog.d(TAG, "notifyMatch cashGamer : " + cashGamer);
        }
        cashAdapter.setDatas(cashGamers);
        cashAdapter.notifyDataSetChanged();
        notifyFootView(); //刷新底部
        settingBanlanceType();
        formatMillis(); //根据选择的新值格式化


    }

    @Override
    public RxFragment getFragmentContext() {
        // This screen is an activity, so the fragment context asked for by ICash is null and
        // getContext supplies the activity instead.
        return null;
    }

    @Override
    public RxAppCompatActivity getContext() {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {

    }

    /**
     * Both callbacks act only for request code 100, the code used by qrcodeClick; a successful
     * grant opens the scanner with REQUEST_CODE.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 100) {
                Intent intent = new Intent(CashActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                ToastUtils.showShort(getResources().getString(R.string.reminder_camera));
            }
        }
    };

    /**
     * Asks for camera and storage access before scanning. The result arrives in the listener
     * above, not here.
     */
    public void qrcodeClick(View v) {
        AndPermission.with(this)
                .requestCode(100)
                .callback(listener)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    TLog.d(TAG, "onActivityResult qrcode : " + result);

                    // Only scanned strings that begin with the base URL of the DZ service are sent
                    // to the server; any other code is ignored without a message.
                    if (result.startsWith(HTTPCenter.baseUrl(HTTPCenter.DZ_SERVICE))) {
                        getQrcodeUser(result);
                    }


                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                }
            }
        }
    }

    private void getQrcodeUser(String result) {

        // The scanned text itself is the request URL, posted as a form that carries the current
        // token.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request;
        RequestBody body = new FormBody.Builder()
                .add("token", Constant.getToken())
                .build();

        request = new Request.Builder()
                .url(result)
                .post(body)
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort(getResources().getString(R.string.add_failed));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's worker thread; a parse error or a reply without
                // ret_data shows the add-failed toast and adds no one.
                String string = response.body().string();
                QrcodeUserModel qrcodeUserModel;
                try {
                    qrcodeUserModel = gson.fromJson(string, QrcodeUserModel.class);
                } catch (JsonSyntaxException e) {
                    qrcodeUserModel = null;
                }
                // A reply without a user (an error envelope or no JSON) adds nobody.
                final QrcodeUserEntity ret_data = qrcodeUserModel == null ? null : qrcodeUserModel.getRet_data();

                TLog.d(TAG, "onResponse : " + ret_data);
                if (ret_data == null) {
                    ToastUtils.showShort(getResources().getString(R.string.add_failed));
                    return;
                }

                // Adapter and list changes are moved to the UI thread. The scanned user goes
                // through addPlayer with addType true, so the userid check applies.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        cashGamers = mCashCenter.getCashGamers();
                        cashAdapter.notifyDataSetChanged();
                        addPlayer(ret_data.getNickname(), ret_data.getUserid(), true);
                    }
                });
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        TLog.d(TAG, "onSaveInstanceState : ");
    }
}
