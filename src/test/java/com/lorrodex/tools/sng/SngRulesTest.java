/*
 * Checks the tournament rules of the shared SngCenter singleton: prize pool, average stack, prize
 * split, standings, blind table choice and save/restore. It also checks how LoadSeekBar draws the
 * clock ring, the LoadSeekBarUtils countdown and NumberUtils.toChinese. Each test sets values on
 * the center or a bar, then flattens the result into one string through the helpers at the end and
 * compares it whole. Every test shares the singleton, so setUp must return it to the same starting
 * state before each one.
 */
package com.lorrodex.tools.sng;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.utils.LoadSeekBarUtils;
import com.lorrodex.tools.utils.NumberUtils;
import com.lorrodex.tools.widget.LoadSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tournament rules in SngCenter, the clock ring LoadSeekBar and the spoken numerals. */
@RunWith(RobolectricTestRunner.class)
public class SngRulesTest {
    /**
     * Every test gets the same instance, so state left by one test carries into the next unless
     * setUp clears it.
     */
    private final SngCenter sng = SngCenter.getSngInstance();

    @Before
    public void setUp() throws Exception {
        SngFlowTest.freshClicks();
        // The center is cleared and reset, then QR mode is turned off and rebuys are set to zero,
        // so each test starts from these known settings.
        sng.clear();
        sng.reset();
        sng.setAddPlayer4Qrcode(false);
        sng.setRebuyNum(0);
    }

    @Test
    public void poolAverageStackAndPrizeSplitPerPlayerCount() {
        sng.setPlayerNum(6);
        sng.setChipDepth(100);
        sng.setInitialChip(2000);
        sng.riseRebuyNum();
        sng.delGamer();
        sng.delGamer();
        // Six buy-ins plus one rebuy at depth 100 give 700; the two deletions leave the pool as it
        // is.
        assertEquals(700, sng.getTotalBonusPool());
        // Seven buy-ins of 2000 chips make 14000, and 14000 / 4 = 3500, so the two deletions leave
        // four players sharing the stack.
        assertEquals(3500, sng.getAverageChip());
        sng.setAddPlayer4Qrcode(true);
        sng.getDieOutGamers().add(gamer("甲"));
        // With QR mode on and one eliminated gamer, the same 14000 chips are split five ways:
        // 14000 / 5 = 2800.
        assertEquals(2800, sng.getAverageChip());

        // Depth 10 with no rebuys makes the pool players × 10, so each prize divided by the pool
        // gives its share. For example, 7 players make a pool of 70, split 35, 21 and 14, which
        // reads "0.5 0.3 0.2".
        int[] players = {2, 3, 4, 6, 7, 9};
        String[] split = {"1.0 0.0 0.0", "1.0 0.0 0.0", "0.6 0.4 0.0", "0.6 0.4 0.0", "0.5 0.3 0.2", "0.5 0.3 0.2"};
        for (int i = 0; i < players.length; i++) {
            sng.setPlayerNum(players[i]);
            sng.setRebuyNum(0);
            sng.setChipDepth(10);
            double[] prizes = sng.getRewardLevel();
            int pool = players[i] * 10;
            assertEquals(split[i], prizes[0] / pool + " " + prizes[1] / pool + " " + prizes[2] / pool);
        }
    }

    @Test
    public void standingsWithAndWithoutQrPlayers() {
        sng.setPlayerNum(4);
        sng.setChipDepth(100);
        sng.getGamers().add(gamer("甲"));
        sng.getDieOutGamers().addAll(Arrays.asList(gamer("丁"), gamer("丙"), gamer("乙")));
        // The list is built twice to show that calling getRebuyList again does not change the
        // standings. The pool of 400 at a 0.6/0.4 split pays 240 and 160. The remaining gamer
        // ranks first, and the eliminated list is ranked from its last entry back.
        sng.getRebuyList();
        assertEquals("1甲240.0 2乙160.0 3丙0.0 4丁0.0", standings(sng.getIsQrcode()));
        sng.getRebuyList();
        assertEquals("1甲240.0 2乙160.0 3丙0.0 4丁0.0", standings(sng.getIsQrcode()));

        // Without QR players there is one unnamed row per seat: a pool of 700 pays 350, 210 and
        // 140, and the other four rows pay nothing.
        sng.setPlayerNum(7);
        assertEquals("1null350.0 2null210.0 3null140.0 4null0.0 5null0.0 6null0.0 7null0.0",
                standings(sng.getIsntQrcode()));
    }

    @Test
    public void blindTableChoiceRestoreAndLevels() {
        sng.setCountDownTime("05:00");
        sng.setBlindString("25/50");
        // "25/50" picks a table starting at that level, and an unknown string such as "7/14"
        // leaves the chosen table as it was.
        sng.selectBlind();
        assertEquals("25/50", sng.getBlindLevel().get(0));
        sng.setBlindString("7/14");
        sng.selectBlind();
        assertEquals("25/50", sng.getBlindLevel().get(0));

        // a quick tournament after a custom one is resumed on the quick table
        sng.selectBlindLevel1();
        sng.setBlindString("20/40");
        // Saving while 20/40 is the level means that restoring after a switch to 5/10 brings back
        // the quick table at position 1.
        sng.save(true);
        sng.setBlindString("5/10");
        sng.selectBlind();
        sng.restore();
        sng.restoreSelectBlind();
        assertEquals(1, sng.getCurrentBlindLevelPos());

        // Both flags follow the current blind string; 1500/3000 is the only level here that
        // reports the last level with nothing after it.
        assertTrue(sng.hasNext() && !sng.theLastOneLevel());
        sng.setBlindString("1000/2000");
        assertTrue(sng.hasNext() && !sng.theLastOneLevel());
        sng.setBlindString("1500/3000");
        assertTrue(!sng.hasNext() && sng.theLastOneLevel());
    }

    @Test
    public void saveAndRestoreWithAndWithoutRunningGame() {
        sng.setPlayerNum(5);
        sng.setChipDepth(100);
        sng.setCountDownTime("03:25");
        sng.getGamers().add(gamer("甲"));
        sng.getDieOutGamers().add(gamer("乙"));
        sng.riseRebuyNum();
        sng.delGamer();
        sng.setGameId("9");
        // Saving with true stores the players, rebuys, deletions and game id; reset then clears
        // the id and the rebuys.
        sng.save(true);
        sng.reset();
        assertEquals("null 0", sng.getGameId() + " " + sng.getRebuyNum());
        // Player count is set to zero so the assertion shows that restore, not leftover state,
        // brings back 5.
        sng.setPlayerNum(0);
        sng.restore();
        assertEquals("5 100 03:25 甲 乙 1 1 9", state() + " " + sng.getGameId());

        // Saving with false keeps the settings but drops the gamers, rebuys and deletions.
        sng.save(false);
        sng.reset();
        sng.restore();
        assertEquals("5 100 03:25   0 0", state());
        assertTrue(sng.getGamers().isEmpty() && sng.getDieOutGamers().isEmpty());
    }

    @Test
    public void ringProgressColoursAndThresholds() {
        LoadSeekBar bar = new LoadSeekBar(RuntimeEnvironment.getApplication());
        // The exact 400×400 measure gives the bar a size so that draw has an area to paint.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        List<Integer> heard = new ArrayList<>();
        bar.setThresholdLinstener(heard::add);
        bar.setBlindTime(10);
        bar.setMatchCount(3);
        // The ring spans 270 degrees over a blind time of 10 minutes: 07:30 left means 150 of 600
        // seconds have passed, and 150 / 600 × 270 = 67.5. Likewise 00:50 gives 247.5 and 00:20
        // gives 261. The time colour changes as the time runs down, and the level is padded to two
        // digits.
        assertEquals("[270.0, 67.5] 07:30#ff00efa4 Level 03", draw(bar, "07:30"));
        assertEquals("[270.0, 247.5] 00:50#ffd19634 Level 03", draw(bar, "00:50"));
        bar.setMatchCount(12);
        assertEquals("[270.0, 261.0] 00:20#ffff352d Level 12", draw(bar, "00:20"));
        assertEquals("[270.0, 270.0] 00:00#ffff352d Level 12", draw(bar, "00:00"));
        // The listener's values are recorded in order across the four draws.
        assertEquals("[60, 60, 20, 60]", heard.toString());
        assertFalse(bar.isThreshold60(new String[]{"01", "00"}));
        // isThreshold20 is true only for exactly 00:20, not for 00:21.
        assertTrue(bar.isThreshold20(new String[]{"00", "20"}) && !bar.isThreshold20(new String[]{"00", "21"}));
    }

    @Test
    public void ringTakesEveryTickAndResumesBeforeTheFirst() {
        LoadSeekBar bar = new LoadSeekBar(RuntimeEnvironment.getApplication());
        LoadSeekBar other = new LoadSeekBar(RuntimeEnvironment.getApplication());
        bar.setBlindTime(10);
        other.setBlindTime(10);
        bar.setProgressNum("07:30");
        bar.setProgressNum("07:30");
        // Setting the same time twice still draws the 67.5 sweep.
        assertTrue(paint(bar).startsWith("[270.0, 67.5]"));
        bar.setProgress("09:59");
        other.setProgress("05:00");
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        // After only 999 ms the next tick is still taken, while the other bar keeps 05:00, so the
        // two bars share no countdown state.
        bar.setProgress("09:58");
        assertEquals("09:58 05:00", bar.getCountDownText() + " " + other.getCountDownText());

        sng.setBlindingTime(10);
        LoadSeekBarUtils clock = new LoadSeekBarUtils(0, 10, 0, 1000L);
        clock.setLoadSeekBar(other);
        clock.setCountDownListener();
        clock.start();
        // The first pause reports true and a second one reports false.
        assertTrue(clock.pause());
        assertFalse(clock.pause());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("09:58", other.getCountDownText());
        // The clock is cancelled so it does not keep ticking into later tests.
        clock.cancel();
    }

    @Test
    public void spokenChineseNumerals() {
        // The cases cover 两 for a leading two, 零 for a skipped place, a bare 十 for 10 to 19, and
        // 十万 with an inner gap at 100010.
        int[] numbers = {0, 10, 15, 25, 100, 110, 105, 200, 1050, 1500, 2000, 10000, 10020, 16000, 20000, 100010};
        String[] spoken = {"零", "十", "十五", "二十五", "一百", "一百一十", "一百零五", "两百", "一千零五十", "一千五百",
                "两千", "一万", "一万零二十", "一万六千", "两万", "十万零一十"};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(spoken[i], NumberUtils.toChinese(numbers[i]));
        }
    }

    /** Sets the remaining time a second after the last one and draws. */
    private static String draw(LoadSeekBar bar, String time) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bar.setProgress(time);
        return paint(bar);
    }

    /**
     * Only the arc sweeps and the texts are recorded. Any text containing ':' gets its paint
     * colour appended as eight hex ARGB digits, which gives strings such as "[270.0, 67.5]
     * 07:30#ff00efa4 Level 03".
     */
    private static String paint(LoadSeekBar bar) {
        List<Float> arcs = new ArrayList<>();
        StringBuilder texts = new StringBuilder();
        bar.draw(new Canvas() {
            @Override
            public void drawArc(float l, float t, float r, float b, float start, float sweep, boolean c, Paint p) {
                arcs.add(sweep);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(" ").append(text).append(text.contains(":")
                        ? String.format("#%08x", paint.getColor()) : "");
            }
        });
        return arcs + texts.toString();
    }

    /**
     * Gives "players depth time activeNames eliminatedNames rebuys deletions", with nicknames run
     * together and no separator between them.
     */
    private String state() {
        StringBuilder names = new StringBuilder();
        for (CashGamer g : sng.getGamers()) {
            names.append(g.getNickname());
        }
        names.append(' ');
        for (CashGamer g : sng.getDieOutGamers()) {
            names.append(g.getNickname());
        }
        return sng.getPlayerNum() + " " + sng.getChipDepth() + " " + sng.getCountDownTime() + " " + names + " "
                + sng.getRebuyNum() + " " + sng.getDelGamers();
    }

    /**
     * Each gamer becomes rank, nickname and prize joined with no separator, and the entries are
     * separated by single spaces.
     */
    private static String standings(List<CashGamer> list) {
        StringBuilder out = new StringBuilder();
        for (CashGamer g : list) {
            out.append(out.length() > 0 ? " " : "").append(g.getRanking()).append(g.getNickname()).append(g.getPrize());
        }
        return out.toString();
    }

    /**
     * Only the nickname is set; rank and prize are left to the code under test.
     */
    private static CashGamer gamer(String name) {
        CashGamer gamer = new CashGamer();
        gamer.setNickname(name);
        return gamer;
    }
}
