/*
 * Presenter for the cash screen that only passes its view to BasePresenter.
 */
package com.lorrodex.tools.cash.mvp;

import com.lorrodex.tools.base.BasePresenter;

public class CashPresenter  extends BasePresenter<ICash> {

    public CashPresenter(ICash iBean) {
        super(iBean);
    }


}
