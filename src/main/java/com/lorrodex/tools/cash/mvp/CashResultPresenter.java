/*
 * Sends cash-game requests through the shared HTTP wrapper and reports each outcome to the
 * ICashResult view held by BasePresenter. Each public method builds an HTTPCallbackWrapper from
 * the view's context and an anonymous callback. It then hands that wrapper, with the request
 * arguments, to HTTPCenter.getWrapper(). The callback judges the response by its ret_code and
 * calls either the success or the failure method on the view.
 */
package com.lorrodex.tools.cash.mvp;

import com.lorrodex.tools.base.BasePresenter;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.CreateGameModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.model.ResultResponse;
import com.lorrodex.tools.system.http.HTTPCallBack;
import com.lorrodex.tools.system.http.HTTPCallbackWrapper;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.TLog;

import java.util.List;

public class CashResultPresenter extends BasePresenter<ICashResult> {

    public CashResultPresenter(ICashResult iBean) {
        super(iBean);
    }

    public void createCashMatch( String gameType, int playerNum, List<CashGamer> userArr,
                                int checkOutMethod, String duration, int chipDepth, int initialChip, String gameId) {

		// Only onSuccess is overridden in this callback, so this presenter reacts only to
		// responses delivered there.
		HTTPCallbackWrapper<CreateGameModel, ResultResponse> wapper = new HTTPCallbackWrapper<CreateGameModel, ResultResponse>(iBean.getContext(),
                new HTTPCallBack<CreateGameModel, ResultResponse>() {

                @Override
                    public void onSuccess(CreateGameModel resultModel) {
                        TLog.d(TAG, "createCashMatch CreateGameModel : " + resultModel);
                        // A null model, or any ret_code other than 200, counts as a failure, and
                        // the possibly null model is passed as is to createMatchFailed.
                        if (resultModel != null && resultModel.getRet_code() == 200) {
                            iBean.createMatchSucces(resultModel);
                        } else {
                            iBean.createMatchFailed(resultModel);
                        }
                }


        });

        HTTPCenter.getWrapper().createCashGame( gameType, playerNum, userArr,
                checkOutMethod, duration, chipDepth, initialChip, gameId, wapper);
    }

    public void pushMessage(String gameId) {
        HTTPCallbackWrapper<ResultModel, ResultModel> wapper = new HTTPCallbackWrapper<ResultModel, ResultModel>(iBean.getContext(),
                new HTTPCallBack<ResultModel, ResultModel>() {

                    @Override
                    public void onSuccess(ResultModel resultModel) {
                        // Unlike createCashMatch, a null model counts as success here; only a
                        // non-null model whose ret_code is not 200 is reported as a failure.
                        if (resultModel != null && resultModel.getRet_code() != 200) {
                            iBean.pushMessageFailed(resultModel);
                        } else {
                            iBean.pushMessageSuccess(resultModel);
                        }

                    }


                });

        HTTPCenter.getWrapper().pushMessage(gameId, wapper);

    }



}
