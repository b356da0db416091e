/*
 * Reply envelope whose ret_data is a QrcodeRetDataEntity, together with ret_code, ret_msg and an
 * int server_time. The accessors keep the underscored field names, such as getRet_code. It has the
 * same shape as QrcodeUserModel except for the type of ret_data.
 */
package com.lorrodex.tools.model;

public class QrcodeModel {

    private QrcodeRetDataEntity ret_data;
    private int ret_code;
    private String ret_msg;
    private int server_time;

    public QrcodeRetDataEntity getRet_data() {
        return ret_data;
    }

    public void setRet_data(QrcodeRetDataEntity ret_data) {
        this.ret_data = ret_data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public int getServer_time() {
        return server_time;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    @Override
    public String toString() {
        return "QrcodeModel{" +
                "ret_data=" + ret_data +
                ", ret_code=" + ret_code +
                ", ret_msg='" + ret_msg + '\'' +
                ", server_time=" + server_time +
                '}';
    }
}
