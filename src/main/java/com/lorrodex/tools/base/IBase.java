/*
 * Contract a screen offers its presenter: the Rx lifecycle-aware fragment or activity that hosts
 * it, and a hook for failed network responses.
 */
package com.lorrodex.tools.base;

import com.lorrodex.tools.model.ResultResponse;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 基类
 */

public interface IBase {


    RxFragment getFragmentContext();

    RxAppCompatActivity getContext();

    void onNetFailed(ResultResponse failed);
}
