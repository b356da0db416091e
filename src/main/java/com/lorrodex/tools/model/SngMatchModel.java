/*
 * Holds the settings and running state of one match: name and id, seat count, chip and blind
 * settings, rebuy and matching rules, the players still in and those knocked out, and display
 * strings for the countdown and blinds. It has no logic: every member is a field, an accessor or
 * toString. Both player lists hold CashGamer objects.
 */
package com.lorrodex.tools.model;

import java.util.List;

public class SngMatchModel {
    /**
     * 赛事名称
     */
    protected String gameName;
    /**
     * 房间ID
     */
    protected String gameId;
    /**
     * 最大人数
     */
    protected int playerNum;
    /**
     * 计算筹码的筹码单位
     */
    protected int chipDepth;
    /**
     * 每个人开始拿到的筹码数
     */
    protected int initialChip;
    /**
     * 盲注时间间隔
     */
    protected int blindingTime;
    /**
     * 初始盲注值
     */
    protected int initialBlind;
    /**
     * 买入规则
     */
    protected int rebuy;
    /**
     * 匹配规则
     */
    protected int raceType = 0;
    /**
     * Has no doc comment; like the other unset ints it starts at 0.
     */
    protected int createType;

    /**
     * 当前在场玩家
     */
    public List<CashGamer> gamers;
    /**
     * 已淘汰玩家
     */
    public List<CashGamer> dieOutGamers;

    /**
     * Both flags default to false. joinSelf's getter uses the get prefix rather than is.
     */
    private boolean isRise ;
    private boolean joinSelf ;

    /**
     * addPlayer4Qrcode and delGamer start at false and 0 explicitly; rebuyNum also starts at 0 as
     * an unset int.
     */
    private boolean addPlayer4Qrcode = false;
    private int rebuyNum;
    private int delGamer = 0;

    /**
     * Both strings are null until set. toString wraps them in quotes, so an unset one prints as
     * 'null'.
     */
    private String countDownTime;
    private String blindString;

    /**
     * These accessors sit above the blindLevelString declaration, which Java allows for fields.
     */
    public String getBlindLevelString() {
        return blindLevelString;
    }

    public void setBlindLevelString(String blindLevelString) {
        this.blindLevelString = blindLevelString;
    }

    protected String blindLevelString;

    public boolean isRise() {
        return isRise;
    }

    public void setRise(boolean rise) {
        isRise = rise;
    }

    public boolean getJoinSelf() {
        return joinSelf;
    }

    public void setJoinSelf(boolean joinSelf) {
        this.joinSelf = joinSelf;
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

    public int getRaceType() {
        return raceType;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public List<CashGamer> getGamers() {
        return gamers;
    }

    public void setGamers(List<CashGamer> gamers) {
        this.gamers = gamers;
    }

    public List<CashGamer> getDieOutGamers() {
        return dieOutGamers;
    }

    public void setDieOutGamers(List<CashGamer> dieOutGamers) {
        this.dieOutGamers = dieOutGamers;
    }

    public boolean isAddPlayer4Qrcode() {
        return addPlayer4Qrcode;
    }

    public void setAddPlayer4Qrcode(boolean addPlayer4Qrcode) {
        this.addPlayer4Qrcode = addPlayer4Qrcode;
    }

    public int getRebuyNum() {
        return rebuyNum;
    }

    public void setRebuyNum(int rebuyNum) {
        this.rebuyNum = rebuyNum;
    }

    public int getDelGamer() {
        return delGamer;
    }

    public void setDelGamer(int delGamer) {
        this.delGamer = delGamer;
    }

    public String getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(String countDownTime) {
        this.countDownTime = countDownTime;
    }

    public String getBlindString() {
        return blindString;
    }

    public void setBlindString(String blindString) {
        this.blindString = blindString;
    }

    @Override
    public String toString() {
        // Prints every field except isRise, joinSelf and blindLevelString. The player lists print
        // each CashGamer entry's own toString output.
        return "SngMatchModel{" +
                "gameName='" + gameName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", playerNum=" + playerNum +
                ", chipDepth=" + chipDepth +
                ", initialChip=" + initialChip +
                ", blindingTime=" + blindingTime +
                ", initialBlind=" + initialBlind +
                ", rebuy=" + rebuy +
                ", raceType=" + raceType +
                ", createType=" + createType +
                ", gamers=" + gamers +
                ", dieOutGamers=" + dieOutGamers +
                ", addPlayer4Qrcode=" + addPlayer4Qrcode +
                ", rebuyNum=" + rebuyNum +
                ", delGamer=" + delGamer +
                ", countDownTime='" + countDownTime + '\'' +
                ", blindString='" + blindString + '\'' +
                '}';
    }
}
