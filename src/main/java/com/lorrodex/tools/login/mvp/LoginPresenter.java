/*
 * Turns the view's two requests into HTTP calls: validate asks for a code for a phone number, and
 * login submits phone and code. Each call wraps a callback in an HTTPCallbackWrapper built on the
 * view's activity context. The callback sends the reply to the matching ILogin success or failure
 * method. A ret_code of 200 is the only success.
 */
package com.lorrodex.tools.login.mvp;

import android.text.TextUtils;

import com.lorrodex.tools.base.BasePresenter;
import com.lorrodex.tools.model.LoginModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.model.ResultResponse;
import com.lorrodex.tools.system.http.HTTPCallBack;
import com.lorrodex.tools.system.http.HTTPCallbackWrapper;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.TLog;

public class LoginPresenter extends BasePresenter<ILogin> {
    public LoginPresenter(ILogin iBean) {
        super(iBean);
    }

    public void validate(String phone){
        HTTPCallbackWrapper<ResultModel, ResultResponse> wrapper
                = new HTTPCallbackWrapper<ResultModel, ResultResponse>(iBean.getContext(), new HTTPCallBack<ResultModel, ResultResponse>() {
            @Override
            public void onSuccess(ResultModel success) {
                TLog.e(TAG, "validate : "+ success);
                // A null reply counts as failure and is passed on as null, so the view's failure
                // callbacks have to accept a null argument.
                if (success != null) {
                    if (success.getRet_code() == 200){
                        iBean.validateSuccess(success);
                    }else {
                        iBean.validateFailed(success);
                    }
                }else {
                    iBean.validateFailed(success);
                }
            }
        });
        HTTPCenter.getWrapper().validate(phone, wrapper);
    }


    public void login(String phone, String code) {

        HTTPCallbackWrapper<LoginModel, ResultResponse> wrapper
                = new HTTPCallbackWrapper<LoginModel, ResultResponse>(iBean.getContext(), new HTTPCallBack<LoginModel, ResultResponse>() {

            @Override
            public void onSuccess(LoginModel success) {
                TLog.d(TAG, "login success : " + success) ;
                // 查看登陆
                if (success != null){
                    // Compares the code as text: 200 becomes "200" and goes to loginSuccess, while
                    // 401 becomes "401" and goes to loginFailed.
                    if (TextUtils.equals(success.getRetCode() + "", "200")){
                        iBean.loginSuccess(success);
                    }else {
                        iBean.loginFailed(success);
                    }
                }else {
                    iBean.loginFailed(success);
                }
            }
        });

        // login
        HTTPCenter.getWrapper().login(phone, code, wrapper);
    }

}
