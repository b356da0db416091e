/*
 * Drives phone-number login: the user asks for a verification code, which starts a countdown shown
 * on the code button, then submits phone and code through LoginPresenter, which reports back
 * through the ILogin methods. The login result is stored in Constant, and that stored result picks
 * the next screen. operation checks Constant first, so a saved token skips the form. The countdown
 * built in init is cancelled on login success and again in onDestroy.
 */
package com.lorrodex.tools.login;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseActivity;
import com.lorrodex.tools.login.mvp.ILogin;
import com.lorrodex.tools.login.mvp.LoginPresenter;
import com.lorrodex.tools.model.LoginEntity;
import com.lorrodex.tools.model.LoginModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.model.ResultResponse;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.CountDownUtils;
import com.lorrodex.tools.utils.DIntent;
import com.lorrodex.tools.utils.TLog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Description: 登陆
 */
public class LoginActivity extends BaseActivity implements
        CountDownUtils.CountDownUtilsListener, ILogin {

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_count_down)
    Button btnCountDown;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private CountDownUtils countDownUtils;
    private LoginPresenter loginPresenter;

    @Override
    public int createRootView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        TLog.d(TAG, "LoginActivity start");
        putStatusBarColor(R.color.bg_cash);
        // 180 秒倒计时
        countDownUtils = new CountDownUtils(0,0,180, 1000, CountDownUtils.NORMAL);
        // Both fields are set only here and are used without null checks by the click handler,
        // loginSuccess and onDestroy, so init has to run before any of them.
        countDownUtils.setCountDownUtilsListener(this);

        loginPresenter = new LoginPresenter(this);

    }

    /**
     * RequiresApi matches finishAfterTransition, which exists from Lollipop (API 21). With a saved
     * token, REGISTER leads to nickname entry and LOGIN to the main screen; any other operate type
     * leaves the login form showing.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void operation() {
        TLog.d(TAG, "LoginActivity operation");
        if(!TextUtils.isEmpty(Constant.getToken())){
            int operateType = Constant.getOperateType();
            TLog.d(TAG, "operateType : " + operateType);
            if (operateType == Constant.REGISTER){
                DIntent.toNickName(this);
                finishAfterTransition();
            }else if(operateType == Constant.LOGIN){
                DIntent.toMain(this);
                finishAfterTransition();
            }
        }
    }

    @OnClick({R.id.btn_count_down, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_count_down:
                String phontNum = etPhone.getText().toString().trim();

                // Clicks while the countdown runs are ignored. An empty phone shows a toast and
                // breaks out before any request, so the timer does not start; otherwise the
                // countdown starts as soon as the request is sent, without waiting for the reply.
                if (!countDownUtils.isRunning()){
                    if (TextUtils.isEmpty(phontNum)){
                        ToastUtils.showShort(getResources().getString(R.string.reminder_input_phone_number));
                        break;
                    }

                    loginPresenter.validate(phontNum);
                    // 开始计时
                    countDownUtils.start();
                }

                break;
            case R.id.btn_login:
                phontNum = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // Phone is checked before code, so with both empty only the phone reminder shows;
                // the code reminder reuses the get-code button's label string.
                if (TextUtils.isEmpty(phontNum)){
                    ToastUtils.showShort(getResources().getString(R.string.reminder_input_phone_number));
                    break;
                }
                if (TextUtils.isEmpty(code)){
                    ToastUtils.showShort(getResources().getString(R.string.get_validate_code));
                    break;
                }

                loginPresenter.login(phontNum, code);

                break;
        }
    }

    @Override
    public void onTick(String millisUntilFinished) {
        TLog.d(TAG, "onTick millisUntilFinished : " + millisUntilFinished);
        // Reads the text as minutes:seconds and shows whole seconds. For "03:00" the first part is
        // not "00", so its zeros are stripped to "3", giving 3*60+0 = 180. For "00:45" the second
        // part "45" is shown unchanged.
        String[] split = millisUntilFinished.split(":");
        if (!split[0].equals("00")){
            int timerT = Integer.valueOf(split[0].replace("0","")) * 60
                    + Integer.valueOf(split[1]);
            split[1] = timerT + "";
        }
        btnCountDown.setText(split[1]);
    }

    @Override
    public void onFinish() {
        btnCountDown.setText(getResources().getString(R.string.get_validate_code));
    }

    @Override
    public RxFragment getFragmentContext() {
        return null;
    }

    @Override
    public RxAppCompatActivity getContext() {
        return LoginActivity.this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {

    }

    @Override
    public void validateSuccess(ResultModel resultModel) {
    }

    @Override
    public void validateFailed(ResultModel resultModel) {

    }

    @Override
    public void loginSuccess(LoginModel loginModel) {
        TLog.d(TAG, "loginModel : " + loginModel.toString());
        // finish only marks the activity to close, so the lines below still run: they store
        // operate type, nickname and user id in Constant, then apply the same REGISTER/LOGIN
        // routing as operation.
        finish();
        countDownUtils.cancel();

        LoginEntity entity = loginModel.getRetData();

        Constant.setOperateType(entity.getOperateType());
        Constant.setNickName(entity.getNickName());
        Constant.setUserid(entity.getUserid());

        if (entity.getOperateType() == Constant.REGISTER){
            DIntent.toNickName(this);
        }else if(entity.getOperateType() == Constant.LOGIN){
            DIntent.toMain(this);
        }
    }

    @Override
    public void loginFailed(LoginModel loginModel) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown along with the activity; on the login-success path cancel has
        // already run once.
        countDownUtils.cancel();
    }

}
