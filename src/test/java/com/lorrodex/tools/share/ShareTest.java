/*
 * Checks sharing from the cash and SNG result screens, the WeChat entry activity and the QR
 * fragment. Each share test first registers a user through HTTPCenter's wrapper calls, then fills
 * CashCenter or SngCenter and opens the result screen. That screen creates the game on the server,
 * and the new game id is what the test waits for. A share button opens a popup board, and tapping
 * a platform either records a ShareAction or, for QQ with storage refused, shows a reminder and
 * records no new share. The shared link is fetched from the server to check the share title.
 */
package com.lorrodex.tools.share;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrodex.tools.R;
import com.lorrodex.tools.TestSupport;
import com.lorrodex.tools.cash.CashBanlanceResultActivity;
import com.lorrodex.tools.login.LoginActivity;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.sng.SngResultActivity;
import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.system.http.HTTPCallBack;
import com.lorrodex.tools.system.http.HTTPCallbackWrapper;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.widget.QrcodeFragment;
import com.lorrodex.tools.wxapi.WXEntryActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share from both result screens, the WeChat entry and the QR page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called before each test; the tests later reach the same server through
        // TestSupport.server().
        TestSupport.server();
        // Starts each test logged out until register() logs in.
        Constant.setToken(null);
    }

    @Test
    public void cashResultSharesGameToWeixin() throws Exception {
        register("13900000061", "阿强");
        CashCenter cash = CashCenter.getCashInstance();
        List<CashGamer> players = Arrays.asList(gamer("阿强", "150.0"), gamer("小李", "-150.0"));
        // The result screen reads both the balance list and the table from the center.
        cash.setBanlancePlayers(new ArrayList<>(players));
        cash.setCashGamers(new ArrayList<>(players));
        // Cleared so the wait below can only end when the screen has stored the id the server gave
        // the new game.
        cash.setGameId("");
        Activity result = Robolectric.buildActivity(CashBanlanceResultActivity.class).setup().get();
        TestSupport.await(() -> !cash.getGameId().isEmpty());

        result.findViewById(R.id.btn_share_1).performClick();
        PopupWindow board = awaitBoard();
        // Once the board is up, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        board.getContentView().findViewById(R.id.ll_wx).performClick();
        ShadowLooper.idleMainLooper();

        // Picking a platform closes the board.
        assertFalse(board.isShowing());
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        String link = share.getMedia().toUrl();
        // The link is the server's page for the new game.
        assertEquals(TestSupport.server().url() + "game/" + cash.getGameId(), link);
        // The share title must match the first line of the page the link serves.
        String page = new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(page.split("\n")[0], share.getMedia().getTitle());
        assertTrue(share.getMedia().getTitle().contains("阿强"));
        // The share callback logs its result under the activity's tag.
        assertTrue(ShadowLog.getLogsForTag("CashBanlanceResultActivity").stream()
                .anyMatch(l -> l.msg.equals("onResult TUMShareAgent SHARE_MEDIA : WEIXIN")));
    }

    @Test
    public void sngResultQqWithStorageRefusedShowsReminder() {
        register("13900000062", "老王");
        SngCenter sng = SngCenter.getSngInstance();
        sng.setPlayerNum(3);
        sng.setChipDepth(100);
        sng.setGameName("周五");
        // Null here, so the wait below ends only once the screen has a game id from the server.
        sng.setGameId(null);
        Activity result = Robolectric.buildActivity(SngResultActivity.class).setup().get();
        TestSupport.await(() -> sng.getGameId() != null);
        // From here, starting an activity the app does not declare fails.
        shadowOf(app).checkActivities(true);

        result.findViewById(R.id.iv_share).performClick();
        ShareAction before = ShareAction.getLastShare();
        // The QR share asks for storage permissions first, so no share runs yet.
        awaitBoard().getContentView().findViewById(R.id.ll_qq).performClick();
        shadowOf(app).checkActivities(false); // the system's permission dialog is not here
        // AndPermission opens PermissionActivity twice: first to ask for a rationale, then to request
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(result).getNextStartedActivity()).setup();
        // The second PermissionActivity is the one that issues the permission request; both
        // requested permissions are answered as denied.
        Activity asker = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        // utilcode's toast carries its text in a custom view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.reminder_qq_share), toast.getText().toString());
        // The last share is still the one from before the tap, so nothing was shared.
        assertSame(before, ShareAction.getLastShare());
    }

    @Test
    public void weixinEntryIsDeclaredAndFinishes() throws Exception {
        ComponentName entry = new ComponentName(app, WXEntryActivity.class);
        // The manifest must export the entry activity.
        assertTrue(app.getPackageManager().getActivityInfo(entry, 0).exported);
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().setComponent(entry)).setup().get();
        // The entry activity closes itself as soon as it is set up.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qrcodeFragmentShowsItsLayoutInHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QrcodeFragment page = new QrcodeFragment();
        // commitNow attaches the fragment at once, and the idle runs anything it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();

        assertTrue(page.getView().isShown());
        // The text is the fragment view's first child.
        TextView text = (TextView) ((android.view.ViewGroup) page.getView()).getChildAt(0);
        assertEquals(app.getString(R.string.qrcode_page), text.getText().toString());
    }

    private PopupWindow awaitBoard() {
        // The popup board appears asynchronously after the share click.
        TestSupport.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow board = shadowOf(app).getLatestPopupWindow();
        assertTrue(board.isShowing());
        return board;
    }

    /** cashVerfiy, the SMS code, register and addNickName, as the login screens do. */
    private void register(String phone, String nickname) {
        // A login screen is only the lifecycle host for the three requests.
        RxAppCompatActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        // Each step waits for its own answer, so the code exists before login and the token exists
        // before addNickName. The shared list counts answers 1, 2, 3.
        HTTPCenter.getWrapper().validate(phone, answer(host, answers));
        TestSupport.await(() -> answers.size() == 1);
        HTTPCenter.getWrapper().login(phone, TestSupport.server().codeFor(phone), answer(host, answers));
        TestSupport.await(() -> answers.size() == 2);
        HTTPCenter.getWrapper().addNickName(nickname, answer(host, answers));
        TestSupport.await(() -> answers.size() == 3);
    }

    private static <T, M> HTTPCallbackWrapper<T, M> answer(RxAppCompatActivity host, List<Object> answers) {
        return new HTTPCallbackWrapper<>(host, new HTTPCallBack<T, M>() {
            @Override
            public void onSuccess(T result) {
                // Only successes are recorded, so a failed step leaves the count short.
                answers.add(result);
            }
        });
    }

    private static CashGamer gamer(String nickname, String prize) {
        // Only the name and prize are set; the result screens read these two.
        CashGamer gamer = new CashGamer();
        gamer.setNickname(nickname);
        gamer.setPrize(prize);
        return gamer;
    }
}
