/*
 * Counts down a span of time on an Android CountDownTimer, giving a single listener the remaining
 * time as formatted text on each tick and a finish call at the end. The hour/minute/second
 * constructors turn their inputs into milliseconds; for the CASH type they also record that total
 * in the CashCenter singleton, and every tick writes the elapsed whole seconds back there. pause()
 * toggles between cancelling the timer and rebuilding it from the remaining time saved by the last
 * tick.
 */
package com.lorrodex.tools.utils;

import android.os.CountDownTimer;

import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.system.center.SngCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CountDownUtils {
    protected String TAG = this.getClass().getSimpleName();

    private CountDownUtils countDownUtils;
    public CountDownTimer countDownTimer;
    private long millisInFuture;
    private CashCenter cashInstance;
    private long countDownInterval;
    /**
     * Remaining time from the latest onTick, or the full span before any tick; pause() resumes
     * from it.
     */
    private long millisUntilFinish;
    private boolean isRunning = false;

    public boolean isHourBoolean() {
        return hourBoolean;
    }

    public void setHourBoolean(boolean hourBoolean) {
        this.hourBoolean = hourBoolean;
    }

    private boolean minBoolean;
    /**
     * When true, formatted ticks include an hours field; when false the hours are dropped rather
     * than folded into minutes.
     */
    private boolean hourBoolean = false;
    private int hourInFuture;
    private int minInFuture;
    private SngCenter sngInstance;

    private int type;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {}
    public static final int NORMAL = 0;
    public static final int CASH = 1;
    public static final int SNG = 2;

    public CountDownUtils(int hourInFuture, int minInFuture, int secondInput, long countDownInterval, @TYPE int type) {
        this.type = type;
        this.hourInFuture = hourInFuture;
        this.minInFuture = minInFuture;
        // Example: 0 h, 1 min and 30 s give 90 s, then 90000 ms, then 89950 ms once 50 ms is taken
        // off below.
        long second = hourInFuture * 3600 + minInFuture * 60 + secondInput;
        second = second * 1000;
        second = second - 50;
        TLog.d(TAG, "millis : " + second);

        switch (type) {
            case NORMAL:

                break;
            case CASH:
                cashInstance = CashCenter.getCashInstance();
                // Both CashCenter values start as the full span in milliseconds; onTick later
                // replaces the countdown time with elapsed seconds.
                cashInstance.setMatchDate(second + "");
                cashInstance.setCountDownTime(second + "");
                break;
            case SNG:
                break;
        }

        getCountTimerInstance(second, countDownInterval);
    }

    public CountDownUtils(int hourInFuture, int minInFuture, int secondInput, long extraMillis, long countDownInterval, @TYPE int type) {
        this.type = type;
        this.hourInFuture = hourInFuture;
        this.minInFuture = minInFuture;
        long second = hourInFuture * 3600 + minInFuture * 60 + secondInput;
        second = second * 1000;
        // Same as the constructor above, but adds extraMillis instead of taking 50 ms off.
        second = second + extraMillis;
        TLog.d(TAG, "millis : " + second);

        switch (type) {
            case NORMAL:

                break;
            case CASH:
                cashInstance = CashCenter.getCashInstance();
                cashInstance.setMatchDate(second + "");
                cashInstance.setCountDownTime(second + "");
                break;
            case SNG:
                break;
        }

        getCountTimerInstance(second, countDownInterval);
    }

    /**
     * Takes the span directly and never assigns cashInstance, so use it with NORMAL or SNG; CASH
     * ticks read cashInstance.
     */
    public CountDownUtils(long millisInFuture, long countDownInterval, @TYPE int type) {
        this.type = type;
        this.millisInFuture = millisInFuture;

        getCountTimerInstance(this.millisInFuture, countDownInterval);
    }

    private void getCountTimerInstance(long millisInFuture, long countDownInterval) {
        // Only builds a timer when none exists; cancel() clears the field so that pause() can
        // build a fresh one from the remaining time.
        if (countDownTimer == null) {
            this.countDownInterval = countDownInterval;
            millisUntilFinish = millisInFuture;
            countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    millisUntilFinish = millisUntilFinished;
                    TLog.d(TAG, "millisUntilFinished : " + millisUntilFinished);
                    TLog.d(TAG, "millisUntilFinished countDownUtils == null : " + (countDownUtils == null));

                    if (countDownUtils != null) {
                        TLog.d(TAG, "millisUntilFinished countDownUtils.equals(CountDownUtils.this) : " + (countDownUtils.equals(CountDownUtils.this)));
                    }
                        if (mCountDownUtilsListener != null) {
                            mCountDownUtilsListener.onTick(formatTime(millisUntilFinished, isHourBoolean(), true));
                        }


                        if (type != NORMAL) {
                            if (type == CASH) {
                                Long aTime = Long.valueOf(cashInstance.getMatchDate());
                                TLog.d(TAG, "CASH aTime : " + aTime);

                                // Elapsed time is the recorded total minus what remains: with a
                                // total of 89950 ms and 59950 ms left, 30000 ms becomes 30
                                // seconds.
                                long matchTime = aTime - millisUntilFinished;
                                TLog.d(TAG, "CASH pre matchTime : " + matchTime);

                                matchTime = matchTime / 1000;
                                cashInstance.setCountDownTime(matchTime + "");
                                TLog.d(TAG, "CASH after matchTime : " + matchTime);

                            }

                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the flag means a later pause() takes its start branch.
                    isRunning = false;

                    if (mCountDownUtilsListener != null) {
                        mCountDownUtilsListener.onFinish();
                    }
                }
            };
        }
    }


    public CountDownUtilsListener mCountDownUtilsListener;

    public interface CountDownUtilsListener {
        void onTick(String time);

        void onFinish();
    }

    /**
     * Replaces any earlier listener, so only one listener receives ticks and finish calls.
     */
    public void setCountDownUtilsListener(CountDownUtilsListener countDownUtilsListener) {
        if(mCountDownUtilsListener != null) {
            mCountDownUtilsListener = null;
        }
        mCountDownUtilsListener = countDownUtilsListener;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Does nothing after cancel(), since the timer is gone; pause() is what rebuilds it.
     */
    public void start() {
        if (countDownTimer != null) {
            isRunning = true;
            countDownTimer.start();
        }
    }

    public void cancel() {
        if (countDownTimer != null) {
            isRunning = false;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Splits ms into days, hours, minutes and seconds and drops the days. With isHour and isMinute
     * both true, 3725000 ms gives "01:02:05"; with isHour false it gives "02:05". isMinute only
     * decides whether a colon comes before the seconds.
     */
    public static String formatTime(Long ms, boolean isHour, boolean isMinute) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (hour >= 0) {
            if (isHour) {
                if (hour < 10) {
                    sb.append("0" + hour);
                } else {
                    sb.append("" + hour);
                }
            }
        }

        if (minute >= 0) {
            if (minute < 10) {
                if (!isHour) {
                    sb.append("0" + minute);
                } else {
                    sb.append(":" + "0" + minute);
                }
            } else {
                if (isHour) {
                    sb.append(":" + minute);
                } else {
                    sb.append(minute);
                }
            }
        }

        if (second >= 0) {
            if (second < 10) {
                if (!isMinute) {
                    sb.append("0" + second);
                } else {
                    sb.append(":" + "0" + second);
                }
            } else {
                if (isMinute) {
                    sb.append(":" + second);
                } else {
                    sb.append(second);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Toggles under this object's lock: a running timer is cancelled; otherwise a new one is built
     * from millisUntilFinish and started. Calling it on a timer that was never started simply
     * starts the original full span, because the existing timer is kept.
     */
    public void pause() {
        synchronized(this) {
            if (isRunning()) {
                cancel();
            } else {
                getCountTimerInstance(millisUntilFinish, countDownInterval);
                start();
            }
        }
    }
}
