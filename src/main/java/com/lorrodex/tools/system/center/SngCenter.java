/*
 * Keeps the state of one blind-level tournament match in a single lazily created instance: its
 * settings, the active and eliminated player lists, the chosen blind schedule, and counters for
 * rebuys and removed players. selectBlind matches the starting blind string to one of five
 * schedules and records that schedule's index in blindLevelString, which restoreSelectBlind later
 * maps back to the list. hasNext and theLastOneLevel work from the position of blindString in that
 * schedule. getRewardLevel turns the percentage row for the current player count into amounts of
 * the prize pool, which getIsQrcode and getIsntQrcode hand out by ranking. save writes the state
 * to preferences as Gson JSON; restore reads it back and drops player progress unless the stored
 * IS_RISE flag is true.
 */
package com.lorrodex.tools.system.center;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.SngMatchModel;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.DoubleUtil;
import com.lorrodex.tools.utils.TLog;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SngCenter {

    /**
     * Used by save and restore to convert the match to and from a SngMatchModel JSON string.
     */
    protected Gson gson = new Gson();

    /**
     * Preferences store named by Constant.SP_NAME; it holds the match JSON under Constant.SNG and
     * the rise flag under Constant.IS_RISE.
     */
    private SPUtils spUtils = SPUtils.getInstance(Constant.SP_NAME);
    /**
     * Log tag for every TLog call here; getSimpleName gives "SngCenter".
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * A 34-step schedule from 10/20 to 25000/50000; the selection methods here assign only blind5
     * to blind100 to blindLevel, and toString prints this one.
     */
    protected ArrayList<String> blindLevel1 = new ArrayList<String>() {{
        add("10/20");
        add("15/30");
        add("20/40");
        add("30/60");
        add("40/80");
        add("50/100");
        add("75/150");
        add("90/180");
        add("100/200");
        add("125/250");
        add("150/300");
        add("200/400");
        add("250/500");
        add("300/600");
        add("400/800");
        add("500/1000");
        add("600/1200");
        add("700/1400");
        add("800/1600");
        add("1000/2000");
        add("1200/2400");
        add("1500/3000");
        add("1800/3600");
        add("2000/4000");
        add("2500/5000");
        add("3000/6000");
        add("4000/8000");
        add("5000/10000");
        add("8000/16000");
        add("10000/20000");
        add("12000/24000");
        add("15000/30000");
        add("20000/40000");
        add("25000/50000");
    }};

    /**
     * Returns the active schedule list itself, so a caller that modifies it changes the schedule
     * used by hasNext and getCurrentBlindLevelPos.
     */
    public ArrayList<String> getBlindLevel() {
        return blindLevel;
    }

    /**
     * Five fixed 14-step schedules, one per starting blind. selectBlind tells them apart only by
     * their first entry, so each first entry must differ from the others.
     */
    protected ArrayList<String> blind5 = new ArrayList<String>() {{
        add("5/10");
        add("10/20");
        add("20/40");
        add("30/60");
        add("40/80");
        add("50/100");
        add("75/150");
        add("100/200");
        add("150/300");
        add("200/400");
        add("300/600");
        add("500/1000");
        add("800/1600");
        add("1000/2000");
    }};
    protected ArrayList<String> blind10 = new ArrayList<String>() {{
        add("10/20");
        add("20/40");
        add("30/60");
        add("40/80");
        add("50/100");
        add("80/160");
        add("100/200");
        add("150/300");
        add("200/400");
        add("300/600");
        add("500/1000");
        add("800/1600");
        add("1000/2000");
        add("1500/3000");
    }};
    protected ArrayList<String> blind25 = new ArrayList<String>() {{
        add("25/50");
        add("50/100");
        add("75/150");
        add("100/200");
        add("150/300");
        add("200/400");
        add("300/600");
        add("500/1000");
        add("800/1600");
        add("1000/2000");
        add("1500/3000");
        add("2000/4000");
        add("3000/6000");
        add("5000/10000");
    }};
    protected ArrayList<String> blind50 = new ArrayList<String>() {{
        add("50/100");
        add("100/200");
        add("150/300");
        add("200/400");
        add("300/600");
        add("500/1000");
        add("800/1600");
        add("1000/2000");
        add("1500/3000");
        add("2000/4000");
        add("3000/6000");
        add("5000/10000");
        add("8000/16000");
        add("10000/20000");
    }};
    protected ArrayList<String> blind100 = new ArrayList<String>() {{
        add("100/200");
        add("200/400");
        add("300/600");
        add("500/1000");
        add("800/1600");
        add("1000/2000");
        add("1500/3000");
        add("2000/4000");
        add("3000/6000");
        add("5000/10000");
        add("8000/16000");
        add("10000/20000");
        add("15000/30000");
        add("20000/40000");
    }};

    /**
     * Defaults to blind10 before any selection, the same list selectBlindLevel1 picks.
     */
    protected ArrayList<String> blindLevel = blind10;

    /**
     * Three presets, each pairing a starting chip count with a riseBlind value; both are kept as
     * strings.
     */
    protected ArrayList<MatchType> matchType = new ArrayList<MatchType>() {{
        add(new MatchType("2000", "10"));
        add(new MatchType("4000", "15"));
        add(new MatchType("8000", "20"));
    }};


    /**
     * Payout split, read by getRewardLevel at index playerNum - 2. Rows 0-1 (2 or 3 players) pay
     * first place only, rows 2-4 (4 to 6 players) pay 60/40, and rows 5-7 (7 to 9 players) pay
     * 50/30/20. Each string must be an integer followed by "%".
     */
    protected ArrayList<String[]> rewardLevelList = new ArrayList<String[]>() {{
        add(new String[]{"100%", "0%", "0%"});
        add(new String[]{"100%", "0%", "0%"});
        add(new String[]{"60%", "40%", "0%"});
        add(new String[]{"60%", "40%", "0%"});
        add(new String[]{"60%", "40%", "0%"});
        add(new String[]{"50%", "30%", "20%"});
        add(new String[]{"50%", "30%", "20%"});
        add(new String[]{"50%", "30%", "20%"});
    }};

    /**
     * Plain holder for one preset; its fields are public and mutable.
     */
    public static class MatchType {
        public MatchType(String chip, String riseBlind) {
            this.chip = chip;
            this.riseBlind = riseBlind;
        }

        public String chip;
        public String riseBlind;
    }

    /**
     * Players still in the match. The ranking and rebuy lists place them first, in this order.
     */
    private List<CashGamer> gamers = new ArrayList<>();

    /**
     * Eliminated players in the order they were added. The ranking methods reverse a copy, so the
     * latest elimination ranks highest among them.
     */
    private List<CashGamer> dieOutGamers = new ArrayList<>();


    /**
     * Race type values. The GameRaceType annotation declared below lists no allowed values, so it
     * only marks the field and the setter parameter.
     */
    public static final int NORMAL = 0;
    public static final int STANDARD = 1;
    public static final int QUCIK = 2;
    public static final int DEEP_RAISE = 3;

    @GameRaceType
    protected int raceType = NORMAL;

    /**
     * Creation modes; CREATE_NORMAL is -1, which keeps it apart from the other two values.
     */
    public static final int CREATE_NORMAL = -1;
    public static final int CREATE_QUICK = 1;
    public static final int CREATE_CUSTOM = 2;
    @GameCreateType
    protected int createType = CREATE_NORMAL;

    /**
     * 游戏名称
     */
    protected String gameName;

    /**
     * 游戏id
     */
    protected String gameId;

    /**
     * 游戏人数
     */
    protected int playerNum;

    /**
     * 筹码深度
     */
    protected int chipDepth;

    /**
     * 初始筹码
     */
    protected int initialChip;

    /**
     * 盲注时间
     */
    protected int blindingTime;

    /**
     * 初始盲注
     */
    protected int initialBlind;

    /**
     * 可买几次
     */
    protected int rebuy;


    /**
     * Always returns null.
     */
    public String getUserArr() {
        return null;
    }

    /**
     * Initialization-on-demand holder. The JVM initializes Holder, and so creates SNG_INSTANCE, on
     * the first getSngInstance call, and class initialization does this once even across threads.
     */
    static class Holder {
        private static SngCenter SNG_INSTANCE = new SngCenter();
    }

    /**
     * Private, so getSngInstance is the only way to obtain an instance.
     */
    private SngCenter() {
    }

    public static SngCenter getSngInstance() {
        return Holder.SNG_INSTANCE;
    }

    /**
     * Forces the 10/20 schedule and sets blindLevelString to "1", the same result selectBlind
     * gives for "10/20"; blindString itself is left unchanged.
     */
    public void selectBlindLevel1() {
        blindLevel = blind10;
        blindLevelString = "1";
    }

    public List<CashGamer> getGamers() {
        return gamers;
    }

    /**
     * Removes the first gamer whose user id matches; TextUtils.equals treats two nulls as equal.
     * The loop stops right after the removal, because continuing a for-each over an ArrayList it
     * has just changed could throw ConcurrentModificationException.
     */
    public void delGamer4GamersByUserid(String userid) {
        for (CashGamer gamer : getGamers()) {
            if (TextUtils.equals(gamer.getUserid(), userid)) {
                getGamers().remove(gamer);
                break;
            }
        }
    }

    /**
     * Stores the caller's list reference, so later changes by the caller show up here and reset
     * clears that same list.
     */
    public void setGamers(List<CashGamer> gamers) {
        this.gamers = gamers;
    }

    /**
     * True when any active (not eliminated) gamer has this user id; false when the list is empty.
     */
    public boolean validateUserid(String userid) {
        boolean isValidate = false;
        for (CashGamer gamer : gamers) {
            if (TextUtils.equals(gamer.getUserid(), userid)) {
                isValidate = true;
                break;
            }
        }
        return isValidate;
    }

    public ArrayList<MatchType> getMatchType() {
        return matchType;
    }

    public ArrayList<String[]> getRewardLevelList() {
        return rewardLevelList;
    }

    private String countDownTime;

    public String getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(String countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * Splits countDownTime on ":" and logs each part; "12:30" gives {"12","30"}. countDownTime
     * must not be null, and setRestore(false) sets it to null. After reset it is empty, and the
     * split returns {""}.
     */
    public String[] getSplitTime() {
        String countDownTime = getCountDownTime();
        final String[] splitTime = countDownTime.split(":");
        for (String time : splitTime) {
            TLog.d(TAG, "getSplitTime splitTime : " + time);
        }
        return splitTime;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        TLog.d(TAG, "setGameId : " + gameId);
        this.gameId = gameId;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public void setPlayerNum(int playerNum) {
        this.playerNum = playerNum;
    }

    public int getChipDepth() {
        return chipDepth;
    }

    public void setChipDepth(int chipDepth) {
        this.chipDepth = chipDepth;
    }

    public int getInitialChip() {
        return initialChip;
    }

    public void setInitialChip(int initialChip) {
        this.initialChip = initialChip;
    }

    public int getBlindingTime() {
        return blindingTime;
    }

    public void setBlindingTime(int blindingTime) {
        this.blindingTime = blindingTime;
    }

    public int getInitialBlind() {
        return initialBlind;
    }

    public void setInitialBlind(int initialBlind) {
        this.initialBlind = initialBlind;
    }

    public int getRebuy() {
        return rebuy;
    }

    public void setRebuy(int rebuy) {
        this.rebuy = rebuy;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GameRaceType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GameCreateType {
    }

    public int getRaceType() {
        return raceType;
    }

    public void setRaceType(@GameRaceType int raceType) {
        this.raceType = raceType;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(@GameCreateType int createType) {
        this.createType = createType;
    }

    /**
     * Pool = (playerNum + rebuyNum) * chipDepth; for example, 6 players, 2 rebuys and depth 100
     * give 800.
     */
    public int getTotalBonusPool() {
        return (getPlayerNum() + getRebuyNum()) * getChipDepth();
    }

    /**
     * 总买次数
     */
    public int getTotalBuyNum() {
        // Entries so far: one per player plus one per rebuy.
        return getPlayerNum() + rebuyNum;
    }

    /**
     * 平均筹码
     */
    public int getAverageChip() {
        // Average = initialChip * entries / players left, using integer division. When
        // addPlayer4Qrcode is true, players left is playerNum minus the size of the eliminated
        // list; otherwise it is playerNum minus the delGamer counter. With 1500 chips, 6 players,
        // 2 rebuys and 2 out: 1500*8/4 = 3000. A zero divisor throws ArithmeticException.
        return isAddPlayer4Qrcode() ? getInitialChip() * getTotalBuyNum() / (getPlayerNum() - dieOutGamers.size()) : getInitialChip() * getTotalBuyNum() / (getPlayerNum() - delGamer);
    }

    /**
     * 剩余买次数
     */
    public int getSurplusMushrooms() {
        // Rebuys left; neither counter is bounded here, so the result can go negative.
        return getRebuy() - getRebuyNum();
    }

    public int getRebuyNum() {
        return rebuyNum;
    }

    public void setRebuyNum(int rebuyNum) {
        this.rebuyNum = rebuyNum;
    }

    private int rebuyNum;

    /**
     * 增加rebuy次数
     */
    public int riseRebuyNum() {
        // Pre-increment returns the new count, so 0 becomes 1 and 1 is returned.
        return ++rebuyNum;
    }

    /**
     * 减少rebuy次数
     */
    public int delRebuyNum() {
        // Pre-decrement returns the new count, with no floor at zero.
        return --rebuyNum;
    }

    public void setBlindString(String blindString) {
        this.blindString = blindString;
    }

    /**
     * Index "0" to "4" of the chosen schedule as text, and "-1" until selectBlind matches. save
     * persists it so the schedule can be rebuilt after restore.
     */
    private String blindLevelString = "-1";

    /**
     * Maps blindLevelString back to its list. Any other value, including "-1" or null, leaves
     * blindLevel unchanged. Call it after restore, which sets blindLevelString but does not set
     * blindLevel.
     */
    public void restoreSelectBlind() {
        TLog.d(TAG, "selectBlind restoreSelectBlind : " + blindLevelString);
        if (TextUtils.equals(blindLevelString, "0")) {
            blindLevel = blind5;
        } else if (TextUtils.equals(blindLevelString, "1")) {
            blindLevel = blind10;
        } else if (TextUtils.equals(blindLevelString, "2")) {
            blindLevel = blind25;
        } else if (TextUtils.equals(blindLevelString, "3")) {
            blindLevel = blind50;
        } else if (TextUtils.equals(blindLevelString, "4")) {
            blindLevel = blind100;
        }
    }

    /**
     * Picks the schedule whose first entry equals blindString, so only a starting level is
     * recognised. "10/20" selects blind10 even though blind5 also contains 10/20, and a
     * blindString with no match changes neither field.
     */
    public void selectBlind() {
        if (TextUtils.equals(blindString, blind5.get(0))) {
            blindLevelString = "0";
            blindLevel = blind5;
        } else if (TextUtils.equals(blindString, blind10.get(0))) {
            blindLevelString = "1";
            blindLevel = blind10;
        } else if (TextUtils.equals(blindString, blind25.get(0))) {
            blindLevelString = "2";
            blindLevel = blind25;
        } else if (TextUtils.equals(blindString, blind50.get(0))) {
            blindLevelString = "3";
            blindLevel = blind50;
        } else if (TextUtils.equals(blindString, blind100.get(0))) {
            blindLevelString = "4";
            blindLevel = blind100;
        }
        TLog.d(TAG, "selectBlind blindLevelString : " + blindLevelString);
    }

    public String getBlindString() {
        return blindString;
    }

    /**
     * Text of the current level, such as "50/100"; its position is found by searching the active
     * schedule for it.
     */
    private String blindString;

    public int getCurrentBlindLevelPos() {
        // indexOf returns -1 when blindString is not in the active schedule; the null branch
        // returns 0.
        return getBlindLevel() == null ? 0 : getBlindLevel().indexOf(blindString);
    }

    public String getCurrentLevel() {
        return blindString;
    }

    /**
     * Chooses which removal count getAverageChip uses: the dieOutGamers list when true, the
     * delGamer counter when false.
     */
    private boolean addPlayer4Qrcode = false;

    public boolean isAddPlayer4Qrcode() {
        return addPlayer4Qrcode;
    }

    public void setAddPlayer4Qrcode(boolean addPlayer4Qrcode) {
        this.addPlayer4Qrcode = addPlayer4Qrcode;
    }

    /**
     * Lowers the removal counter by one, undoing one delGamer call.
     */
    public void addGamer() {
        delGamer--;
    }

    /**
     * playerNum minus the delGamer counter, so 9 players with 3 removed gives 6. The dieOutGamers
     * list is not read here.
     */
    public int getSurplusGamer() {
        TLog.d(TAG, "getSurplusGamer playerNum : " + playerNum);
        TLog.d(TAG, "getSurplusGamer delGamer : " + delGamer);
        return playerNum - delGamer;
    }

    public void delGamer() {
        delGamer++;
    }

    public void setDelGamer(int del) {
        delGamer = del;
    }

    public int getDelGamers() {
        return delGamer;
    }

    private int delGamer = 0;

    /**
     * Reads the split row for the player count, strips "%", divides by 100 and multiplies by the
     * pool through DoubleUtil. With 6 players the row is {"60%","40%","0%"}, and a pool of 800
     * gives {480.0, 320.0, 0.0}. A player count outside 2 to 9 indexes past the table and throws
     * IndexOutOfBoundsException.
     */
    public double[] getRewardLevel() {
        int playerNum = getPlayerNum();
        String[] reward = getRewardLevelList().get(playerNum - 2);
        int reward0 = Integer.valueOf(reward[0].replace("%", ""));
        int reward1 = Integer.valueOf(reward[1].replace("%", ""));
        int reward2 = Integer.valueOf(reward[2].replace("%", ""));
        TLog.d(TAG, "getRewardLevel reward0 : " + reward0);
        TLog.d(TAG, "getRewardLevel reward1 : " + reward1);
        TLog.d(TAG, "getRewardLevel reward2 : " + reward2);

        final Double divide0 = DoubleUtil.divide(Double.valueOf(reward0), Double.valueOf(100.0));
        final Double divide1 = DoubleUtil.divide(Double.valueOf(reward1), Double.valueOf(100.0));
        final Double divide2 = DoubleUtil.divide(Double.valueOf(reward2), Double.valueOf(100.0));

        TLog.d(TAG, "getRewardLevel divide0 : " + divide0);
        TLog.d(TAG, "getRewardLevel divide1 : " + divide1);
        TLog.d(TAG, "getRewardLevel divide2 : " + divide2);

        final Double mul0 = DoubleUtil.mul(divide0, (double) getTotalBonusPool());
        final Double mul1 = DoubleUtil.mul(divide1, (double) getTotalBonusPool());
        final Double mul2 = DoubleUtil.mul(divide2, (double) getTotalBonusPool());

        TLog.d(TAG, "getRewardLevel mul0 : " + mul0);
        TLog.d(TAG, "getRewardLevel mul1 : " + mul1);
        TLog.d(TAG, "getRewardLevel mul2 : " + mul2);

        return new double[]{mul0, mul1, mul2};
    }


    /**
     * Builds the standings: active gamers first in list order, then eliminated gamers with the
     * latest first. Ranks are numbered from 1, and the first three get the reward amounts. The
     * elements are the stored CashGamer objects, so setRanking and setPrize change them in place.
     */
    public List<CashGamer> getIsQrcode() {

        List<CashGamer> isQrcode = new ArrayList<CashGamer>();
        isQrcode.addAll(getGamers());
        List<CashGamer> dieOutGamers = new ArrayList<CashGamer>(getDieOutGamers());
        // Reverses a copy, so the stored elimination order stays as it is.
        Collections.reverse(dieOutGamers);
        // Inserting at index size appends the eliminated gamers after the active ones.
        isQrcode.addAll(getGamers().size(), dieOutGamers);
        double[] rewardLevel = getRewardLevel();
        for (int i = 0; i < isQrcode.size(); i++) {
            CashGamer cashGamer = isQrcode.get(i);
            TLog.d(TAG, "getIsQrcode for : " + cashGamer);
            cashGamer.setRanking(i + 1);
            // Only three places have amounts. The prize text is the double's string form, for
            // example "480.0".
            if (i < 3) {
                cashGamer.setPrize(rewardLevel[i] + "");
            } else {
                cashGamer.setPrize("0.0");
            }
        }
        return isQrcode;
    }

    /**
     * Creates playerNum blank CashGamer rows ranked 1 to playerNum with the same prize rule. With
     * 2 players, rank 1 gets the whole pool and rank 2 gets 0.0.
     */
    public List<CashGamer> getIsntQrcode() {
        List<CashGamer> isntQrcode = new ArrayList<CashGamer>();
        double[] rewardLevel = getRewardLevel();
        int playerNum = getPlayerNum();
        for (int i = 0; i < playerNum; i++) {
            CashGamer cashGamer = new CashGamer();
            cashGamer.setRanking(i + 1);
            if (i < 3) {
                cashGamer.setPrize(rewardLevel[i] + "");
            } else {
                cashGamer.setPrize("0.0");
            }
            isntQrcode.add(cashGamer);
        }
        return isntQrcode;
    }

    //获取剩下的人数
    public int getSurPlusPlayerNum() {
        // Counts from the eliminated list, while getSurplusGamer uses the delGamer counter.
        return getPlayerNum() - getDieOutGamers().size();
    }

    public List<CashGamer> getDieOutGamers() {
        return dieOutGamers;

    }

    public void setDieOutGamers(List<CashGamer> dieOutGamers) {
        this.dieOutGamers = dieOutGamers;
    }

    /**
     * Clears in-memory progress only; the saved JSON stays until clear() runs. Settings such as
     * playerNum, gameName and the blind schedule are kept. The two lists are cleared in place, so
     * references held by callers become empty too.
     */
    public void reset() {
        countDownTime = "";
        restore = false;
        getGamers().clear();
        getDieOutGamers().clear();
        setAddPlayer4Qrcode(false);
        getRebuyList().clear();
        delGamer = 0;
        rebuyNum = 0;
        gameId = null;
    }

    /**
     * Calls setBanlanced(true) on every eliminated gamer; active gamers are not touched.
     */
    public void setDieOutStatus() {
        for (CashGamer gamer : dieOutGamers) {
            gamer.setBanlanced(true);
        }
    }

    /**
     * Same order as getIsQrcode, but without setting rank or prize. It returns a new list on each
     * call, so changing it does not change the stored lists, although the elements are shared.
     */
    public List<CashGamer> getRebuyList() {
        List<CashGamer> rebuy = new ArrayList<CashGamer>();
        rebuy.addAll(getGamers());
        // Eliminated gamers last, latest first; a reversed copy keeps the stored order.
        List<CashGamer> dieOut = new ArrayList<CashGamer>(dieOutGamers);
        Collections.reverse(dieOut);
        rebuy.addAll(getGamers().size(), dieOut);
        return rebuy;
    }


    /**
     * 保存
     */
    public void save(boolean isRise) {
        // IS_RISE is stored apart from the JSON; restore reads it through isRise to decide whether
        // to keep player progress.
        TLog.d(TAG, "toSng save isRise : " + isRise);
        spUtils.put(Constant.IS_RISE, isRise);
        SngMatchModel sngMatchModel = new SngMatchModel();
        sngMatchModel.setCountDownTime(getCountDownTime());
        sngMatchModel.setAddPlayer4Qrcode(isAddPlayer4Qrcode());
        sngMatchModel.setBlindingTime(getBlindingTime());
        sngMatchModel.setBlindString(blindString);
        sngMatchModel.setBlindLevelString(blindLevelString);
        sngMatchModel.setChipDepth(getChipDepth());
        sngMatchModel.setDelGamer(delGamer);
        // Passes the list references; toJson below serialises their contents at that moment.
        sngMatchModel.setDieOutGamers(getDieOutGamers());
        sngMatchModel.setGameId(getGameId());
        sngMatchModel.setGameName(getGameName());
        sngMatchModel.setGamers(getGamers());
        sngMatchModel.setInitialBlind(getInitialBlind());
        sngMatchModel.setInitialChip(getInitialChip());
        sngMatchModel.setCreateType(getCreateType());
        sngMatchModel.setPlayerNum(getPlayerNum());
        sngMatchModel.setRebuy(getRebuy());
        sngMatchModel.setRaceType(getRaceType());
        sngMatchModel.setRebuyNum(getRebuyNum());
        sngMatchModel.setJoinSelf(isJoinSelf());
        String sng = gson.toJson(sngMatchModel);
        TLog.d(TAG, "save sng : " + sng);
        // Overwrites any previously saved match under Constant.SNG.
        spUtils.put(Constant.SNG, sng);
    }

    /**
     * Set to true by restore even when nothing is stored; setRestore(false) also sets
     * countDownTime to null.
     */
    public boolean restore = false;

    /**
     * 恢复
     */
    public void restore() {
        // Sets restore to true first. Then, only if the stored JSON is non-empty, it copies each
        // saved field back, mostly through the setters. blindLevelString is assigned directly, and
        // blindLevel is not rebuilt here.
        restore = true;
        String sng = spUtils.getString(Constant.SNG);
        TLog.d(TAG, "restore sng : " + sng);
        if (!TextUtils.isEmpty(sng)) {
            SngMatchModel sngMatchModel = gson.fromJson(sng, SngMatchModel.class);
            TLog.d(TAG, "sngMatchModel : " + sngMatchModel);
            setCountDownTime(sngMatchModel.getCountDownTime());
            setAddPlayer4Qrcode(sngMatchModel.isAddPlayer4Qrcode());
            setBlindingTime(sngMatchModel.getBlindingTime());
            setBlindString(sngMatchModel.getBlindString());
            setChipDepth(sngMatchModel.getChipDepth());
            setCreateType(sngMatchModel.getCreateType());
            setDelGamer(sngMatchModel.getDelGamer());
            setDieOutGamers(sngMatchModel.getDieOutGamers());
            setGameId(sngMatchModel.getGameId());
            setGameName(sngMatchModel.getGameName());
            setGamers(sngMatchModel.getGamers());
            setInitialBlind(sngMatchModel.getInitialBlind());
            setInitialChip(sngMatchModel.getInitialChip());
            setPlayerNum(sngMatchModel.getPlayerNum());
            setRebuy(sngMatchModel.getRebuy());
            setRaceType(sngMatchModel.getRaceType());
            setRebuyNum(sngMatchModel.getRebuyNum());
            setJoinSelf(sngMatchModel.getJoinSelf());
            blindLevelString = sngMatchModel.getBlindLevelString();
            // When the saved flag is false, the players, eliminations and both counters are
            // dropped while the match settings are kept.
            if (!isRise()) {
                getDieOutGamers().clear();
                getGamers().clear();
                delGamer = 0;
                rebuyNum = 0;
            }
        }
    }

    public boolean isRestore() {
        return restore;
    }

    public void setRestore(boolean restore) {
        // Clearing the restore flag also sets countDownTime to null, so getSplitTime needs a new
        // setCountDownTime call first.
        if (!restore) {
            setCountDownTime(null);
        }
        this.restore = restore;
    }

    /**
     * Defaults to true; save and restore carry it with the match.
     */
    public boolean joinSelf = true;

    public void setJoinSelf(boolean joinSelf) {
        this.joinSelf = joinSelf;
    }

    public boolean isJoinSelf() {
        return joinSelf;
    }

    /**
     * Reads the flag written by save; SPUtils.getBoolean returns false for a key that was never
     * written.
     */
    public boolean isRise() {
        return spUtils.getBoolean(Constant.IS_RISE);
    }

    @Override
    public String toString() {
        return "SngCenter{" +
                "joinSelf=" + joinSelf +
                ", restore=" + restore +
                ", gson=" + gson +
                ", spUtils=" + spUtils +
                ", TAG='" + TAG + '\'' +
                ", blindLevel1=" + blindLevel1 +
                ", blindLevel=" + blindLevel +
                ", blind5=" + blind5 +
                ", blind10=" + blind10 +
                ", blind25=" + blind25 +
                ", blind50=" + blind50 +
                ", blind100=" + blind100 +
                ", matchType=" + matchType +
                ", rewardLevelList=" + rewardLevelList +
                ", gamers=" + gamers +
                ", dieOutGamers=" + dieOutGamers +
                ", blindString='" + blindString + '\'' +
                ", countDownTime='" + countDownTime + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", playerNum=" + playerNum +
                ", chipDepth=" + chipDepth +
                ", initialChip=" + initialChip +
                ", blindingTime=" + blindingTime +
                ", initialBlind=" + initialBlind +
                ", rebuy=" + rebuy +
                ", raceType=" + raceType +
                ", createType=" + createType +
                ", addPlayer4Qrcode=" + addPlayer4Qrcode +
                ", delGamer=" + delGamer +
                ", rebuyNum=" + rebuyNum +
                ", blindLevelString='" + blindLevelString + '\'' +
                '}';
    }

    public void clear() {
        // Stores an empty string, which restore's isEmpty check treats as no saved match.
        spUtils.put(Constant.SNG, "");
    }

    /**
     * 是否有下一个盲注
     */
    public boolean hasNext() {
        TLog.d(TAG, "hasNext : " + getCurrentBlindLevelPos() + " getBlindLevel().size() - 1 : " + (getBlindLevel().size() - 1));
        // True when position + 1 is at most size - 1. With a 14-level schedule, position 12 gives
        // true and position 13 gives false. A blindString not in the schedule gives position -1
        // and also true.
        return getCurrentBlindLevelPos() + 1 == getBlindLevel().size() - 1 || getCurrentBlindLevelPos() + 1 <= getBlindLevel().size() - 1;
    }

    /**
     * 是否是最后一级
     */
    public boolean theLastOneLevel() {
        // True only at index size - 1, which is 13 for the 14-step schedules; an unknown
        // blindString gives -1 and false.
        return getCurrentBlindLevelPos() == getBlindLevel().size() - 1;
    }
}
