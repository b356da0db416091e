/*
 * Runs the SNG tournament screens end to end: setup, adding players by QR scan, the blind clock
 * with speech, rebuys, eliminations and the result, plus save and restore on leaving and two
 * widget checks. setUp registers an owner over plain HTTP, sets the owner's token, id and name,
 * and resets the shared SngCenter with fixed defaults. Screens are chained with start(), which
 * builds the activity the previous one just started from that same intent. All the UI steps go
 * through click, touch, scan and confirm, which idle the main looper after each step. layout gives
 * lists a fixed 320 × 470 size so their rows exist to be read.
 */
package com.lorrodex.tools.sng;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrodex.tools.MainActivity;
import com.lorrodex.tools.R;
import com.lorrodex.tools.TestSupport;
import com.lorrodex.tools.system.center.BaiduTTS;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.utils.ButtonUtils;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.ReminderDialog;
import com.lorrodex.tools.widget.LoadSeekBar;
import com.lorrodex.tools.widget.SlideSeekbar;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SNG tournament through its screens, as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class SngFlowTest {
    /**
     * A single instance shared across tests, so setUp clears and resets it.
     */
    private final SngCenter sng = SngCenter.getSngInstance();
    /**
     * The owner's token and userid, as returned by register().
     */
    private String[] owner;

    @Before
    public void setUp() throws Exception {
        // Comes first so the first click of this test is not taken as a repeat of the previous
        // test's last click.
        freshClicks();
        TestSupport.server();
        // the host knows the coin sound, so MediaPlayer.create(context, R.raw.coin) opens it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Granted up front so scanning runs without permission screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        owner = register("13900000000", "庄家");
        Constant.setToken(owner[0]);
        Constant.setUserid(owner[1]);
        Constant.setNickName("庄家");
        // clear and reset empty the shared center, and the setters then fix the defaults the tests
        // rely on: the owner joins, chip depth 0, no rebuys and normal creation.
        sng.clear();
        sng.reset();
        sng.setJoinSelf(true);
        sng.setChipDepth(0);
        sng.setRebuy(0);
        sng.setCreateType(SngCenter.CREATE_NORMAL);
    }

    @Test
    public void qrTournamentFromHomeToResult() throws Exception {
        // Home with nothing saved → quick setup, 4 players, one rebuy allowed
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(find(home.getWindow().getDecorView(), home.getString(R.string.home_sng)));
        ActivityController<SngActivity> setup = start(home, SngActivity.class);
        SngActivity sngSetup = setup.get();
        ((EditText) sngSetup.findViewById(R.id.et_every_money)).setText("100");
        ((EditText) sngSetup.findViewById(R.id.et_match_name)).setText("周末赛");
        // Index 2 of 8 on the player slider is 4 players; player slider values start at 2.
        touch(sngSetup, R.id.csb_person_number, 2, 8);
        click(sngSetup.findViewById(R.id.tv_more_setting));
        // Index 1 allows one rebuy.
        touch(sngSetup, R.id.csb_mushroom_number, 1, 10);
        click(sngSetup.findViewById(R.id.tv_add_gamer));

        // Adding players: self first, scanned players fetched from the server; one already in and a full table refused
        ActivityController<AddGamerAcitvity> adding = start(sngSetup, AddGamerAcitvity.class);
        AddGamerAcitvity add = adding.get();
        RecyclerView grid = add.findViewById(R.id.rl_gamer);
        String[] nicks = {"阿三", "小五", "老六"};
        for (int i = 0; i < 3; i++) {
            // The grid always holds one more cell than players; the last cell is the scan tile
            // that scan() taps.
            int cells = i + 3;
            scan(add, register("1390000000" + (i + 1), nicks[i])[1]);
            TestSupport.await(() -> grid.getAdapter().getItemCount() == cells);
            if (i == 0) {
                // Scanning the owner again only shows the already-joined toast and adds nobody.
                scan(add, owner[1]);
                TestSupport.await(() -> "庄家 已经加入了".equals(toast()));
            }
        }
        layout(add);
        assertEquals("庄家", cell(grid, 0));
        assertEquals("老六", cell(grid, 3));
        // With 4 players the table is full, so any further scan is refused with a toast.
        scan(add, owner[1]);
        assertEquals("已达到参赛人数", toast());
        click(add.findViewById(R.id.tv_click));
        // Finishing the add screen also closes the setup screen, and the clock is started from the
        // add screen.
        assertTrue(sngSetup.isFinishing() && add.isFinishing());
        ActivityController<RiseActivity> clock = start(add, RiseActivity.class);
        setup.destroy();
        adding.destroy();

        // Clock: spoken start, a level skipped after the confirm, the 20-second warning, leave with save
        RiseActivity rise = clock.get();
        TextToSpeech tts = BaiduTTS.getBaiduTTS().getSpeechSynthesizer(rise);
        // Reports the speech engine as ready, or nothing would be spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        View control = rise.findViewById(R.id.iv_countdown_control);
        click(control);
        assertEquals("本级盲注开始，十，二十", shadowOf(tts).getLastSpokenText());
        LoadSeekBar ring = rise.findViewById(R.id.ls_sweep);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click(control);
        // Pausing holds the time; five more seconds change nothing.
        assertEquals("09:57", ring.getCountDownText());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("09:57", ring.getCountDownText());
        click(control);
        // Selected means the clock is running again.
        assertTrue(control.isSelected());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("09:54", ring.getCountDownText());
        // The ring's first child skips to the next level after the confirm.
        click(ring.getChildAt(0));
        confirm();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("20/40", text(rise, R.id.tv_current_level));
        assertEquals("30/60", text(rise, R.id.tv_next_level));
        assertEquals("本级盲注开始，二十，四十", shadowOf(tts).getLastSpokenText());
        // A 10-minute level: 600 s − 2 s idled after the skip − 578 s = 20 s, when the 20-second
        // warning is spoken.
        ShadowLooper.idleMainLooper(9 * 60 + 38, TimeUnit.SECONDS);
        assertEquals("00:20", ring.getCountDownText());
        assertEquals("本级还剩二十秒，下一级盲注 三十，六十", shadowOf(tts).getLastSpokenText());
        // Leaving with the confirm saves the tournament.
        click(rise.findViewById(R.id.iv_back));
        confirm();
        assertTrue(rise.isFinishing());
        home = start(rise, MainActivity.class).get();
        clock.destroy();

        // Home offers the saved tournament; confirm brings back its level and time
        click(find(home.getWindow().getDecorView(), home.getString(R.string.home_sng)));
        confirm();
        clock = start(home, RiseActivity.class);
        rise = clock.get();
        assertEquals("20/40", text(rise, R.id.tv_current_level));
        // The saved level and the time left come back unchanged.
        assertEquals("00:20", ((LoadSeekBar) rise.findViewById(R.id.ls_sweep)).getCountDownText());

        // Elimination: one player (self) eliminated
        eliminate(clock, "庄家");
        // Average chips are total buys × starting chips ÷ players left, truncated: 4 × 2000 ÷ 3 =
        // 2666.
        assertEquals("2666", text(rise, R.id.tv_average_chip));

        // Rebuys: one rebuy, the second refused (one allowed)
        click(rise.findViewById(R.id.ll_new_buy));
        ActivityController<SngRebuyActivity> rebuying = start(rise, SngRebuyActivity.class);
        RecyclerView rows = rebuying.get().findViewById(R.id.rl_rebuy);
        layout(rebuying.get());
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_rise));
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_rise));
        assertEquals("复购次数已用完", toast());
        // The first row keeps its single rebuy after the second row is refused.
        assertEquals("1", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rebuy)).getText());
        click(rebuying.get().findViewById(R.id.btn_confirm));
        rebuying.destroy();
        // Pausing and resuming the clock makes it show the rebuy counts.
        clock.pause().resume();
        // 4 buy-ins + 1 rebuy = 5 buys × 100 = 500, with no rebuys left.
        assertEquals("500", text(rise, R.id.tv_bonus_pool));
        assertEquals("5", text(rise, R.id.tv_total_buy));
        assertEquals("0", text(rise, R.id.tv_mushrooms));

        // champion → result: 4 players + 1 rebuy at 100 = 500, split 60/40
        eliminate(clock, "小五", "老六");
        // With one player left the champion dialog appears, and confirming opens the result.
        confirm();
        ActivityController<SngResultActivity> result = start(rise, SngResultActivity.class);
        clock.destroy();
        TestSupport.await(() -> sng.getGameId() != null);
        RecyclerView standings = result.get().findViewById(R.id.rl_gamer);
        layout(result.get());
        // A standings row spans the full width of the list.
        assertEquals(standings.getWidth(), standings.findViewHolderForAdapterPosition(1).itemView.getWidth());
        // 60% of 500 is 300 and 40% is 200. Players out earlier rank lower, so the owner,
        // eliminated first, is 4th.
        String[][] expected = {{"1", "阿三", "2", "300.0"}, {"2", "老六", "1", "200.0"}, {"3", "小五", "1", "0.0"},
                {"4", "庄家", "1", "0.0"}};
        // Two cells before the four player rows, which is why rows are read from position 2.
        assertEquals(6, standings.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View row = standings.findViewHolderForAdapterPosition(i + 2).itemView;
            int[] ids = {R.id.tv_ranking, R.id.tv_name, R.id.tv_buy_num, R.id.tv_money};
            for (int j = 0; j < 4; j++) {
                assertEquals(expected[i][j], ((TextView) row.findViewById(ids[j])).getText().toString());
            }
        }
        String game = new OkHttpClient().newCall(new Request.Builder().url(TestSupport.server().url() + "game/"
                + sng.getGameId()).build()).execute().body().string();
        // The server's game page has the match name and the players in rank order.
        assertTrue(game, game.contains("「周末赛」") && game.contains("4位玩家：阿三、老六、小五、庄家"));
        result.destroy();
        // Closing the result clears the saved tournament.
        assertEquals("", SPUtils.getInstance(Constant.SP_NAME).getString(Constant.SNG));
    }

    @Test
    public void setupIsKeptAndManualClockRunsToResult() {
        // Setup: quick format labels, players and rebuys kept on leave
        ActivityController<SngActivity> setup = Robolectric.buildActivity(SngActivity.class).setup();
        SngActivity form = setup.get();
        // Index 2 of 3 on the format slider selects the format with 8000 chips and a blind rise
        // every 20 minutes.
        touch(form, R.id.csb_match, 2, 3);
        assertEquals("8000", text(form, R.id.tv_amount));
        assertEquals("每 20 分钟涨盲", text(form, R.id.tv_rise_time));
        touch(form, R.id.csb_person_number, 6, 8);
        click(form.findViewById(R.id.tv_more_setting));
        touch(form, R.id.csb_mushroom_number, 3, 10);
        // Destroying the setup screen keeps its choices for the next one.
        setup.pause().stop().destroy();
        setup = Robolectric.buildActivity(SngActivity.class).setup();
        form = setup.get();
        ShadowLooper.idleMainLooper();
        assertEquals("8000 每 20 分钟涨盲", text(form, R.id.tv_amount) + " " + text(form, R.id.tv_rise_time));
        // value() adds a trailing space to each value; trim drops the last one.
        assertEquals(form.getString(R.string.game_deep) + " 8 3", value(form, R.id.csb_match)
                + value(form, R.id.csb_person_number) + value(form, R.id.csb_mushroom_number).trim());

        // custom mode, prize split, entry fee required, kept on leave
        click(form.findViewById(R.id.ll_custom));
        assertEquals(View.VISIBLE, form.findViewById(R.id.l_custom).getVisibility());
        touch(form, R.id.csb_init_chip, 2, 5);
        touch(form, R.id.csb_init_blind, 2, 5);
        touch(form, R.id.csb_add_blind_cell, 0, 6);
        touch(form, R.id.csb_person_number, 5, 8);
        // Prize split for 7 players (index 5 + 2): 50%, 30% and 20%.
        assertEquals("50%30%20%", text(form, R.id.tv_gold) + text(form, R.id.tv_silver) + text(form, R.id.tv_copper));
        // Turns off the owner joining; the restored form shows ll_self unselected.
        click(form.findViewById(R.id.ll_self));
        touch(form, R.id.csb_mushroom_number, 1, 10);
        click(form.findViewById(R.id.btn_start));
        // Start is refused without an amount per hand, and the form stays open.
        assertEquals("请输入每手金额", toast());
        assertFalse(form.isFinishing());
        setup.pause().stop().destroy();

        form = Robolectric.buildActivity(SngActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(form.findViewById(R.id.ll_custom).isSelected() && !form.findViewById(R.id.ll_self).isSelected());
        // Custom chips, blinds, blind step, player count and rebuys all come back after the screen
        // is rebuilt.
        assertEquals("5000 25/50 5 7 1", value(form, R.id.csb_init_chip) + value(form, R.id.csb_init_blind)
                + value(form, R.id.csb_add_blind_cell) + value(form, R.id.csb_person_number)
                + value(form, R.id.csb_mushroom_number).trim());
        ((EditText) form.findViewById(R.id.et_every_money)).setText("50");
        click(form.findViewById(R.id.btn_start));
        ActivityController<RiseActivity> clock = start(form, RiseActivity.class);

        // Clock in manual mode: labels, rebuy and eliminate +/- with their limits
        RiseActivity rise = clock.get();
        // Labels are current and next blinds, pool, average chips, total buys and rebuys left: 7 ×
        // 50 = 350 and 7 × 5000 ÷ 7 = 5000.
        assertEquals("25/50 50/100 350 5000 7 1", labels(rise));
        assertEquals("复购 +1", clickToast(rise, R.id.btn_buy_add));
        assertEquals("复购次数已用完", clickToast(rise, R.id.btn_buy_add));
        assertEquals("淘汰 1 人，剩余 6 人", clickToast(rise, R.id.btn_die_subtraction));
        // 8 buys × 50 = 400 and 8 × 5000 ÷ 6 left = 6666, truncated.
        assertEquals("25/50 50/100 400 6666 8 0", labels(rise));
        assertEquals("恢复 1 人，剩余 7 人", clickToast(rise, R.id.btn_die_add));
        // The player count cannot go above the 7 that were set.
        assertEquals("已达设置最大人数", clickToast(rise, R.id.btn_die_add));
        clickToast(rise, R.id.btn_die_subtraction);
        // Shows and dismisses an edit-style dialog only to read its title view back.
        new ReminderDialog(rise).setStyle(ReminderDialog.EDIT).setTitle("改名").create().show().dismiss();
        assertEquals("改名", text(ShadowDialog.getLatestDialog(), R.id.tv_reminder_title));
        // the leave dialog closed by the back key opens again on the next back
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        rise.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The back key closes the leave dialog.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        rise.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(rise.findViewById(R.id.iv_back));
        confirm();
        MainActivity home = start(rise, MainActivity.class).get();
        clock.destroy();

        // Home, cancel: a new setup with the same settings, the clock starts afresh
        click(find(home.getWindow().getDecorView(), home.getString(R.string.home_sng)));
        // Cancelling the saved-tournament offer opens a new setup that keeps the last settings.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        form = start(home, SngActivity.class).get();
        assertEquals("50", text(form, R.id.et_every_money));
        click(form.findViewById(R.id.btn_start));
        clock = start(form, RiseActivity.class);
        rise = clock.get();
        assertEquals("25/50 50/100 350 5000 7 1", labels(rise));

        // one player left → champion → result: seat ranks and prizes of a 350 pool
        for (int i = 0; i < 6; i++) {
            click(rise.findViewById(R.id.btn_die_subtraction));
        }
        confirm();
        ActivityController<SngResultActivity> result = start(rise, SngResultActivity.class);
        RecyclerView standings = result.get().findViewById(R.id.rl_gamer);
        layout(result.get());
        // 50%, 30% and 20% of 350 are 175, 105 and 70; the rest get 0.
        String[] prizes = {"175.0", "105.0", "70.0", "0.0", "0.0", "0.0", "0.0"};
        for (int i = 0; i < 7; i++) {
            View row = standings.findViewHolderForAdapterPosition(i + 2).itemView;
            assertEquals(i + 1 + " " + prizes[i], ((TextView) row.findViewById(R.id.tv_ranking)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_money)).getText());
            // A manual clock has no named players, so names are hidden.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_name).getVisibility());
        }
        TestSupport.await(() -> sng.getGameId() != null);
        result.destroy();
    }

    /** Setup and adding players: an unknown code adds nobody; start waits until the QR table is full. */
    @Test
    public void qrTableMustBeFullToStart() throws Exception {
        ActivityController<SngActivity> setup = Robolectric.buildActivity(SngActivity.class).setup();
        SngActivity form = setup.get();
        ((EditText) form.findViewById(R.id.et_every_money)).setText("100");
        // Index 1 is 3 players: the owner plus two scans.
        touch(form, R.id.csb_person_number, 1, 8);
        click(form.findViewById(R.id.tv_add_gamer));
        ActivityController<AddGamerAcitvity> adding = start(form, AddGamerAcitvity.class);
        // An id the server does not know adds nobody and shows the failure toast.
        scan(adding.get(), "99999");
        TestSupport.await(() -> "添加失败".equals(toast()));
        scan(adding.get(), register("13900000009", "阿九")[1]);
        // The owner plus one scanned player makes 2, one short of 3.
        TestSupport.await(() -> sng.getGamers().size() == 2);
        adding.pause().stop().destroy();
        // Start is refused while the table is not full.
        click(form.findViewById(R.id.btn_start));
        assertEquals(form.getString(R.string.reminder_add_player), toast());
        assertFalse(form.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void titleSizeFromDimensionOnDenseScreen() {
        SngActivity form = Robolectric.buildActivity(SngActivity.class).setup().get();
        form.putTitleTextSize(R.dimen.textsize_1_4x);
        // The title ends up at the dimension's pixel size for xhdpi, within half a pixel.
        assertEquals(form.getResources().getDimension(R.dimen.textsize_1_4x), form.tvTitle.getTextSize(), 0.5f);
    }

    @Test
    public void sliderFollowsFingerAndSnapsToTicks() {
        SlideSeekbar one = new SlideSeekbar(RuntimeEnvironment.getApplication());
        // One tick only; the test passes as long as measuring it does not throw.
        one.setData(new ArrayList<>(Arrays.asList("1")));
        one.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);

        // ten ticks 32 px apart from x 12, the thumb centred on its tick
        SlideSeekbar bar = new SlideSeekbar(RuntimeEnvironment.getApplication());
        bar.setData(new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")));
        bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        bar.layout(0, 0, 320, bar.getMeasuredHeight());
        View thumb = bar.getChildAt(0);
        int half = thumb.getWidth() / 2;
        bar.setProgress(3);
        bar.setProgress(5);
        // Tick 5 sits at 12 + 5 × 32 = 172.
        assertEquals(172, thumb.getX() + half, 0);
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, half, 10, 0));
        // Move coordinates are relative to the thumb, so repeating the same x moves it a further
        // 20 px: 172 + 40 = 212.
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, half + 20, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, half + 20, 10, 0));
        assertEquals(212, thumb.getX() + half, 0);
        // On release the thumb snaps to the nearest tick: (212 − 12) ÷ 32 = 6.25, so tick 6 at
        // 204.
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, half, 10, 0));
        assertEquals("6 204.0", bar.getProgressValue() + " " + (thumb.getX() + half));
        // Lifting on the bar itself at x 319 picks the last tick, 9, at 12 + 9 × 32 = 300.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 319, 10, 0));
        assertEquals("9 300.0", bar.getProgressValue() + " " + (thumb.getX() + half));
    }

    private static String value(Activity activity, int id) {
        // The trailing space lets several values be joined into one expected string.
        return ((SlideSeekbar) activity.findViewById(id)).getProgressValue() + " ";
    }

    private static String labels(RiseActivity rise) {
        // Joins the six clock labels with spaces, in the order the expected strings use.
        return text(rise, R.id.tv_current_level) + " " + text(rise, R.id.tv_next_level) + " "
                + text(rise, R.id.tv_bonus_pool) + " " + text(rise, R.id.tv_average_chip) + " "
                + text(rise, R.id.tv_total_buy) + " " + text(rise, R.id.tv_mushrooms);
    }

    /**
     * Returns the toast the click produced, or null if none has been shown.
     */
    private static String clickToast(Activity activity, int id) {
        click(activity.findViewById(id));
        return toast();
    }

    /** From the clock's eliminate button: pick these players, confirm, back to the clock. */
    private void eliminate(ActivityController<RiseActivity> clock, String... names) {
        click(clock.get().findViewById(R.id.ll_die_out));
        ActivityController<AddGamerAcitvity> pick = start(clock.get(), AddGamerAcitvity.class);
        RecyclerView grid = pick.get().findViewById(R.id.rl_gamer);
        layout(pick.get());
        // Names missing from the grid are skipped without failing.
        for (String name : names) {
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                if (cell(grid, i).equals(name)) {
                    click(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_gamer));
                }
            }
        }
        click(pick.get().findViewById(R.id.tv_click));
        confirm();
        assertTrue(pick.get().isFinishing());
        pick.destroy();
        // Pausing and resuming the clock makes it show the new counts.
        clock.pause().resume();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if no dialog is showing to confirm.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_confirm));
    }

    private static void scan(AddGamerAcitvity add, String userid) {
        RecyclerView grid = add.findViewById(R.id.rl_gamer);
        layout(add);
        // The last cell is the scan tile.
        click(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.tv_gamer));
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Answers the scanner with a link to the user's page on the server, as a scanned QR code
        // would.
        Intent data = new Intent().putExtra("result_type", 1)
                .putExtra("result_string", TestSupport.server().url() + "user/" + userid);
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, data);
    }

    // ---- helpers ----

    /** Robolectric's clock starts anew each test: forget the last click of the one before. */
    static void freshClicks() throws Exception {
        // The last-click time is static, so it carries over from one test to the next unless it is
        // reset.
        Field last = ButtonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private static String[] register(String phone, String nick) throws IOException {
        String url = TestSupport.server().url();
        // The same three calls the login screens make, in order, so the code exists before
        // register and the token before the nickname.
        post(url + "cash/cashVerfiy.php", "phone", phone);
        JsonObject data = JsonParser.parseString(post(url + "cash/register.php", "phone", phone,
                "code", TestSupport.server().codeFor(phone))).getAsJsonObject().getAsJsonObject("ret_data");
        String token = data.get("token").getAsString();
        post(url + "cash/addNickName.php", "token", token, "nickName", nick);
        // Index 0 is the token and index 1 is the userid.
        return new String[]{token, data.get("userid").getAsString()};
    }

    private static String post(String url, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // form holds name and value pairs in turn.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build())
                .execute().body().string();
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // Fails unless the activity just started is the expected type, then builds it from that
        // same intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 320 × 470 pass so RecyclerView creates the rows the tests read.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
    }

    /** A finger lifted on tick index of a slider of size ticks. */
    private static void touch(Activity activity, int id, int index, int size) {
        SlideSeekbar bar = activity.findViewById(id);
        // The 12 dp end margin at the screen density, 12 px at density 1.
        int margin = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // Integer division sets the tick spacing: at width 320 and density 1, (320 − 24 − 1) ÷ 9 =
        // 32 for ten ticks. The margin is not added, so index 3 lifts at 96, still nearest tick 3
        // at 108 rather than tick 2 at 76.
        int x = (bar.getWidth() - 2 * margin - 1) / (size - 1) * index;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static String toast() {
        // Idles first so a toast posted by the last action is shown.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(View view) {
        // Fails if the view has no click listener, then runs what the click posted.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String cell(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_gamer))
                .getText().toString();
    }

    private static View find(View view, String text) {
        // Depth-first: returns the first TextView whose text equals the given text, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
