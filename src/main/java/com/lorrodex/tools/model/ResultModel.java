/*
 * Reply carrying only a code and a message. Callers test getRet_code against 200, and
 * NickNameActivity shows getRetMsg when the code is anything else. The setter is named setRetCode,
 * not setRet_code.
 */
package com.lorrodex.tools.model;

public class ResultModel {
    private int ret_code;
    private String ret_msg;

    public int getRet_code() {
        return ret_code;
    }

    public void setRetCode(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getRetMsg() {
        return ret_msg;
    }

    public void setRetMsg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    @Override
    public String toString() {
        return "ResultModel{" +
                "ret_code='" + ret_code + '\'' +
                ", ret_msg='" + ret_msg + '\'' +
                '}';
    }
}
