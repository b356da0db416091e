package com.lorrodex.tools.model.rxmodel;

/**
 * RxBus event that tells SngActivity to close once the players are complete and the clock starts.
 */
public class RxSngActivity {
    /**
     * No getters: receivers act on the event type, not on code or msg.
     */
    private int code;
    private String msg;

    public RxSngActivity(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
