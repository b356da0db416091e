/*
 * Adapts an HTTPCallBack to an RxJava Observer tied to either an activity or a fragment. get()
 * builds the observer: onSubscribe maps to onStart, and each value is checked for an expired-token
 * result code before onSuccess. Errors are split so that HTTP 401 goes to onFail and everything
 * else goes to onError. transformer() gives the matching scheduler and lifecycle binding for a
 * stream. getClz and getClzT share one cached Class field.
 */
package com.lorrodex.tools.system.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.DIntent;
import com.lorrodex.tools.utils.TLog;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.HttpException;

public class HTTPCallbackWrapper<T, M> {
    protected String TAG = getClass().getSimpleName();
    private RxAppCompatActivity activity;
    private RxFragment fragment;
    private HTTPCallBack<T, M> callBack;
    protected Gson gson = new Gson();


    public HTTPCallbackWrapper(RxAppCompatActivity activity, HTTPCallBack<T, M> callBack) {

        this.activity = activity;
        this.callBack = callBack;
    }

    public HTTPCallbackWrapper(RxFragment fragment, HTTPCallBack<T, M> callBack) {
        this.fragment = fragment;
        this.callBack = callBack;
    }

    /**
     * Each call returns a new observer; all of them share this wrapper's callback, host and Gson
     * instance.
     */
    public Observer get() {
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onNext(T value) {

                if (callBack != null) {
                    // Round-trips the value through JSON so any response type can be read as a
                    // ResultModel; fields that T lacks keep ResultModel defaults.
                    String onNextJson = gson.toJson(value);
                    TLog.e(TAG, "onNext onNextJson : " + onNextJson);
                    ResultModel resultModel = gson.fromJson(onNextJson, ResultModel.class);
                    TLog.e(TAG, "resultModel : " + resultModel.toString());
                    // Either token code logs out instead of delivering the value: the stored token
                    // is cleared, the host activity finished, then the login screen opened with
                    // the context taken beforehand.
                    if (resultModel.getRet_code() == Constant.TOKEN_1 || resultModel.getRet_code() == Constant.TOKEN_2) {
                        Context mContext;
                        // With no activity set, a fragment is required here; a fragment detached
                        // from its activity has no context or activity.
                        if (activity == null) {
                            mContext = fragment.getContext();
                        } else {
                            mContext = activity;
                        }
                        Constant.setToken(null);
                        if (null != activity) {
                            activity.finish();
                        } else {
                            fragment.getActivity().finish();
                        }
                        DIntent.toLogin(mContext);
                    } else {
                        callBack.onSuccess(value);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                // Any exception while classifying the error, such as one from getClz, falls back
                // to onError with the original throwable.
                try {

                    if (callBack != null && e != null) {
                        // HTTP 401 is reported through onFail, any other HTTP status through
                        // onError.
                        if (e instanceof HttpException) {
                            int errorCode = ((HttpException) e).response().code();
                            switch (errorCode) {
                                case 401:
                                    // The failure payload comes from parsing an empty string into
                                    // the class from getClz, for which Gson returns null.
                                    callBack.onFail(gson.fromJson("", getClz()));
                                    break;
                                default:
                                    callBack.onError(e);
                                    break;
                            }

                        } else {
                            callBack.onError(e);
                        }
                    } else {
                        if (callBack != null)
                            callBack.onError(e);
                    }
                } catch (Exception e2) {
                    if (callBack != null)
                        callBack.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }

        };

        return observer;
    }

    /**
     * 让请求绑定组件的生命周期
     */
    public <T> ObservableTransformer<T, T> transformer() {
        // Returns null when neither host is set, so composing it would fail.
        return activity != null ? getObservableTransformer(activity) : (fragment != null ? getObservableTransformer(fragment) : null);
    }

    @NonNull
    private <T> ObservableTransformer<T, T> getObservableTransformer(RxAppCompatActivity rxAct) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // Upstream work runs on the IO scheduler, results arrive on the main thread, and
                // the stream ends with the host's lifecycle.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAct.<T>bindToLifecycle());
            }
        };
    }

    @NonNull
    private <T> ObservableTransformer<T, T> getObservableTransformer(RxFragment rxFragment) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxFragment.<T>bindToLifecycle());
            }
        };
    }

    private Class clazz;

    public Class<M> getClz() {
        if (clazz == null) {
            // Reads the first type argument of this object's direct generic superclass, so it
            // needs a subclass that fixes the type arguments; the result is cached.
            clazz = ((Class) (((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
        }
        return (Class<M>) clazz;
    }

    public Class<T> getClzT() {
        // Recomputes on every call and overwrites the cached clazz, so a later getClz returns
        // whatever this stored last; without type arguments the superclass itself is used.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            clazz = (Class) pt.getActualTypeArguments()[0];
        } else {
            clazz = (Class) type;
        }
        return clazz;
    }

}
