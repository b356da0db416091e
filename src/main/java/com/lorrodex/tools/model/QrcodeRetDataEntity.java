package com.lorrodex.tools.model;

/**
 * The user's QR code as a Base64 PNG without line wraps.
 */
public class QrcodeRetDataEntity {
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    @Override
    public String toString() {
        return "QrcodeRetDataEntity{" +
                "qrcode length=" + (qrcode == null ? 0 : qrcode.length()) +
                '}';
    }
}
