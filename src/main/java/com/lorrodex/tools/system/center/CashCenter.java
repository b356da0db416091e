/*
 * Holds the state of one cash game as a lazily created singleton: the buy rates (money and chips
 * per buy), the number of buys, the balance mode and the players. Each player's prize string is
 * treated as a chip count. validateNoChip copies players with a numeric prize into
 * banlancePlayersWrapper, and getTotalChip subtracts their sum from the chips bought.
 * getBanlancePlayersWrapper then turns each count into money in banlancePlayers,
 * settingBanlancePlayer marks the matching players balanced, and getWillBanlancedPlayers ranks
 * them. Only validateNoChip rebuilds the wrapper, so it (directly or through getTotalChip) must
 * run before getBanlancePlayersWrapper. saveMatch and recoverMatch keep the settings and players
 * in SharedPreferences as JSON.
 */
package com.lorrodex.tools.system.center;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.CashMatchModel;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.DoubleUtil;
import com.lorrodex.tools.utils.TLog;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashCenter {

    private String[] splitTime;

    /**
     * Used with everyChip in countChip to turn chips into money; static, so the instance setters
     * write a class-wide value.
     */
    private static int everyMoney = 100;//每的钱

    /**
     * Chips one buy gives; with totalBuyNum it fixes the chips in play, so 5 buys × 10000 = 50000.
     */
    private static int everyChip = 10000;//每的筹码

    private static boolean isPre;

    /**
     * Not reset by initMatch and not written by saveMatch.
     */
    private static int totalBuyNum = 0;//总买入

    private int totalChip;

    protected String gameType = "cash";

    protected String gameId = "";

    public final int START_NUM = 2;

    protected String TAG = getClass().getSimpleName();

    public static boolean countDownStarting = false;

    private List<CashGamer> cashGamers = new ArrayList<>();

    /**
     * Copies of players whose prize is numeric, filled only by validateNoChip; prizes here stay as
     * chip counts.
     */
    private List<CashGamer> banlancePlayersWrapper = new ArrayList<>();

    /**
     * Copies of the wrapper sorted by chips, with each prize replaced by the money amount from
     * countChip.
     */
    private List<CashGamer> banlancePlayers = new ArrayList<>();

    private List<CashGamer> willBanlancedPlayers = new ArrayList<>();//即将要平衡的玩家（显示排名）

    private String countDownTime = "";

    /**
     * Stays 0 until setTypeIsPre runs, and countChip returns 0 in that state because 0 matches
     * neither PRE nor AFTER.
     */
    protected static int banlanceType = 0;

    protected String matchDate;

    static final int PRE = 1;

    static final int AFTER = 2;

    @IntDef(value = {PRE, AFTER})
    @Retention(RetentionPolicy.SOURCE)
    private @interface BANLANCE_TYPE {

    }

    private CashCenter() {
    }

    /**
     * Holder idiom: the instance is created when getCashInstance first touches Holder, and class
     * loading makes that initialization thread-safe.
     */
    private static class Holder {
        private static CashCenter cashCenter = new CashCenter();
    }

    public static CashCenter getCashInstance() {
        return Holder.cashCenter;
    }

    private void setBanlanceType(int currentType) {
        banlanceType = currentType;
    }

    @BANLANCE_TYPE
    public int getBanlanceType() {
        return banlanceType;
    }

    public String getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(String countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setTypeIsPre(boolean isPre) {

        setBanlanceType(isPre ? PRE : AFTER);

        TLog.e(TAG, "setTypeIsPre isPre : " + banlanceType);
    }

    /**
     * True only for PRE; the initial value 0 counts as not PRE.
     */
    public boolean getTypeIsPre() {
        int banlanceType = getBanlanceType();

        TLog.e(TAG, "getTypeIsPre isPre : " + banlanceType);

        return banlanceType == PRE;
    }

    public int getEveryMoney() {
        return everyMoney;
    }

    public void setEveryMoney(int everyMoney) {
        this.everyMoney = everyMoney;
    }

    public int getEveryChip() {
        return everyChip;
    }

    public void setEveryChip(int everyChip) {
        this.everyChip = everyChip;
    }

    public String[] getSplitTime() {
        return splitTime;
    }

    public void setSplitTime(String[] splitTime) {
        this.splitTime = splitTime;
    }


    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Stores only the time parts, the chip and money rates, the balance mode and the player list;
     * gameId, totalBuyNum and the balance lists are not saved.
     */
    public void saveMatch() {

        TLog.d(TAG, "cash saveMatch start");

        Gson gson = new Gson();

        CashMatchModel cashMatchModel = new CashMatchModel();

        cashMatchModel.setSplitTime(splitTime);

        cashMatchModel.setEveryChip(everyChip);

        cashMatchModel.setEveryMoney(everyMoney);

        cashMatchModel.setTypeIsPre(getTypeIsPre());

        cashMatchModel.setCashGamers(getCashGamers());

        String cashJson = gson.toJson(cashMatchModel);

        SPUtils spUtils = SPUtils.getInstance(Constant.SP_NAME);

        spUtils.put(Constant.CASH_MATCH, cashJson);

    }

    public void initMatch(boolean isClearGamers) {

        this.splitTime = new String[]{"00", "00", "00"};

        this.setEveryMoney(100);

        this.setEveryChip(10000);

        this.setTypeIsPre(false);

        // true drops the players; false keeps them but sets each hand back to 1 and clears prize,
        // balanced flag and ranking.
        if (isClearGamers) {

            this.cashGamers.clear();

        } else {

            for (CashGamer cashGamer : this.cashGamers) {

                cashGamer.setHand(1);

                cashGamer.setPrize("");

                cashGamer.setBanlanced(false);

                cashGamer.setRanking(0);
            }
        }

        this.banlancePlayersWrapper.clear();

        this.banlancePlayers.clear();

        // With prizes cleared, getTotalChip finds no numeric prize, so totalChip becomes
        // totalBuyNum × 10000.
        this.setTotalChip(getTotalChip());

        this.setGameId("");

    }

    public boolean recoverMatch() {

        boolean isRecover = false;
        Gson gson = new Gson();

        SPUtils spUtils = SPUtils.getInstance(Constant.SP_NAME);

        String cashMatch = spUtils.getString(Constant.CASH_MATCH);

        TLog.d(TAG, "recoverMatch cashMatch : " + cashMatch);

        // Nothing stored leaves the current state untouched and returns false. A stored match with
        // no players is still applied but reported as false.
        if (!TextUtils.isEmpty(cashMatch)) {

            CashMatchModel cashMatchModel = gson.fromJson(cashMatch, CashMatchModel.class);

            setSplitTime(cashMatchModel.getSplitTime());

            setTypeIsPre(cashMatchModel.isTypeIsPre());

            setEveryMoney(cashMatchModel.getEveryMoney());

            setEveryChip(cashMatchModel.getEveryChip());

            setCashGamers(cashMatchModel.getCashGamers());

            if (cashMatchModel.getCashGamers().size() > 0) {
                isRecover = true;
            }

            TLog.d(TAG, "recoverMatch CashMatchModel : " + cashMatchModel);
        }

        return isRecover;
    }

    public int getTotalBuyNum() {
        return totalBuyNum;
    }

    public void setTotalBuyNum(int totalBuyNum) {
        this.totalBuyNum = totalBuyNum;
    }

    public List<CashGamer> getCashGamers() {
        return cashGamers;
    }

    public void setCashGamers(List<CashGamer> cashGamers) {
        this.cashGamers = cashGamers;

        TLog.d(TAG, "setCashGamers : " + cashGamers);

    }

    public int getTotalChip() {

        int prize = 0;

        // validateNoChip rebuilds banlancePlayersWrapper as a side effect; when it finds no chips
        // the wrapper is empty and the sum stays 0.
        if (!validateNoChip()) {

            for (CashGamer cashGamer : banlancePlayersWrapper) {

                TLog.d(TAG, "getTotalChip cashGamer.getPrize : " + cashGamer.getPrize());

                try {
                    // Prizes have already passed the digit-only check; a digit string too large
                    // for int throws, is caught, and adds nothing.
                    prize += Integer.valueOf(cashGamer.getPrize().trim());
                } catch (NumberFormatException e) {

                }
            }
        }

        TLog.d(TAG, "getTotalChip prize : " + prize);

        // Chips bought minus chips reported: 5 × 10000 − (20000 + 15000) = 15000. The result is
        // negative when more chips are reported than bought.
        totalChip = totalBuyNum * everyChip - prize;

        return totalChip;

    }

    public void setTotalChip(int totalChip) {
        this.totalChip = totalChip;
    }

    public boolean confirmSuplusBalance(int surplusChip, int buyNum) {
        boolean isError = false;

        TLog.d(TAG, "confirmSuplusBalance chip : " + surplusChip);

        TLog.d(TAG, "confirmSuplusBalance buyNum : " + buyNum);

        // Only the sign matters here; surplusChip and buyNum are only logged. A negative remainder means
        // more chips were reported than bought.
        int difChip = getTotalChip();

        if (difChip < 0) {
            isError = true;
        }

        return !isError;
    }

    public boolean validatePlayerNickName(String nickName) {

        boolean isValidate = true;

        // Rejects an empty name or one a player already uses; settingBanlancePlayer matches
        // players by nickname.
        if (TextUtils.isEmpty(nickName)) {

            isValidate = false;

        } else {

            for (CashGamer cashGamer : cashGamers) {

                TLog.d(TAG, "validatePlayerNickName : " + cashGamer);

                if (TextUtils.equals(cashGamer.getNickname(), nickName)) {
                    isValidate = false;
                }
            }
        }

        return isValidate;
    }

    public boolean validateUserid(String userId) {

        // Returns true when a player already has this id, and false otherwise, including for an
        // empty list.
        boolean isValidate = false;

        for (CashGamer cashGamer : cashGamers) {

            if (TextUtils.equals(cashGamer.getUserid(), userId)) {
                isValidate = true;
                break;
            }
        }

        return isValidate;
    }

    public boolean validateNoChip() {

        boolean isNochip = true;

        // Rebuilt from scratch on each call, so the wrapper reflects the current prizes.
        banlancePlayersWrapper.clear();

        for (int i = 0; i < cashGamers.size(); i++) {

            CashGamer cashGamer = cashGamers.get(i);

            TLog.d(TAG, "isNumeric : " + isNumeric(cashGamer.getPrize()));

            TLog.d(TAG, "isNumeric cashGamer.getPrize() : " + cashGamer.getPrize());

            TLog.d(TAG, "isNumeric isEmpty cashGamer.getPrize() : " + TextUtils.isEmpty(cashGamer.getPrize()));

            // Only non-empty, all-digit prizes count, so "-5" and "1.5" are skipped. New objects
            // are stored, so later prize rewrites leave the players untouched.
            if (!TextUtils.isEmpty(cashGamer.getPrize()) && isNumeric(cashGamer.getPrize())) {

                TLog.d(TAG, "isNumeric isEmpty");

                banlancePlayersWrapper.add(new CashGamer(cashGamer.getNickname(), cashGamer.getHand()
                        , cashGamer.getPrize(), cashGamer.isBanlanced(), cashGamer.isChipError(), cashGamer.getUserid()));

                isNochip = false;
            }
        }

        return isNochip;
    }

    public boolean isNumeric(String str) {
        // [0-9]* with matches() accepts only digit strings, including the empty string, which is
        // why callers also check isEmpty.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public boolean validateChipError() {

        boolean isError = false;

        for (CashGamer cashGamer : cashGamers) {
            if (cashGamer.isChipError()) {
                isError = true;
            }
        }

        return isError;
    }

    public boolean validateBanlance() {

        int prize = 0;
        for (CashGamer cashGamer : cashGamers) {

            TLog.d(TAG, "CashGamer : " + cashGamer);

            String cashGamerPrize = cashGamer.getPrize();

            // Prizes are parsed without the digit check that validateNoChip uses, so a non-integer
            // prize raises NumberFormatException to the caller.
            if (!TextUtils.isEmpty(cashGamerPrize)) {
                int playerPrize = Integer.valueOf(cashGamerPrize);

                prize += playerPrize;

            }

        }

        TLog.d(TAG, "prize : " + prize);

        // True while reported chips are below chips bought: 30000 bought and 25000 reported give
        // true, and equal totals give false.
        return prize < totalBuyNum * everyChip;

    }

    public List<CashGamer> getBanlancePlayersWrapper() {

        // Returns banlancePlayers, not the wrapper. The list is emptied, then refilled from the
        // wrapper, which validateNoChip must have rebuilt first.
        banlancePlayers.clear();

        // Sorts from most chips to least; the subtraction cannot overflow because prizes are
        // non-negative ints.
        Collections.sort(banlancePlayersWrapper, new Comparator<CashGamer>() {
            @Override
            public int compare(CashGamer o1, CashGamer o2) {

                Integer countParame1 = Integer.valueOf(o1.getPrize());

                Integer countParame2 = Integer.valueOf(o2.getPrize());

                return countParame2 - countParame1;
            }
        });

        for (CashGamer cashGamer : banlancePlayersWrapper) {

            banlancePlayers.add(new CashGamer(cashGamer.getNickname(), cashGamer.getHand()
                    , cashGamer.getPrize(), cashGamer.isBanlanced(), cashGamer.isChipError(), cashGamer.getUserid()));
        }

        // Indices line up because banlancePlayers was just filled from the sorted wrapper in
        // order. Each copy's prize becomes money as text, such as "50.0".
        for (int i = 0; i < banlancePlayersWrapper.size(); i++) {

            CashGamer rawBanlancePlayer = banlancePlayersWrapper.get(i);

            CashGamer banlancePlayer = this.banlancePlayers.get(i);

            double countChip = countChip(Integer.valueOf(rawBanlancePlayer.getPrize()), rawBanlancePlayer.getHand());

            banlancePlayer.setPrize(countChip + "");

        }

        TLog.d(TAG, "banlancePlayersWrapper : " + banlancePlayersWrapper);

        TLog.d(TAG, "banlancePlayer : " + banlancePlayers);

        return this.banlancePlayers;
    }

    /**
     * Converts a chip count to money. PRE gives prize / everyChip × everyMoney, so 25000 chips at
     * 10000 per 100 gives 250. AFTER first subtracts the chips the player bought (everyChip ×
     * hand): (25000 − 2 × 10000) / 10000 × 100 = 50, negative for a net loss.
     */
    private double countChip(int prize, int hand) {

        Double bPrize = Double.valueOf(prize);

        Double bEveryMoney = Double.valueOf(everyMoney);

        Double bEveryChip = Double.valueOf(everyChip);

        Double bHand = Double.valueOf(everyChip * hand);

        double countChip = 0;

        if (banlanceType == PRE) {

            countChip = DoubleUtil.mul(DoubleUtil.divide(bPrize, bEveryChip), bEveryMoney);

        } else if (banlanceType == AFTER) {

            countChip = DoubleUtil.mul(DoubleUtil.divide(DoubleUtil.sub(bPrize, bHand), bEveryChip), bEveryMoney);

        }

        return countChip;
    }


    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public List<CashGamer> getBanlancePlayers() {
        return banlancePlayers;
    }

    public void setBanlancePlayers(List<CashGamer> banlancePlayers) {
        this.banlancePlayers = banlancePlayers;
    }

    /**
     * Matches by nickname in nested loops. Each matching entry gets the player's userid, and both
     * are flagged balanced; players with no entry are left as they are.
     */
    public void settingBanlancePlayer() {
        TLog.e(TAG, "CashCenter settingBanlancePlayer ");

        for (CashGamer cashGamer : cashGamers) {

            for (CashGamer banlancePlayer : banlancePlayers) {
                TLog.d(TAG, "settingBanlancePlayer gamer : " + cashGamer);

                if (TextUtils.equals(banlancePlayer.getNickname(), cashGamer.getNickname())) {
                    banlancePlayer.setUserid(cashGamer.getUserid());

                    cashGamer.setBanlanced(true);

                    banlancePlayer.setBanlanced(true);
                }
            }
        }

    }

    public List<CashGamer> getWillBanlancedPlayers() {

        int position = 0;

        willBanlancedPlayers.clear();

        // Prizes are now money strings such as "50.0", so they are parsed as Double and sorted
        // from highest to lowest; ties keep their order because Collections.sort is stable.
        Collections.sort(banlancePlayers, new Comparator<CashGamer>() {
            @Override
            public int compare(CashGamer arg0, CashGamer arg1) {

                Double arg0Prize = Double.valueOf(arg0.getPrize());

                Double arg1Prize = Double.valueOf(arg1.getPrize());

                return arg1Prize.compareTo(arg0Prize);
            }
        });

        // Ranks start at 1, and the same objects are added, so banlancePlayers carries the ranking
        // too.
        for (CashGamer banlancePlayer : banlancePlayers) {

            banlancePlayer.setRanking(++position);

            willBanlancedPlayers.add(banlancePlayer);

            TLog.e(TAG, "getWillBanlancedPlayers : " + banlancePlayer);
        }

        return willBanlancedPlayers;
    }

    public boolean allBalance() {

        TLog.d(TAG, "allBalance : getBanlancePlayers().size() : " + getBanlancePlayers().size());

        TLog.d(TAG, "allBalance : getCashGamers().size() : " + getCashGamers().size());

        // Compares counts only, not which players are present.
        return getBanlancePlayers().size() == getCashGamers().size();
    }

    /**
     * Gives the index of the first balance entry with the highest hand; ties keep the earliest
     * because the test is strict, and an empty list gives -1.
     */
    public int getMaxHandPosition() {

        int pos = -1;

        int preHand = -1;

        for (int i = 0; i < getBanlancePlayers().size(); i++) {

            CashGamer cashGamer = getBanlancePlayers().get(i);

            if (cashGamer.getHand() > preHand) {

                pos = i;

                preHand = cashGamer.getHand();

                TLog.d(TAG, "getMaxHandPosition hand : " + preHand);

                TLog.d(TAG, "getMaxHandPosition pos : " + pos);

            }
        }

        return pos;
    }
}
