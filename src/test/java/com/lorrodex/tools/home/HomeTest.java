/*
 * Runs a user through the login and nickname screens against the server from TestSupport.server(),
 * then checks the home screen: the nickname, the QR image (also when offline, from the cache) and
 * the push registration id the server records for the token. A token the server does not know
 * sends home back to login and clears it. A CashResultPresenter hosted by a logged-in screen
 * creates a game and then pushes a message for that game id and for an unknown one. Each test
 * starts logged out because setUp sets the token to null.
 */
package com.lorrodex.tools.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.tools.MainActivity;
import com.lorrodex.tools.R;
import com.lorrodex.tools.TestSupport;
import com.lorrodex.tools.cash.mvp.CashResultPresenter;
import com.lorrodex.tools.cash.mvp.ICashResult;
import com.lorrodex.tools.login.LoginActivity;
import com.lorrodex.tools.login.NickNameActivity;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.CreateGameModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.model.ResultResponse;
import com.lorrodex.tools.utils.Constant;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home and the game message push, for a user logged in through the screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Constant.setToken(null);
    }

    @Test
    public void homeShowsNicknameQrCodeAndSendsRegistrationId() {
        // logIn returns the intent NickNameActivity started, so home opens the same way the
        // nickname screen would open it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("13800000005", "阿强")).setup().get();
        assertEquals("阿强", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        ImageView image = main.findViewById(R.id.iv_image);
        // The image loads asynchronously, so the test waits until a server-decoded bitmap replaces
        // the layout's icon.
        TestSupport.await(() -> showsQrCode(image));

        // offline, home shows the QR code it cached
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built with no intent and no active network, this second home can only show the QR code
        // it stored on the first load.
        ImageView cached = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_image);
        TestSupport.await(() -> showsQrCode(cached));

        String regId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The server keeps the registration id per token; the test waits until the id the push
        // library reports is the one recorded for this login.
        TestSupport.await(() -> regId.equals(server.registrationIdOf(Constant.getToken())));
    }

    @Test
    public void unknownTokenGoesBackToLogin() {
        Constant.setToken("unknown-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home closes itself after the server rejects the token.
        TestSupport.await(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The token is cleared to "", not left as the unknown value.
        assertEquals("", Constant.getToken());
    }

    @Test
    public void pushMessageForCreatedGameOnly() {
        logIn("13800000010", "老王");
        // any screen of the logged-in app can host the requests
        NickNameActivity host = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        CashResultPresenter presenter = new CashResultPresenter(new ICashResult() {
            // The answer is the created game's id as a string; a failed create adds "not created"
            // instead.
            public void createMatchSucces(CreateGameModel m) { answers.add("" + m.getRet_data().getGameId()); }
            public void createMatchFailed(CreateGameModel m) { answers.add("not created"); }
            public void pushMessageSuccess(ResultModel m) { answers.add("pushed"); }
            public void pushMessageFailed(ResultModel m) { answers.add("failed"); }
            public RxFragment getFragmentContext() { return null; }
            // The host activity supplies the lifecycle the presenter's requests are bound to; no
            // fragment is used.
            public RxAppCompatActivity getContext() { return host; }
            // Adds nothing, so a network failure leaves the answer count short of what the awaits
            // expect.
            public void onNetFailed(ResultResponse failed) { }
        });
        presenter.createCashMatch("cash", 1, Collections.singletonList(
                new CashGamer("老王", 2, "-1", true, false, Constant.getUerid())), 0, "3600", 100, 1, "");
        TestSupport.await(() -> answers.size() == 1);

        // Pushes for the game just created, which the server accepts.
        presenter.pushMessage(answers.get(0));
        TestSupport.await(() -> answers.size() == 2);
        // An id the server has no game for, which it refuses.
        presenter.pushMessage("999999");
        TestSupport.await(() -> answers.size() == 3);
        assertEquals("pushed", answers.get(1));
        assertEquals("failed", answers.get(2));
    }

    /** A bitmap other than the layout's icon: Glide has shown the decoded server image. */
    private static boolean showsQrCode(ImageView image) {
        // Both are bitmaps, so the width is what tells the downloaded QR image apart from the
        // layout's icon.
        return image.getDrawable() instanceof BitmapDrawable && image.getDrawable().getIntrinsicWidth()
                != image.getResources().getDrawable(R.mipmap.icon).getIntrinsicWidth();
    }

    /** Logs in with the SMS code and sets the nickname through the screens; gives the intent for home. */
    private Intent logIn(String phone, String nickname) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // The server records the SMS code per phone, and the test reads it back instead of
        // receiving a message.
        login.findViewById(R.id.btn_count_down).performClick();
        TestSupport.await(() -> server.codeFor(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.codeFor(phone));
        login.findViewById(R.id.btn_login).performClick();
        // A successful login closes the login screen before the nickname screen is built.
        TestSupport.await(login::isFinishing);
        // Built without the login's intent; the nickname screen works from the token saved by the
        // login.
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(nickname);
        nick.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(nick::isFinishing);
        return shadowOf(nick).getNextStartedActivity();
    }
}
