/*
 * Holds one player's entry: nickname, hand count, prize text, ranking, user id and two flags.
 * status mirrors the balanced flag: 2 when balanced, 1 otherwise. The full constructor and
 * setBanlanced both keep status in step with the flag, while setChipError changes only its own
 * flag.
 */
package com.lorrodex.tools.model;

public class CashGamer {
    protected String nickname;
    protected int hand = 1;
    protected String prize = "-1";
    protected int status = 1;
    /**
     * Both flags are transient, so serializers that honour the modifier leave them out; status
     * still carries the balanced state.
     */
    private transient boolean isBanlanced = false;
    private transient boolean isChipError;
    protected String userId = "";

    // 排名
    protected int ranking;

    /**
     * Keeps the field defaults: hand 1, prize "-1", status 1, userId "", nickname null and ranking
     * 0.
     */
    public CashGamer() {
    }

    public CashGamer(String nickname, int hand, String prize, boolean isBanlanced,
                     boolean isChipError, String userId) {
        this.nickname = nickname;
        this.hand = hand;
        this.prize = prize;
        this.isBanlanced = isBanlanced;
        this.isChipError = isChipError;
        this.userId = userId;
        if (isBanlanced){
            status = 2;
        }else {
            status = 1;
        }
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public boolean isBanlanced() {
        return isBanlanced;
    }

    /**
     * Apart from the full constructor, this is the only method here that writes status.
     */
    public void setBanlanced(boolean banlanced) {
        if (banlanced){
            status = 2;
        }else {
            status = 1;
        }
        isBanlanced = banlanced;
    }

    public boolean isChipError() {
        return isChipError;
    }

    public void setChipError(boolean chipError) {
        isChipError = chipError;
    }

    public String getUserid() {
        return userId;
    }

    public void setUserid(String userId) {
        this.userId = userId;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    @Override
    public String toString() {
        return "CashGamer{" +
                "nickname='" + nickname + '\'' +
                ", hand=" + hand +
                ", prize='" + prize + '\'' +
                ", status=" + status +
                ", isBanlanced=" + isBanlanced +
                ", isChipError=" + isChipError +
                ", userId='" + userId + '\'' +
                ", ranking=" + ranking +
                '}';
    }
}
