/*
 * Drives the login screen against the server from TestSupport.server(): the SMS-code button and
 * its countdown, a wrong and then a right code, and the nickname screen, which trims the name and
 * opens home. One test also checks two pieces of HTTP plumbing directly. HTTPCallbackWrapper
 * passes a 500 error to the caller, and AddParameterInterceptor adds a token query parameter to
 * GET and HEAD requests but not to a PUT with a form body. Every test starts logged out with a
 * fresh LoginActivity from setUp.
 */
package com.lorrodex.tools.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrodex.tools.MainActivity;
import com.lorrodex.tools.R;
import com.lorrodex.tools.TestSupport;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.system.http.AddParameterInterceptor;
import com.lorrodex.tools.system.http.HTTPCallBack;
import com.lorrodex.tools.system.http.HTTPCallbackWrapper;
import com.lorrodex.tools.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import stubserver.StubServer;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** SMS code, login and nickname, through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Constant.setToken(null);
        // A fresh login screen per test, so button text and typed fields never carry over.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void codeRequestNeedsPhoneThenCountsDown() {
        Button button = login.findViewById(R.id.btn_count_down);
        button.performClick();
        // Posts the toast, which is shown from the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入手机号", toast());
        ShadowLooper.idleMainLooper(2, SECONDS);
        // Two seconds later the button still shows its idle label, so no countdown started without
        // a phone number.
        assertEquals("获取验证码", button.getText().toString());

        requestCode("13800000002");
        // 180-second countdown as it starts: 179 s left.
        assertEquals("179", button.getText().toString());
        // onTick turns MM:SS into seconds left
        ShadowLooper.idleMainLooper(70, SECONDS);
        // 179 − 70 = 109.
        assertEquals("109", button.getText().toString());
        ShadowLooper.idleMainLooper(60, SECONDS);
        // 109 − 60 = 49.
        assertEquals("49", button.getText().toString());
        ShadowLooper.idleMainLooper(50, SECONDS);
        // 49 − 50 would be below zero, so the countdown has finished and the idle label is back.
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void rightCodeLogsInNewUserToNickname() {
        String code = requestCode("13800000003");
        // Picks a six-digit code sure to differ from the one the server issued.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        // Runs the login request inline so its answer is already delivered when the asserts below
        // run.
        sync(() -> login.findViewById(R.id.btn_login).performClick());
        // A wrong code stores no token and leaves the screen open with nothing started.
        assertEquals("", Constant.getToken());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(R.id.et_code, code);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.await(login::isFinishing);
        assertNotEquals("", Constant.getToken());
        assertEquals(NickNameActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nicknameOpensHomeEmptyShowsServerMessage() {
        type(R.id.et_code, requestCode("13800000004"));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.await(login::isFinishing);
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        nick.findViewById(R.id.btn_confirm).performClick();
        // The empty-name message comes from the server's answer, so the test waits for the toast.
        TestSupport.await(() -> "昵称不能为空".equals(toast()));
        assertFalse(nick.isFinishing());

        ((EditText) nick.findViewById(R.id.et_nickname)).setText(" 小明 ");
        nick.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(nick::isFinishing);
        Intent next = shadowOf(nick).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The spaces around the typed name are trimmed before it is stored.
        assertEquals("小明", Constant.getNickName());
        assertEquals(Constant.LOGIN, Constant.getOperateType());
    }

    /** Every request: an HTTP error other than 401 reaches onError; common parameters keep each request's own. */
    @Test
    public void httpErrorsReachCallerAndParametersKeepEachRequest() throws Exception {
        List<String> seen = new ArrayList<>();
        // get() gives the observer the wrapper hands to requests; calling its onError directly
        // checks that a 500 reaches the caller's onError.
        new HTTPCallbackWrapper<ResultModel, ResultModel>(login, new HTTPCallBack<ResultModel, ResultModel>() {
            @Override
            public void onError(Throwable e) {
                seen.add("error " + ((HttpException) e).code());
            }
        }).get().onError(new HttpException(retrofit2.Response.error(500, ResponseBody.create(null, ""))));

        // Interceptors run in the order added, so the recording one sees each request after
        // AddParameterInterceptor has changed it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AddParameterInterceptor())
                .addInterceptor(chain -> {
                    Request sent = chain.request();
                    seen.add(sent.method() + " " + sent.url().encodedPath() + " " + sent.url().queryParameterNames());
                    // Answers 200 with an empty body itself, so no request leaves the client.
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(null, "")).build();
                }).build();
        client.newCall(new Request.Builder().url(server.url() + "a").build()).execute();
        client.newCall(new Request.Builder().url(server.url() + "b")
                .put(new FormBody.Builder().add("k", "v").build()).build()).execute();
        client.newCall(new Request.Builder().url(server.url() + "c").head().build()).execute();
        // GET /a and HEAD /c gain a token query parameter, and the PUT with a form body gains no
        // query parameter.
        assertEquals("[error 500, GET /a [token], PUT /b [], HEAD /c [token]]", seen.toString());
    }

    /** Asks for an SMS code on the login screen; the stand-in server's SMS is read back. */
    private String requestCode(String phone) {
        type(R.id.et_phone, phone);
        login.findViewById(R.id.btn_count_down).performClick();
        TestSupport.await(() -> server.codeFor(phone) != null);
        // Returns the code the server recorded for this phone.
        return server.codeFor(phone);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** utilcode's ToastUtils writes its text into the toast's own view. */
    private static String toast() {
        // Returns null when no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the requests started by action on this thread, then delivers their answers. */
    private static void sync(Runnable action) {
        // Schedulers.io() now returns a trampoline scheduler, so work subscribed on it runs inside
        // action on this thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            action.run();
        } finally {
            // Restored in finally so later requests use the normal io scheduler even if action
            // throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Delivers the answers posted back to the main looper.
        ShadowLooper.idleMainLooper();
    }
}
