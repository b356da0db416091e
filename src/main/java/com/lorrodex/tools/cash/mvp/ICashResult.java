/*
 * View callbacks that CashResultPresenter calls with the result of creating a cash game and of
 * pushing a message.
 */
package com.lorrodex.tools.cash.mvp;

import com.lorrodex.tools.base.IBase;
import com.lorrodex.tools.model.CreateGameModel;
import com.lorrodex.tools.model.ResultModel;

public interface ICashResult extends IBase {


    void createMatchSucces(CreateGameModel resultModel);

    void createMatchFailed(CreateGameModel resultModel);

    void pushMessageSuccess(ResultModel resultModel);

    void pushMessageFailed(ResultModel resultModel);

}
