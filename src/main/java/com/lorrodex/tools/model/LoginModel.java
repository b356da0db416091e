/*
 * Login reply holding ret_code, ret_msg and a LoginEntity in ret_data. LoginPresenter treats
 * ret_code 200 as success, and LoginActivity then reads the operate type, nickname and user id
 * from ret_data. The getters use camel-case names, unlike the fields.
 */
package com.lorrodex.tools.model;

public class LoginModel {
    private LoginEntity ret_data;
    private int ret_code;
    private String ret_msg;

    public LoginEntity getRetData() {
        return ret_data;
    }

    public void setRetData(LoginEntity ret_data) {
        this.ret_data = ret_data;
    }

    public int getRetCode() {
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
        return "LoginModel{" +
                "ret_data=" + ret_data +
                ", ret_code=" + ret_code +
                ", ret_msg='" + ret_msg + '\'' +
                '}';
    }
}
