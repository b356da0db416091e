/*
 * Shows the final standings of an SNG match and registers the match with the server. On setup it
 * picks SngCenter's QR-code or non-QR player list and shows it in an LRecyclerView under a header
 * row. It then sends createSngGame with SngCenter's settings, and a 200 response writes the
 * returned game id back into SngCenter. The share icon asks the server for share data for that id
 * and opens the share panel with it. Destroying the screen clears and resets SngCenter.
 */
package com.lorrodex.tools.sng;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lorrodex.tools.R;
import com.lorrodex.tools.adapter.SngResultAdapter;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.CreateGameEntity;
import com.lorrodex.tools.model.CreateGameModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.model.ShareGameModel;
import com.lorrodex.tools.model.ShareModel;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.system.center.TUMShareAgent;
import com.lorrodex.tools.system.http.HTTPCallBack;
import com.lorrodex.tools.system.http.HTTPCallbackWrapper;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.TLog;
import com.lorrodex.tools.widget.ReminderDialogs;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class SngResultActivity extends BaseTitleActivity implements View.OnClickListener {


    @BindView(R.id.rl_gamer)
    LRecyclerView rlGamer;
    /**
     * Shared singleton, read here for settings and players and written back with the new game id.
     */
    protected SngCenter sngCenter;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    private List<CashGamer> gamers;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Progress dialog kept up while the share request is in flight.
     */
    private ReminderDialogs reminderDialog;
    private SngResultAdapter sngResultAdapter;

    @Override
    public int createRootTitleView(Bundle savedInstanceState) {
        return R.layout.activity_sng_result;
    }

    @Override
    public void titleViewInit() {

        reminderDialog = new ReminderDialogs(SngResultActivity.this);

        ivShare.setOnClickListener(this);

        sngCenter = SngCenter.getSngInstance();


        // The list shown depends on how players were added; the same flag decides the header
        // columns below.
        if (sngCenter.isAddPlayer4Qrcode()) {

            gamers = sngCenter.getIsQrcode();

        } else {

            gamers = sngCenter.getIsntQrcode();

        }

        putStatusBarColor(R.color.title_cash);

        putTitleBarColor(R.color.title_cash);

        putTitleText(getResources().getString(R.string.match_result));

        sngResultAdapter = new SngResultAdapter();

        rlGamer.setLayoutManager(new LinearLayoutManager(this));

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(sngResultAdapter);

        rlGamer.setAdapter(mLRecyclerViewAdapter);

        sngResultAdapter.setDatas(gamers);

        // Inflated with no parent, so layout attributes on the header's root element are not
        // applied.
        View headerView = getLayoutInflater().inflate(R.layout.item_sng_result_head, null);

        View tv_name = headerView.findViewById(R.id.tv_name);

        View tv_buy_num = headerView.findViewById(R.id.tv_buy_num);

        if (sngCenter.isAddPlayer4Qrcode()) {
            tv_name.setVisibility(View.VISIBLE);
            tv_buy_num.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the name and buy-count columns.
            tv_name.setVisibility(View.INVISIBLE);
            tv_buy_num.setVisibility(View.INVISIBLE);
        }

        mLRecyclerViewAdapter.addHeaderView(headerView);

        // Neither refresh nor paging is used on this list.
        rlGamer.setPullRefreshEnabled(false);

        rlGamer.setLoadMoreEnabled(false);

        //创建SNG比赛

        HTTPCallBack<CreateGameModel, ResultModel> listenHttp = new HTTPCallBack<CreateGameModel, ResultModel>() {

            @Override
            public void onSuccess(CreateGameModel createGameModel) {
                super.onSuccess(createGameModel);

                TLog.d(TAG, "onsuccess : " + createGameModel);

                if (createGameModel != null) {

                    // Only a 200 code with non-null data updates the id; any other reply leaves
                    // SngCenter's game id as it was. The code is compared as an int here, while
                    // the share reply compares a string.
                    if (createGameModel.getRet_code() == 200) {

                        CreateGameEntity ret_data = createGameModel.getRet_data();

                        if (ret_data != null) {
                            // Turned into text, so 1523 becomes "1523", the form later passed to
                            // shareGame.
                            sngCenter.setGameId(ret_data.getGameId() + "");
                        }
                    }
                }
            }
        };

        HTTPCallbackWrapper<CreateGameModel, ResultModel> httpCallbackWrapper = new HTTPCallbackWrapper<>(this, listenHttp);

        // Every argument comes from SngCenter, including the game id it already holds. The
        // second-to-last number is getRebuy() minus getPlayerNum(), so 12 and 9 give 3. The
        // request is sent on each titleViewInit.
        HTTPCenter.getWrapper().createSngGame(sngCenter.getGameName(),
                "sng",
                sngCenter.getChipDepth(),
                sngCenter.getInitialChip(),
                sngCenter.getBlindingTime(),
                sngCenter.getInitialBlind(),
                sngCenter.getRebuy(),
                sngCenter.getRaceType(),
                sngCenter.getCreateType(),
                sngCenter.getPlayerNum(),
                sngCenter.getGameId(),
                sngCenter.getRebuy() - sngCenter.getPlayerNum(),
                gamers, httpCallbackWrapper);

    }


    @Override
    public void titleViewOperation() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both clear and reset run on the shared singleton when this screen is destroyed.
        sngCenter.clear();

        sngCenter.reset();

    }

    @Override
    public void onClick(View v) {

        // The dialog stays up until the share request succeeds or fails; both paths dismiss it.
        reminderDialog.show();

        HTTPCallBack<ShareGameModel, ShareGameModel> callBack = new HTTPCallBack<ShareGameModel, ShareGameModel>() {
            @Override
            public void onSuccess(final ShareGameModel shareGameModel) {
                super.onSuccess(shareGameModel);

                reminderDialog.dismiss();

                if (shareGameModel != null) {

                    // Share replies carry ret_code as a string, hence TextUtils.equals against
                    // "200". A non-200 code or missing data only closes the dialog, with no share
                    // panel.
                    if (TextUtils.equals(shareGameModel.getRet_code(), "200")) {


                        ShareGameModel.RetDataEntity shareData = shareGameModel.getRet_data();

                        if (shareData != null) {

                            // Maps the server's image, description, link and title onto the model
                            // that TUMShareAgent opens.
                            ShareModel shareModel = new ShareModel();

                            shareModel.setImgHref(shareData.getImages());

                            shareModel.setShareDesc(shareData.getDesrc());

                            shareModel.setTargetHref(shareData.getLink());

                            shareModel.setTitle(shareData.getTitle());

                            shareModel.setUmShareListener(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            });

                            TUMShareAgent shareAgent = new TUMShareAgent(SngResultActivity.this);

                            shareAgent.setShareModel(shareModel);

                            shareAgent.open();

                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reminderDialog.dismiss();
            }
        };

        HTTPCallbackWrapper<ShareGameModel, ShareGameModel> httpCallbackWrapper = new HTTPCallbackWrapper<>(this, callBack);

        // Sends whatever game id SngCenter holds at click time; if the create reply has not
        // arrived yet, that is the id held before it.
        HTTPCenter.getWrapper().shareGame(sngCenter.getGameId(), "1", httpCallbackWrapper);
    }

}
