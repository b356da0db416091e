/*
 * No-op callback hooks for request events; subclasses override only what they need.
 */
package com.lorrodex.tools.system.http;

public class HTTPCallBack<T, M> {
    public void onStart() {

    }


    public void onSuccess(T result) {

    }

    public void onFail(M message) {
    }

    public void onReuestFailed(T message) {

    }

    public void onError(Throwable e) {
    }
}
