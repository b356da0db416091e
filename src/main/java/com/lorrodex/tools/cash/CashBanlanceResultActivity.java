/*
 * Shows the settled players from CashCenter with rank, player and amount columns, today's date,
 * and a head row naming the first, last and max-hand players. On setup, if CashCenter holds
 * players to settle, it asks CashResultPresenter to create the match, and createMatchSucces stores
 * the returned game id back in CashCenter. That game id feeds the save button, which pushes a
 * message, and the share icon or button, which fetches share content and opens the share panel.
 * The head row is refreshed in onResume, after setup has filled banlancePlayers.
 */
package com.lorrodex.tools.cash;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.adapter.CashResultAdapter;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.cash.mvp.CashResultPresenter;
import com.lorrodex.tools.cash.mvp.ICashResult;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.CreateGameEntity;
import com.lorrodex.tools.model.CreateGameModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.model.ResultResponse;
import com.lorrodex.tools.model.ShareGameModel;
import com.lorrodex.tools.model.ShareModel;
import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.system.center.TUMShareAgent;
import com.lorrodex.tools.system.http.HTTPCallBack;
import com.lorrodex.tools.system.http.HTTPCallbackWrapper;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.TLog;
import com.lorrodex.tools.widget.ReminderDialogs;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>CashBanlanceResultActivity CashBanlanceResultActivity</p>
 */
public class CashBanlanceResultActivity extends BaseTitleActivity
        implements ICashResult, View.OnClickListener {

    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.rl_gamer)
    LRecyclerView rlGamer;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.btn_match)
    Button btnMatch;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_head_root)
    LinearLayout rlHeadRoot;
    @BindView(R.id.tv_shark)
    TextView tvShark;
    @BindView(R.id.tv_fish)
    TextView tvFish;
    @BindView(R.id.tv_rich)
    TextView tvRich;
    @BindView(R.id.btn_share_1)
    Button btnShare1;
    public
    @BindView(R.id.iv_share)
    ImageView ivShare;
    private TextView tvLeft;
    private TextView tvMid;
    private TextView tvRight;
    private CashCenter cashInstance;
    private ReminderDialogs reminderDialog;

    protected CashResultPresenter cashResultPresenter;
    private CashResultAdapter cashResultAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    public int createRootTitleView(Bundle savedInstanceState) {
        return R.layout.activity_cash_balance_result;
    }

    @Override
    public void titleViewInit() {
        // Progress dialog for the share request; onClick shows it and both request callbacks
        // dismiss it.
        reminderDialog = new ReminderDialogs(this);
        ivShare.setOnClickListener(this);
        btnSave.setVisibility(View.VISIBLE);
        // The presenter reports back through this screen's ICashResult methods, such as
        // createMatchSucces.
        cashResultPresenter = new CashResultPresenter(this);
        cashInstance = CashCenter.getCashInstance();
        btnSave.setVisibility(View.GONE);
        putStatusBarColor(R.color.title_cash);
        putTitleBarColor(R.color.title_cash);

        putTitleText(getResources().getString(R.string.cash_scoring));
        putTitleTextColor(getResources().getColor(R.color.white));
        cashResultAdapter = new CashResultAdapter();
        // Kept in a field so notifyResultHead reads the same list the adapter shows.
        banlancePlayers = cashInstance.getBanlancePlayers();
        cashResultAdapter.setDatas(banlancePlayers);
        rlGamer.setLayoutManager(new LinearLayoutManager(this));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(cashResultAdapter);

        rlGamer.setAdapter(mLRecyclerViewAdapter);
        rlGamer.setPullRefreshEnabled(false);
        rlGamer.setLoadMoreEnabled(false);
        // Needs mLRecyclerViewAdapter and cashInstance from the lines above; it reads getTypeIsPre
        // for the last column's label.
        addHeadView();
        // Today's date in year.month.day form fills the match_date string.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String date = sDateFormat.format(new Date());
        tvDate.setText(getResources().getString(R.string.match_date, date));

        // A match is only created when there are players to settle; the count and settings all
        // come from CashCenter, and the result arrives in createMatchSucces or createMatchFailed.
        if (cashInstance.getWillBanlancedPlayers().size() > 0) {
            cashResultPresenter.createCashMatch(cashInstance.getGameType(), cashInstance.getWillBanlancedPlayers().size(),
                    cashInstance.getWillBanlancedPlayers(), cashInstance.getBanlanceType(), cashInstance.getCountDownTime(),
                    cashInstance.getEveryChip(), cashInstance.getEveryMoney(), cashInstance.getGameId());
        }
    }

    /**
     * 鲨鱼小胖最富土豪
     */
    private void notifyResultHead() {
        // Index of the player whose name goes in the rich label; compared with each list position
        // below.
        int maxHandPosition = cashInstance.getMaxHandPosition();
        TLog.d(TAG, "notifyResultHead maxHandPosition : " + maxHandPosition);
        // With a null or empty list, the head row's visibility is left as it was.
        if (banlancePlayers != null) {
            for (int position = 0; position < banlancePlayers.size(); position++) {
                TLog.d(TAG, "notifyResultHead position : " + position);
                TLog.d(TAG, "notifyResultHead banlancePlayers.size() : " + banlancePlayers.size());
                TLog.d(TAG, "notifyResultHead size : " + banlancePlayers.size());

                CashGamer cashGamer = banlancePlayers.get(position);
                // allBalance decides whether the head row is shown; it is checked on every pass,
                // so the answer on the last row sets the final visibility.
                if (cashInstance.allBalance()) {
                    rlHeadRoot.setVisibility(View.VISIBLE);
                    // The first row fills the shark label and the last row the fish label; with a
                    // single player, position 0 is both, and the else-if leaves only the shark
                    // label set.
                    if (position == 0) {
                        TLog.d(TAG, "notifyResultHead position 鲨鱼 : " + cashGamer.getNickname());
                        tvShark.setText(cashGamer.getNickname());
                    } else if (position == banlancePlayers.size() - 1) {
                        tvFish.setText(cashGamer.getNickname());
                        TLog.d(TAG, "notifyResultHead position 大鱼 : " + cashGamer.getNickname());
                    }
                    // A separate check, so the same player can also be the richest: with 3 players
                    // and maxHandPosition 0, row 0 fills both the shark and rich labels.
                    if (position == maxHandPosition) {
                        tvRich.setText(cashGamer.getNickname());
                        TLog.d(TAG, "notifyResultHead position boss : " + cashGamer.getNickname());
                    }
                } else {
                    rlHeadRoot.setVisibility(View.GONE);
                }
            }
        }
    }

    private void addHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.item_cash_user_head, (ViewGroup) findViewById(android.R.id.content), false);
        mLRecyclerViewAdapter.addHeaderView(headView);
        tvLeft = headView.findViewById(R.id.tv_left);
        tvMid = headView.findViewById(R.id.tv_mid);
        tvRight = headView.findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        // Column labels are rank and player; the last column reads settlement amount for the pre
        // type and profit or loss otherwise.
        tvLeft.setText("排名");
        tvMid.setText("选手");
        if (cashInstance.getTypeIsPre()) {
            tvRight.setText("结算金额");
        } else {
            tvRight.setText("盈亏");
        }
    }

    @Override
    public void titleViewOperation() {

    }

    @OnClick({R.id.btn_match, R.id.btn_share_1, R.id.btn_save})
    public void onViewClicked(View view) {
        // The match button just closes the screen, save pushes a message for the current game id,
        // and the share button reuses the share icon's click path.
        switch (view.getId()) {
            case R.id.btn_match:
                finish();
                break;
            case R.id.btn_save:
                cashResultPresenter.pushMessage(cashInstance.getGameId());
                break;
            case R.id.btn_share_1:
                onClick(ivShare);
                break;
            default:
                break;
        }
    }

    @Override
    public void createMatchSucces(CreateGameModel success) {
        CreateGameEntity ret_data = success.getRet_data();
        TLog.d(TAG, "createMatchSucces : " + ret_data);
        // The numeric id is stored as text, so 42 becomes "42", and later push and share requests
        // use the server's id.
        cashInstance.setGameId(ret_data.getGameId() + "");
    }

    @Override
    public void createMatchFailed(CreateGameModel failed) {

    }

    @Override
    public void pushMessageSuccess(ResultModel success) {
        ToastUtils.showShort(success.getRetMsg());
    }

    @Override
    public void pushMessageFailed(ResultModel failed) {
        ToastUtils.showShort(failed.getRetMsg());
    }

    /**
     * Set in titleViewInit and read by notifyResultHead.
     */
    private List<CashGamer> banlancePlayers;

    @Override
    public RxFragment getFragmentContext() {
        // This screen is an activity, so there is no fragment to return; getContext returns the
        // host.
        return null;
    }

    @Override
    public RxAppCompatActivity getContext() {
        return this;
    }

    /**
     * Network failures reported here produce no message on this screen.
     */
    @Override
    public void onNetFailed(ResultResponse resultResponse) {

    }

    /**
     * Asks the server for share content for the current game id, shows the progress dialog while
     * waiting, and opens the share panel with the returned image, description, link and title.
     */
    @Override
    public void onClick(View view) {
        reminderDialog.show();
        final HTTPCallbackWrapper<ShareGameModel, ShareGameModel> httpCallbackWrapper = new HTTPCallbackWrapper<ShareGameModel, ShareGameModel>(this, new HTTPCallBack<ShareGameModel, ShareGameModel>() {

            @Override
            public void onSuccess(ShareGameModel success) {
                super.onSuccess(success);
                reminderDialog.dismiss();
                // Only a non-null reply with ret_code "200" and data opens the share panel; any
                // other reply just closes the dialog.
                if (success != null && TextUtils.equals(success.getRet_code(), "200")) {
                    ShareGameModel.RetDataEntity ret_data = success.getRet_data();
                    if (ret_data != null) {
                        ShareModel shareModel = new ShareModel();
                        shareModel.setImgHref(ret_data.getImages());
                        shareModel.setShareDesc(ret_data.getDesrc());
                        shareModel.setTargetHref(ret_data.getLink());
                        shareModel.setTitle(ret_data.getTitle());
                        shareModel.setUmShareListener(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                TLog.d(TAG, "onResult TUMShareAgent SHARE_MEDIA : " + share_media);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                TLog.d(TAG, "onError TUMShareAgent SHARE_MEDIA : " + share_media + " Throwable : " + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                            }
                        });
                        TUMShareAgent shareAgent = new TUMShareAgent(CashBanlanceResultActivity.this);
                        shareAgent.setShareModel(shareModel);
                        shareAgent.open();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Dismissing on error too keeps the dialog from staying up after a failed request.
                reminderDialog.dismiss();
            }
        });
        // Uses the game id CashCenter holds at tap time, which createMatchSucces replaces once the
        // match is created.
        HTTPCenter.getWrapper().shareGame(cashInstance.getGameId(), "1", httpCallbackWrapper);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The head row is rebuilt on every resume from banlancePlayers and CashCenter's allBalance
        // result.
        notifyResultHead();

    }
}
