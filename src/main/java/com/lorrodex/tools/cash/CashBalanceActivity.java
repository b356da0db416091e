/*
 * Settlement screen listing the players held by the CashCenter singleton, with a header row and a
 * read-only footer row labelled Total. titleViewInit builds the list adapter, wraps it so it can
 * take the header and footer, and prepares a confirmation dialog; every text change the adapter
 * reports reruns notifyFootView, which sums each player's hands into CashCenter and shows its chip
 * total. The balance button runs CashCenter's checks in turn and either shows a toast, asks for
 * confirmation, or moves on through toCashResult.
 */
package com.lorrodex.tools.cash;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.adapter.CashAdapter;
import com.lorrodex.tools.adapter.CashBalanceAdapter;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.utils.DIntent;
import com.lorrodex.tools.utils.ReminderDialog;
import com.lorrodex.tools.utils.TLog;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * <p>CashBalanceActivity CashActivity</p>
 */
public class CashBalanceActivity extends BaseTitleActivity implements BaseRvAdapter.IHolderStatus, OnChildItemClicklistener, CashAdapter.onTextChangeListener, ReminderDialog.onConfimListener {

    @BindView(R.id.rl_gamer_banlance)
    LRecyclerView rlGamerBanlance;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.btn_balance)
    Button btnBalance;
    CashBalanceAdapter cashBalanceAdapter;
    private TextView tvName;
    private EditText etSurplusChip;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ReminderDialog rdReminderBanlance;
    private View foot1View;


    private CashCenter mCashCenter = CashCenter.getCashInstance();
    /**
     * Field initializers run before titleViewInit, so this list is ready when it is handed to the
     * adapter.
     */
    protected List<CashGamer> cashGamers = mCashCenter.getCashGamers();


    @Override
    public int createRootTitleView(Bundle savedInstanceState) {
        return R.layout.activity_cash_balance;
    }

    @Override
    public void titleViewInit() {

        putStatusBarColor(R.color.title_cash);
        putTitleBarColor(R.color.title_cash);

        putTitleText(getResources().getString(R.string.balance_string));
        putTitleTextColor(getResources().getColor(R.color.white));

        cashBalanceAdapter = new CashBalanceAdapter();
        mLinearLayoutManager = new LinearLayoutManager(this);
        rlGamerBanlance.setLayoutManager(mLinearLayoutManager);
        cashBalanceAdapter.setDatas(cashGamers);
        cashBalanceAdapter.setHolderStausListenter(this);
        cashBalanceAdapter.setOnItemChildClicklistener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(cashBalanceAdapter);
        rlGamerBanlance.setAdapter(mLRecyclerViewAdapter);
        // The list only shows the players already held, so pull-to-refresh and load-more are
        // turned off.
        rlGamerBanlance.setPullRefreshEnabled(false);
        rlGamerBanlance.setLoadMoreEnabled(false);
        // Must follow the adapter setup: it adds views to mLRecyclerViewAdapter, and its
        // notifyFootView reads the data set just above.
        addHeadFootView();

        // Built once and shown from onViewClicked when validateBanlance is true; confirming leads
        // to toCashResult through onConfirm.
        rdReminderBanlance = new ReminderDialog(this).setStyle(ReminderDialog.REMINDER).setReminder(getResources().getString(R.string.reminder_banlance)).create();
        rdReminderBanlance.setOnConfimListener(this);
    }

    private void addHeadFootView() {
        View headView = getLayoutInflater().inflate(R.layout.item_cash_user_head, (ViewGroup) findViewById(android.R.id.content), false);
        foot1View = getLayoutInflater().inflate(R.layout.item_cash_user_foot_add_gamer, (ViewGroup) findViewById(android.R.id.content), false);

        TextView tvMid = headView.findViewById(R.id.tv_mid);
        tvMid.setVisibility(View.VISIBLE);
        // Zero width with weight 1 lets the middle header label take the row's leftover width,
        // shifted 20dp to the right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.leftMargin = dip2px(this, 20);

        tvMid.setLayoutParams(layoutParams);
        tvMid.setText(getResources().getString(R.string.surplus_chip));
        headView.findViewById(R.id.tv_right).setVisibility(View.GONE);
        // The shared footer layout becomes a totals row: the second footer and the operation
        // buttons are hidden and the chip field is shown.
        foot1View.findViewById(R.id.rl_foot2).setVisibility(View.GONE);
        foot1View.findViewById(R.id.et_surplus_chip).setVisibility(View.VISIBLE);
        foot1View.findViewById(R.id.ll_operation_group).setVisibility(View.GONE);
        mLRecyclerViewAdapter.addHeaderView(headView);
        mLRecyclerViewAdapter.addFooterView(foot1View);
        tvName = foot1View.findViewById(R.id.tv_name);
        etSurplusChip = foot1View.findViewById(R.id.et_surplus_chip);
        cashBalanceAdapter.setOnTextChangeListener(this);
        tvName.setText("Total");
        // Fills the totals once, before any text change arrives.
        notifyFootView();

    }


    /**
     * 根据手机分辨率从dp转成px
     *
     * @param context Context 上下文
     * @param dpValue float dp
     * @return int px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // plus 0.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void titleViewOperation() {

    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter baseRvAdapter) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }


    private void notifyFootView() {
        int total = 0;
        List<CashGamer> datas = cashBalanceAdapter.getDatas();
        TLog.e(TAG, "notifyFootView datas size : " + datas.size());
        // The hands of all players are summed (for example 2, 1 and 3 give 6) and stored as the
        // total buy count before the chip total is read back for display.
        if (datas.size() > 0) {
            for (CashGamer gamer : datas) {
                int hand = gamer.getHand();
                total = total + hand;
            }
            mCashCenter.setTotalBuyNum(total);
            etSurplusChip.setText(mCashCenter.getTotalChip() + "");
            // The field only displays the total, so it cannot take focus or input.
            etSurplusChip.setFocusable(false);
            etSurplusChip.setEnabled(false);
        } else {
            // With no players the total buy count is reset to 0 and the field shows 0.
            mCashCenter.setTotalBuyNum(0);
            etSurplusChip.setText("0");
            etSurplusChip.setFocusable(false);
            etSurplusChip.setEnabled(false);
        }
        // The footer colour follows the parity of the player count: 3 players pick cash_gamer_1, 4
        // pick cash_gamer_0.
        if (datas.size() % 2 == 0) {
            foot1View.findViewById(R.id.rowFG).setBackgroundResource(R.color.cash_gamer_0);
        } else if (datas.size() % 2 == 1) {
            foot1View.findViewById(R.id.rowFG).setBackgroundResource(R.color.cash_gamer_1);
        }
    }

    @Override
    public void beforeTextChanged() {

    }

    @Override
    public void onTextChanged() {
        notifyFootView();
    }

    @OnClick(R.id.btn_balance)
    public void onViewClicked() {

        // Checks run in order and the first match decides: no chips, then a chip error, then a
        // balance case that needs confirmation; only when none match does it go straight to the
        // result.
        if (mCashCenter.validateNoChip()) {
            ToastUtils.showShort(getResources().getString(R.string.reminder_no_chip));
        } else if (mCashCenter.validateChipError()) {
            ToastUtils.showShort(getResources().getString(R.string.reminder_chip_error));
        } else if (mCashCenter.validateChipError()) {
            ToastUtils.showShort(getResources().getString(R.string.reminder_chip_error));
        } else if (mCashCenter.validateBanlance()) {
            rdReminderBanlance.show();
        } else {
            toCashResult();
        }
    }

    @Override
    public void onConfirm(ReminderDialog reminderDialog, View view) {
        toCashResult();
    }

    @Override
    public void onCancel(ReminderDialog reminderDialog, View view) {

    }

    /**
     * Opens the result screen, then has CashCenter prepare the players that screen reads through
     * getBanlancePlayers, and closes this screen so Back does not return to it.
     */
    public void toCashResult() {
        DIntent.toCashResult(this);
        mCashCenter.getBanlancePlayersWrapper();
        finish();
    }
}
