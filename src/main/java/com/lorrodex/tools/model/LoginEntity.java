package com.lorrodex.tools.model;

/**
 * User data of a login reply. operateType 0 means the user has no nickname yet, 1 a complete user.
 */
public class LoginEntity {
    private String token;
    private String userid;
    private String nickname;
    /**
     * An int, so an unset value reads as 0, the same as "no nickname yet".
     */
    private int operateType;

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Spelled getNickName, unlike getNickname in QrcodeUserEntity.
     */
    public String getNickName() {
        return nickname;
    }

    public int getOperateType() {
        return operateType;
    }

    @Override
    public String toString() {
        return "LoginEntity{" +
                "token='" + token + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", operateType=" + operateType +
                '}';
    }
}
