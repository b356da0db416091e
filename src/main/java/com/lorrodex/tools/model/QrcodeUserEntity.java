/*
 * Holds the nickname and user id of a player read from a scanned QR code.
 */
package com.lorrodex.tools.model;

/**
 * The player behind a scanned QR code.
 */
public class QrcodeUserEntity {
    private String nickname;
    private String userid;

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    @Override
    public String toString() {
        // Both fields are printed as is; the text shows 'null' for either one if it is unset.
        return "QrcodeUserEntity{" +
                "nickname='" + nickname + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
