/*
 * Checks the cash-game rules held by the shared CashCenter: chips left against chips bought,
 * settle checks, conversion of chips to money in the "before" and "after" modes, ranking, the
 * largest-hand position, and save and recover through SPUtils. Each test starts from a cleared
 * saved match and a fresh table, then adds players with player() and changes their prizes in
 * place. The same CashGamer objects are read back through the center's lists. Separate tests cover
 * the CashAdapter insert, CountDownUtils.formatTime, CharUtils.convert and a CountDownUtils clock
 * driven by Robolectric's main looper.
 */
package com.lorrodex.tools.cash;

import com.blankj.utilcode.util.SPUtils;
import com.lorrodex.tools.adapter.CashAdapter;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.utils.CharUtils;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.CountDownUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cash rules of CashCenter and the clock text of CountDownUtils. */
@RunWith(RobolectricTestRunner.class)
public class CashRulesTest {
    /**
     * A single instance shared by every test in the run, so setUp must clear what the previous
     * test left in it.
     */
    private final CashCenter center = CashCenter.getCashInstance();

    @Before
    public void setUp() {
        // Removing the saved key is what makes the first recoverMatch in saveAndRecover report
        // nothing saved. initMatch(true) leaves an empty player list, which is why the first
        // player() call lands at index 0.
        SPUtils.getInstance(Constant.SP_NAME).remove(Constant.CASH_MATCH);
        center.initMatch(true);
    }

    private CashGamer player(String name, int hand, String chips) {
        // The prize string is the chip count; the tests use "-1" and "" for players with nothing
        // entered yet.
        CashGamer gamer = new CashGamer(name, hand, chips, false, false, "");
        // Adds the player to the center's own list, so every rule below sees it at once and later
        // setPrize calls on the returned object change what the center reads.
        center.getCashGamers().add(gamer);
        return gamer;
    }

    @Test
    public void chipsLeftAndSettleChecks() {
        CashGamer a = player("A", 2, "-1");
        CashGamer b = player("B", 1, "");
        // With no prize entered, three buys give 30000 chips, so one buy is 10000 chips here.
        center.setTotalBuyNum(3);
        assertTrue(center.validateNoChip());
        assertEquals(30000, center.getTotalChip());

        a.setPrize("12000");
        // Once A has a count, B's empty prize does not keep validateNoChip true; only A's "-1"
        // did.
        assertFalse(center.validateNoChip());
        assertEquals(18000, center.getTotalChip());
        // A 12000 entry with 18000 still unaccounted for is accepted; the second argument is
        // passed as the code gives it.
        assertTrue(center.confirmSuplusBalance(12000, 2));
        assertTrue(center.validateBanlance()); // fewer chips than bought: asks to confirm

        b.setPrize("18000");
        assertEquals(0, center.getTotalChip());
        assertFalse(center.validateBanlance());
        b.setPrize("19000");
        // 30000 − 12000 − 19000 = −1000. More chips counted than bought makes confirmSuplusBalance
        // false.
        assertEquals(-1000, center.getTotalChip());
        assertFalse(center.confirmSuplusBalance(19000, 1));

        assertFalse(center.validateChipError());
        b.setChipError(true);
        assertTrue(center.validateChipError());
    }

    @Test
    public void moneyPerRuleRankingAndMaxHand() {
        center.setEveryMoney(200);
        player("A", 3, "30000");
        player("B", 1, "15000");
        player("C", 3, "5000");
        CashGamer d = player("D", 1, "-1"); // not settled yet

        center.setTypeIsPre(false); // after: buy-ins taken off first
        // everyMoney 200 per 10000-chip buy gives 0.02 per chip after buy-ins are taken off: B
        // (15000 − 10000) × 0.02 = 100, A (30000 − 30000) = 0, C (5000 − 30000) × 0.02 = −500. D,
        // still at "-1", is left out, and the ranking runs from the highest prize down.
        assertEquals("B 100.0 1, A 0.0 2, C -500.0 3", settle());
        // The position is an index into the ranked list B, A, C, where A sits at 1.
        assertEquals(1, center.getMaxHandPosition()); // A and C tie: the first kept
        assertFalse(center.allBalance());
        center.settingBanlancePlayer();
        assertTrue(center.getCashGamers().get(0).isBanlanced());
        assertFalse(d.isBanlanced());

        center.setTypeIsPre(true); // before: chips bought back at the hand's price
        d.setPrize("0");
        // 30000 × 0.02 = 600, 15000 × 0.02 = 300, 5000 × 0.02 = 100 and D's 0 gives 0, with no
        // buy-ins subtracted. A now ranks first, so the largest-hand position is 0.
        assertEquals("A 600.0 1, B 300.0 2, C 100.0 3, D 0.0 4", settle());
        assertEquals(0, center.getMaxHandPosition());
        assertTrue(center.allBalance());

        center.initMatch(false);
        // initMatch(false) also resets the largest-hand position to −1.
        assertEquals(-1, center.getMaxHandPosition());
    }

    /** What the balance and result screens do: check chips, convert, rank. */
    private String settle() {
        // The result is ignored; only the calls and their order, as the screens make them, matter
        // here.
        center.validateNoChip();
        center.getBanlancePlayersWrapper();
        List<CashGamer> ranked = center.getWillBanlancedPlayers();
        StringBuilder text = new StringBuilder();
        for (CashGamer gamer : ranked) {
            // Each entry reads "name prize rank", joined by ", ".
            text.append(text.length() > 0 ? ", " : "").append(gamer.getNickname()).append(' ')
                    .append(gamer.getPrize()).append(' ').append(gamer.getRanking());
        }
        return text.toString();
    }

    @Test
    public void playersAddedAtTheTopJoinTheTable() {
        player("A", 1, "");
        CashAdapter adapter = new CashAdapter();
        adapter.setDatas(center.getCashGamers());
        // addNewDatas puts B at index 0, and the center's list shows it too, because setDatas was
        // given that same list.
        adapter.addNewDatas(new ArrayList<>(Arrays.asList(new CashGamer("B", 1, "", false, false, ""))));
        assertEquals(2, center.getCashGamers().size());
        assertEquals("B", center.getCashGamers().get(0).getNickname());
    }

    @Test
    public void saveAndRecover() {
        assertFalse(center.recoverMatch()); // nothing saved
        center.saveMatch();
        // A saved table with no players makes recoverMatch return false.
        assertFalse(center.recoverMatch()); // a table without players is not offered back
        center.setEveryMoney(300);
        center.setEveryChip(20000);
        center.setTypeIsPre(true);
        center.setSplitTime(new String[]{"01", "02", "03"});
        player("A", 2, "-1");
        center.saveMatch();
        // Clears the table so the values checked below can only come from what saveMatch stored.
        center.initMatch(true);

        assertTrue(center.recoverMatch());
        assertEquals(300, center.getEveryMoney());
        assertEquals(20000, center.getEveryChip());
        assertTrue(center.getTypeIsPre());
        assertArrayEquals(new String[]{"01", "02", "03"}, center.getSplitTime());
        assertEquals("A", center.getCashGamers().get(0).getNickname());
        assertEquals(2, center.getCashGamers().get(0).getHand());
    }

    @Test
    public void formatTime() {
        assertEquals("00:00:00", CountDownUtils.formatTime(0L, true, true));
        // 12 × 3600000 + 34 × 60000 + 56 × 1000 = 45296000 ms.
        assertEquals("12:34:56", CountDownUtils.formatTime(45296000L, true, true));
        // 89950 ms is 89.95 s, and the fraction is dropped, giving 1 min 29 s.
        assertEquals("00:01:29", CountDownUtils.formatTime(89950L, true, true));
        // With the second argument false, the hour field is left out.
        assertEquals("03:00", CountDownUtils.formatTime(180000L, false, true));
        assertEquals("09:05", CountDownUtils.formatTime(545000L, false, true));
    }

    @Test
    public void capitalMoney() {
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", CharUtils.convert(1234.56));
        // Covers an amount with no fraction and with zero digits between its first and last digit.
        assertEquals("壹万零伍元", CharUtils.convert(10005));
    }

    @Test(timeout = 60000)
    public void countDownPausesAndResumes() {
        List<String> ticks = new ArrayList<>();
        // Counts down 5 seconds with a 1000 ms step.
        CountDownUtils clock = new CountDownUtils(0, 0, 5, 1000, CountDownUtils.NORMAL);
        clock.setCountDownUtilsListener(new CountDownUtils.CountDownUtilsListener() {
            @Override
            public void onTick(String time) {
                ticks.add(time);
            }

            @Override
            public void onFinish() {
                ticks.add("end");
            }
        });
        clock.start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        clock.pause();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The second pause() call resumes the clock.
        clock.pause();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // 00:02 is reported twice, once before the pause and once again after resuming, and no
        // other tick is lost or added.
        assertEquals("[00:04, 00:03, 00:02, 00:02, 00:01, 00:00, end]", ticks.toString());
    }
}
