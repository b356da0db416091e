/*
 * Collects a nickname and posts it to the server through HTTPCenter. If the reply has ret_code
 * 200, the stored operate type becomes LOGIN, the main screen opens and the nickname is saved in
 * Constant. Any other code shows the server's message as a toast and keeps the form open.
 */
package com.lorrodex.tools.login;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseActivity;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.system.http.HTTPCallBack;
import com.lorrodex.tools.system.http.HTTPCallbackWrapper;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.DIntent;

public class NickNameActivity extends BaseActivity {
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    public int createRootView(Bundle savedInstanceState) {
        return R.layout.activity_nickname;
    }

    @Override
    public void init() {
        putStatusBarColor(R.color.nickname_bg);
        // The cast expects the layout to give this field a GradientDrawable background; any other
        // drawable type throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) etNickname.getBackground();
        drawable.setColor(getResources().getColor(R.color.black));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void operation() {

    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Trimming turns a blank entry into an empty string, and that empty string is
                // still sent.
                String nickName = etNickname.getText().toString().trim();
                addNickName(nickName);
                break;
        }
    }

    public void addNickName(String nickName) {
        HTTPCallbackWrapper<ResultModel, ResultModel> wrapper = new HTTPCallbackWrapper<>(this, new HTTPCallBack<ResultModel, ResultModel>() {


            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(ResultModel success) {

                if (success.getRet_code() == 200) {
                    // With LOGIN stored, LoginActivity.operation sends a later launch that has a
                    // token to the main screen rather than back here.
                    Constant.setOperateType(Constant.LOGIN);
                    DIntent.toMain(NickNameActivity.this);
                    finishAfterTransition();

                    Constant.setNickName(nickName);
                }else {
                    ToastUtils.showShort(success.getRetMsg());
                }

            }
        });

        HTTPCenter.getWrapper().addNickName(nickName, wrapper);
    }
}
