/*
 * Holds the object of type T a presenter reports to, plus a log tag.
 */
package com.lorrodex.tools.base;

public class BasePresenter<T> {
    public String TAG = getClass().getSimpleName();
    /**
     * 承载Presenter操作的对象
     */
    public T iBean;

    public BasePresenter(T iBean) {
        this.iBean = iBean;
    }
}
