package com.lorrodex.tools.cash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrodex.tools.MainActivity;
import com.lorrodex.tools.R;
import com.lorrodex.tools.TestSupport;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.BaiduTTS;
import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Through the screens: table, balance and result of a cash game. */
@RunWith(RobolectricTestRunner.class)
public class CashGameTest {
    private final String server = TestSupport.server().url();

    @Before
    public void setUp() {
        SPUtils.getInstance(Constant.SP_NAME).remove(Constant.CASH_MATCH);
        CashCenter.getCashInstance().initMatch(true);
    }

    /** The "done when": home, table with a scanned player, balance, result, back to the table. */
    @Test
    public void homeTableBalanceResultWithScannedPlayer() throws Exception {
        Constant.setToken(login("13800000001", "庄家").get("token").getAsString());
        Constant.setOperateType(Constant.LOGIN);
        String scanned = decodeQr(post("cash/generateCode.php", "token",
                login("13800000002", "扫码王").get("token").getAsString())
                .getAsJsonObject("ret_data").get("qrcode").getAsString());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(byText(home.getWindow().getDecorView(), home.getString(R.string.home_cash)));
        ActivityController<CashActivity> table = Robolectric.buildActivity(CashActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        CashActivity cash = table.get();
        addByName(cash, "阿强");
        pickTime(cash, 0, 1, 30);
        assertEquals("00:01:30", text(cash.findViewById(R.id.tv_count_down_timer)));
        click(cash.findViewById(R.id.btn_start));
        assertEquals(cash.getString(R.string.reminder_two_player), toast());
        addByName(cash, "小美");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        scan(cash, scanned);
        TestSupport.await(() -> CashCenter.getCashInstance().getCashGamers().size() == 3);
        ShadowToast.reset();
        scan(cash, scanned); // the same user again is refused
        TestSupport.await(() -> toast() != null);
        assertEquals(cash.getString(R.string.reminder_is_added, "扫码王"), toast());
        ShadowToast.reset();
        scan(cash, server + "user/99999"); // nobody has this code
        TestSupport.await(() -> toast() != null);
        assertEquals(cash.getString(R.string.add_failed), toast());
        assertEquals("扫码王", text(row(cash, 2).findViewById(R.id.tv_name)));
        click(row(cash, 0).findViewById(R.id.rl_add));
        assertEquals("4", text(row(cash, -1).findViewById(R.id.tv_buy_num)));
        click(cash.findViewById(R.id.et_every_money));
        ((EditText) cash.findViewById(R.id.et_every_money)).setText("200");
        click(cash.findViewById(R.id.ll_after));
        assertEquals(cash.getString(R.string.reminder_banlance_after), text(cash.findViewById(R.id.tv_text)));

        click(cash.findViewById(R.id.btn_start));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        click(cash.findViewById(R.id.btn_start)); // pause: the clock stands
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("00:00:59", text(cash.findViewById(R.id.tv_count_down_timer)));
        click(cash.findViewById(R.id.btn_start));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        TextToSpeech tts = BaiduTTS.getBaiduTTS().getSpeechSynthesizer(cash);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(cash.getString(R.string.baidu_tts_game_finish), shadowOf(tts).getLastSpokenText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)); // finish dialog: settle
        Intent toBalance = shadowOf(cash).getNextStartedActivity();
        table.pause().stop();

        CashBalanceActivity balance = Robolectric.buildActivity(CashBalanceActivity.class, toBalance).setup().get();
        String[] chips = {"5000", "25000", "10000"};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, row(balance, i).findViewById(R.id.ll_operation_group).getVisibility());
            ((EditText) row(balance, i).findViewById(R.id.et_surplus_chip)).setText(chips[i]);
        }
        assertEquals("0", text(row(balance, -1).findViewById(R.id.et_surplus_chip)));
        click(balance.findViewById(R.id.btn_balance));

        CashBanlanceResultActivity result = Robolectric.buildActivity(CashBanlanceResultActivity.class,
                shadowOf(balance).getNextStartedActivity()).setup().get();
        String[] ranking = {"1 小美 300.0", "2 扫码王 0.0", "3 阿强 -300.0"};
        for (int i = 0; i < 3; i++) {
            View r = row(result, i);
            assertEquals(ranking[i], text(r.findViewById(R.id.tv_left)) + " " + text(r.findViewById(R.id.tv_name))
                    + " " + text(r.findViewById(R.id.tv_chip)));
        }
        assertEquals("小美 阿强 阿强", text(result.findViewById(R.id.tv_shark)) + " "
                + text(result.findViewById(R.id.tv_fish)) + " " + text(result.findViewById(R.id.tv_rich)));
        assertEquals(result.getString(R.string.match_date, new SimpleDateFormat("yyyy.MM.dd").format(new Date())),
                text(result.findViewById(R.id.tv_date)));
        TestSupport.await(() -> !CashCenter.getCashInstance().getGameId().isEmpty());
        String game = new OkHttpClient().newCall(new Request.Builder()
                .url(server + "game/" + CashCenter.getCashInstance().getGameId()).build()).execute().body().string();
        assertTrue(game, game.contains("3位玩家：小美、扫码王、阿强"));

        click(result.findViewById(R.id.btn_match));
        assertTrue(result.isFinishing());
        table.start().resume();
        click(row(cash, 0).findViewById(R.id.rl_add));
        assertEquals(cash.getString(R.string.player_is_banlanced), toast());
        assertEquals("2", text(row(cash, 0).findViewById(R.id.tv_buy_num)));
        assertEquals(View.VISIBLE, row(cash, 0).findViewById(R.id.rl_banlance_tag).getVisibility());
    }

    /** Table: refusals, buy-ins, swipe-to-delete on a scrolled list, leave and return, reset. */
    @Test
    public void tableRulesDeleteResumeAndReset() {
        ActivityController<CashActivity> table = Robolectric.buildActivity(CashActivity.class).setup();
        CashActivity cash = table.get();
        click(cash.findViewById(R.id.btn_balance));
        assertEquals(cash.getString(R.string.reminder_match_not_strat), toast());
        click(cash.findViewById(R.id.btn_start));
        assertEquals(cash.getString(R.string.reminder_count_down_time), toast());
        click(cash.findViewById(R.id.ll_pre));
        assertEquals(cash.getString(R.string.reminder_banlance_pre), text(cash.findViewById(R.id.tv_text)));
        addByName(cash, "");
        assertEquals(cash.getString(R.string.reminder_equal_name), toast());
        addByName(cash, "p0");
        ShadowToast.reset();
        addByName(cash, "p0");
        assertEquals(cash.getString(R.string.reminder_equal_name), toast());
        for (int i = 1; i < 8; i++) {
            addByName(cash, "p" + i);
        }
        click(row(cash, 0).findViewById(R.id.rl_delete)); // not below one buy-in
        click(row(cash, 0).findViewById(R.id.rl_add));
        click(row(cash, 1).findViewById(R.id.rl_add));
        click(row(cash, 1).findViewById(R.id.rl_delete));
        assertEquals("2 9 90000", text(row(cash, 0).findViewById(R.id.tv_buy_num)) + " "
                + text(row(cash, -1).findViewById(R.id.tv_buy_num)) + " " + text(row(cash, -1).findViewById(R.id.et_surplus_chip)));

        View p6 = row(cash, 6); // the list is scrolled down now
        assertTrue(((RecyclerView) cash.findViewById(R.id.rl_gamer)).computeVerticalScrollOffset() > 0);
        swipeLeft(p6);
        assertEquals(p6.findViewById(R.id.rowBG).getWidth(), p6.getScrollX());
        click(p6.findViewById(R.id.rowBG));
        assertEquals("p0 p1 p2 p3 p4 p5 p7", names());
        // a recycled row bound again keeps one chip watcher
        assertEquals(1, shadowOf((EditText) row(cash, 0).findViewById(R.id.et_surplus_chip)).getWatchers().size());

        table.pause().stop().destroy(); // leave; coming back offers the saved table
        CashActivity again = Robolectric.buildActivity(CashActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertEquals("p0 p1 p2 p3 p4 p5 p7", names());
        assertEquals("2", text(row(again, 0).findViewById(R.id.tv_buy_num)));
        assertTrue(again.findViewById(R.id.ll_pre).isSelected());
        assertEquals("00:00:00", text(again.findViewById(R.id.tv_count_down_timer)));

        click(again.findViewById(R.id.btn_reset));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertEquals("1", text(row(again, 0).findViewById(R.id.tv_buy_num)));
        assertEquals(7, CashCenter.getCashInstance().getCashGamers().size());
    }

    /** Balance: no chips, too many chips (red field), fewer chips than bought (confirm), then the result. */
    @Test
    public void balanceRefusesBadCountsAndConfirmsShortfall() {
        CashCenter center = CashCenter.getCashInstance();
        center.getCashGamers().add(new CashGamer("甲", 1, "-1", false, false, ""));
        center.getCashGamers().add(new CashGamer("乙", 2, "-1", false, false, ""));
        CashBalanceActivity balance = Robolectric.buildActivity(CashBalanceActivity.class).setup().get();
        assertEquals("30000", text(row(balance, -1).findViewById(R.id.et_surplus_chip)));
        click(balance.findViewById(R.id.btn_balance));
        assertEquals(balance.getString(R.string.reminder_no_chip), toast());

        EditText first = row(balance, 0).findViewById(R.id.et_surplus_chip);
        first.setText("40000");
        assertEquals(balance.getResources().getColor(R.color.red), first.getCurrentTextColor());
        click(balance.findViewById(R.id.btn_balance));
        assertEquals(balance.getString(R.string.reminder_chip_error), toast());

        first.setText("10000");
        ((EditText) row(balance, 1).findViewById(R.id.et_surplus_chip)).setText("15000");
        assertEquals("5000", text(row(balance, -1).findViewById(R.id.et_surplus_chip)));
        click(balance.findViewById(R.id.btn_balance));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(balance.getString(R.string.reminder_banlance), text(confirm.findViewById(R.id.tv_reminder)));
        click(confirm.findViewById(R.id.btn_confirm));
        assertEquals(CashBanlanceResultActivity.class.getName(),
                shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    private static void addByName(CashActivity cash, String name) {
        click(row(cash, -1).findViewById(R.id.ll_add_group));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit_name)).setText(name);
        click(dialog.findViewById(R.id.btn_confirm));
    }

    /** The scanner hands back the QR's text as the system would. */
    private static void scan(CashActivity cash, String text) {
        click(byText(row(cash, -1), cash.getString(R.string.add_player_by_qrcode)));
        shadowOf(cash).receiveResult(shadowOf(cash).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", text));
    }

    /** Turns the picker's hour, minute and second wheels and confirms. */
    private static void pickTime(CashActivity cash, int... hms) {
        click(cash.findViewById(R.id.rl_count_down));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(2);
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(hms[i]);
        }
        click(byText(content, "确定"));
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        int y = row.getHeight() / 2;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 150, y, 0));
    }

    private static String names() {
        StringBuilder names = new StringBuilder();
        for (CashGamer gamer : CashCenter.getCashInstance().getCashGamers()) {
            names.append(names.length() > 0 ? " " : "").append(gamer.getNickname());
        }
        return names.toString();
    }

    /** Row of player index (-1: the footer) of the screen's list, scrolled into view. */
    private static View row(Activity activity, int index) {
        RecyclerView list = activity.findViewById(activity instanceof CashBalanceActivity
                ? R.id.rl_gamer_banlance : R.id.rl_gamer);
        int position = index < 0 ? list.getAdapter().getItemCount() - 1 : index + 2;
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** utilcode's ToastUtils writes its text into the toast's own view. */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getLatestToast() == null ? null
                : text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message));
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(text(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user of the server: SMS code, login, nickname; returns the login's ret_data. */
    private JsonObject login(String phone, String nickname) throws Exception {
        post("cash/cashVerfiy.php", "phone", phone);
        JsonObject user = post("cash/register.php", "phone", phone, "code", TestSupport.server().codeFor(phone))
                .getAsJsonObject("ret_data");
        post("cash/addNickName.php", "token", user.get("token").getAsString(), "nickName", nickname);
        return user;
    }

    private JsonObject post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server + path).post(body.build()).build();
        return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), JsonObject.class);
    }

    private static String decodeQr(String base64) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        int w = image.getWidth(), h = image.getHeight();
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w)))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
