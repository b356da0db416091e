/*
 * Plain holder for one cash match: per-unit chip and money amounts, a type flag, the list of
 * CashGamer entries and a three-part time split. It has no logic beyond its accessors and
 * toString.
 */
package com.lorrodex.tools.model;

import java.util.Arrays;
import java.util.List;

public class CashMatchModel {
    private int everyChip;
    private int everyMoney;
    private boolean typeIsPre;
    private List<CashGamer> cashGamers;
    /**
     * Starts as three "00" parts. getSplitTime returns this same array, so a caller's changes to
     * it show up in the model.
     */
    public String[] splitTime = new String[]{"00", "00", "00"};

    public int getEveryChip() {
        return everyChip;
    }

    public void setEveryChip(int everyChip) {
        this.everyChip = everyChip;
    }

    public int getEveryMoney() {
        return everyMoney;
    }

    public void setEveryMoney(int everyMoney) {
        this.everyMoney = everyMoney;
    }

    public boolean isTypeIsPre() {
        return typeIsPre;
    }

    public void setTypeIsPre(boolean typeIsPre) {
        this.typeIsPre = typeIsPre;
    }

    public List<CashGamer> getCashGamers() {
        return cashGamers;
    }

    public void setCashGamers(List<CashGamer> cashGamers) {
        this.cashGamers = cashGamers;
    }

    public String[] getSplitTime() {
        return splitTime;
    }

    public void setSplitTime(String[] splitTime) {
        this.splitTime = splitTime;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the parts, for example [00, 00, 00], rather than the array's
        // identity.
        return "CashMatchModel{" +
                "everyChip=" + everyChip +
                ", everyMoney=" + everyMoney +
                ", typeIsPre=" + typeIsPre +
                ", cashGamers=" + cashGamers +
                ", splitTime=" + Arrays.toString(splitTime) +
                '}';
    }
}
