/*
 * Holds app-wide keys and values: the token, QR code, nickname, user id and operate type are saved
 * through SPUtils in the preferences file named by SP_NAME, while regId lives only in memory.
 * validateValues supplies the strings that HTTPServiceWrapper signs for a validation-code request,
 * and login writes the token that later requests read.
 */
package com.lorrodex.tools.utils;

import com.blankj.utilcode.util.SPUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class Constant {

    /**
     * Source-only marker for ints meant to be REGISTER or LOGIN; it lists no values, so nothing
     * checks them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperateType {}
    public static final int REGISTER = 0;
    public static final int LOGIN = 1;
    public static final String OPERATE_TYPE = "OPERATE_TYPE";
    public static final int TOKEN_1 = 70001;
    public static final int TOKEN_2 = 70002;

    public static void setToken(String token) {
        spUtils.put(TOKEN,token);
    }

    public static String getToken() {
        return spUtils.getString(TOKEN);
    }

    public static void setQRCODE(String base64) {
        spUtils.put(QRCODE,base64);
    }

    public static String getQRCODE() {
        return spUtils.getString(QRCODE);
    }



    public static void setNickName(String NickName) {
        spUtils.put(NICKNAME,NickName);

    }

    public static void setUserid(String userid) {
        spUtils.put(USERID,userid);

    }

    public static String getUerid() {
        return spUtils.getString(USERID);
    }

    public static String getNickName() {
        return spUtils.getString(NICKNAME);
    }

    public static final String validate_encrypt = "YOUR_VALIDATE_ENCRYPT";
    public static final String validate_timestamp = "10010";
    public static final String validate_nonce = "YOUR_VALIDATE_NONCE";
    public static final String validate_token = "YOUR_VALIDATE_TOKEN";

    /**
     * SP_NAME is a compile-time constant, so it is already usable here even though it is declared
     * further down.
     */
    protected static SPUtils spUtils = SPUtils.getInstance(Constant.SP_NAME);
    public static String IS_RISE = "IS_RISE";
    public static String SNG = "SNG";
    public static String TOKEN = "token";
    public static String NICKNAME = "nickname";
    public static String QRCODE = "QRCODE";
    public static String ADD_GAMER = "ADD_GAMER";
    public static String USERID = "USERID";
    public static String CASH_MATCH = "cash_match";

    /**
     * Not persisted: it starts as an empty string whenever the class is loaded.
     */
    protected static String regId = "";
    public static String getRegId() {
        return regId;
    }

    public static void setRegId(String regId) {
        Constant.regId = regId;
    }

    public static void setOperateType(@OperateType int type) {
        spUtils.put(OPERATE_TYPE,type);

    }

    @OperateType
    public static int getOperateType() {
        return spUtils.getInt(OPERATE_TYPE);
    }

    /**
     * Filled by an instance initializer of an anonymous ArrayList subclass. The reference is final
     * but the list is not: HTTPServiceWrapper overwrites index 0, which starts as
     * validate_timestamp, with each request's timestamp, so that entry must stay first.
     */
    public static final List<String> validateValues =new ArrayList<String>()
    {
        {
            add(validate_timestamp);
            add(validate_token);
            add(validate_nonce);
            add(validate_encrypt);
        }
    };
    public static String APP_DIR = "app_dir";
    public static String APP_IMAGE = "app_image";
    public static String APP_CACHE = "app_cache";
    public static String APP_CACHE_DIR = "app_cache_dir";
    public static final String SP_NAME = "sp_lorrodex_tools";


}
