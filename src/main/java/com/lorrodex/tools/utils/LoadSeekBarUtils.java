/*
 * Drives a LoadSeekBar from a CountDownUtils timer. Each tick's remaining "mm:ss" text goes to the
 * bar and to the shared SngCenter. When a round ends, the code either stops at the last level or
 * builds a new timer for the next round. pause() works as a toggle: it cancels a running timer, or
 * otherwise rebuilds one from the last remaining time and starts it. Ticks reach this class only
 * once setCountDownListener() has registered it, and they reach the bar only once setLoadSeekBar()
 * has run.
 */
package com.lorrodex.tools.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.widget.LoadSeekBar;

/** 加载LoadSeekBar满进度条移动效果
 */

public class LoadSeekBarUtils implements CountDownUtils.CountDownUtilsListener {

    private  String TAG = this.getClass().getSimpleName();
    private CountDownUtils mCountDownUtils;
    private int hourInFuture;
    private int minInFuture;
    private int secInFuture;
    private long countDownInterval;
    private LoadSeekBar loadSeekBar;
    private Context context;
    private MediaPlayer mediaPlayer;
    private MatchStartListener matchStartListener;
    /**
     * Shared level state: it supplies the blind duration in minutes, whether a next level exists
     * and whether a match is being restored, and it receives every remaining-time string.
     */
    private SngCenter sngCenter = SngCenter.getSngInstance();
    /**
     * Set by beNext() and read in onFinish(); only handler message 100 clears it, one second after
     * the switch.
     */
    private boolean beNext = false; //是否点击next
    /**
     * True until start() runs, and true again after pause() cancels a running timer; message 100
     * reads it to choose between recording the time and restarting.
     */
    private  boolean isPause= true;
    /**
     * Holds the "mm:ss" text of the last tick, not milliseconds; pause() splits it on ':' into
     * minutes and seconds to rebuild the timer.
     */
    private String millisUntilFinished; //当前剩余时间
    private CountDownListener countDownListener;

    /**
     * Message codes: 1000 resets the bar and starts the next level, 10 resets the bar to
     * minInFuture/secInFuture, and 100 ends the next-level switch, then either records the
     * remaining time or starts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TLog.d(TAG,"LoadSeekBarUtils handleMessage");
            switch (msg.what){
                // Posted one second after a normal finish; start() also sets isPause to false.
                case 1000:
                    loadSeekBar.initProgress();
                    TLog.d(TAG,"LoadSeekBarUtils handleMessage beNext : " + beNext);
                    TLog.d(TAG,"LoadSeekBarUtils handleMessage isPause : " + isPause);
                    start();
                    break;
                case 10:
                    TLog.d(TAG,"LoadSeekBarUtils handleMessage minInFuture : " + minInFuture);
                    TLog.d(TAG,"LoadSeekBarUtils handleMessage secInFuture : " + secInFuture);
                    loadSeekBar.initProgress(minInFuture, secInFuture);
                    break;
                // Posted one second after a next-level switch; when paused, the bar's reset text
                // is stored so the following pause() call resumes from it rather than from the old
                // tick.
                case 100:
                    beNext = false;
                    if (isPause){
                        millisUntilFinished = loadSeekBar.getCountDownText();
                    }else{
                        start();
                    }
                    break;

            }
        }
    };



    public LoadSeekBarUtils(int hourInFuture, int minInFuture, int secInFuture, long countDownInterval) {
        this.minInFuture = minInFuture;
        this.secInFuture = secInFuture;
        this.hourInFuture = hourInFuture;
        this.countDownInterval = countDownInterval;

        // The timer is built here but gets no callbacks until setCountDownListener() registers
        // this object.
        mCountDownUtils = new CountDownUtils(this.hourInFuture, this.minInFuture, this.secInFuture, this.countDownInterval, CountDownUtils.SNG);
    }

    public boolean getPauseState(){
        return isPause;
    }

    public void setLoadSeekBar(LoadSeekBar loadSeekBar) {
        this.loadSeekBar = loadSeekBar;
        // Shows the starting minutes and seconds before any tick arrives.
        this.loadSeekBar.setCountDownText(minInFuture,secInFuture);

        this.loadSeekBar.setBlindTime(sngCenter.getBlindingTime());
        // When restoring, only rounds built later use the full blind time; the timer already built
        // in the constructor keeps its original durations.
        if (sngCenter.isRestore()){//恢复比赛
            setMinInFuture(sngCenter.getBlindingTime());
            setSecInFuture(0);
        }
    }

    public void setMinInFuture(int minInFuture) {
        this.minInFuture = minInFuture;
    }



    public void setSecInFuture(int secInFuture) {
        this.secInFuture = secInFuture;
    }

    public void setContext(Context context) {
        this.context = context;
        // Loads the coin sound; destoryMediaPlayer() depends on this having run.
        mediaPlayer = MediaPlayer.create(context, R.raw.coin);
    }

    public void setCountDownListener(){
        mCountDownUtils.setCountDownUtilsListener(this);
    }


    public void start(){
        isPause = false;

        TLog.d(TAG,"start minInFuture : " + minInFuture);
        TLog.d(TAG,"start sngCenter.getBlindingTime() : " + sngCenter.getBlindingTime());
        // Compares the configured minutes, not the live remaining time, with the blind duration.
        if (minInFuture == sngCenter.getBlindingTime() && matchStartListener != null){
            matchStartListener.onMathStart();
        }
        mCountDownUtils.start();

    }

    public void setMatchStartListener(MatchStartListener matchStartListener) {
        this.matchStartListener = matchStartListener;
    }

    /**
     * 暂停
     */
    public boolean pause(){
        TLog.d(TAG,"LoadSeekBarUtils pause : " );

        // A running timer is cancelled and the call returns true; otherwise this call acts as a
        // resume and returns false.
        if (mCountDownUtils.isRunning()) {
            mCountDownUtils.cancel();
            isPause = true;
            return true;
        }else{
            if (millisUntilFinished == null) { // no tick yet: resume from the time the bar shows
                millisUntilFinished = loadSeekBar.getCountDownText();
            }
            // For example, "12:30" splits to ["12","30"], and a new one-second timer of 0 h, 12
            // min, 30 s replaces the old one.
            String[] strings = millisUntilFinished.split(":");
            for (String string : strings) {
                TLog.d(TAG,"LoadSeekBarUtils pause : " + string);
            }
            TLog.d(TAG,"LoadSeekBarUtils beNext : " + beNext);
            mCountDownUtils = new CountDownUtils(0,Integer.valueOf(strings[0]),Integer.valueOf(strings[1]),1000, CountDownUtils.SNG);
            // The replacement timer needs the listener again, or ticks would stop reaching the
            // bar.
            mCountDownUtils.setCountDownUtilsListener(this);
            isPause = false;
            start();
        }

        return false;


    }

    public void cancel() {
        mCountDownUtils.cancel();
    }

    @Override
    public void onTick(String millisUntilFinished) {
        Log.d("LoadSeekBarUtils", "onTick : " + this.millisUntilFinished);
        // Without a bar the tick is dropped and the stored time stays unchanged.
        if (loadSeekBar != null){
            this.millisUntilFinished = millisUntilFinished;
            sngCenter.setCountDownTime(millisUntilFinished);
            loadSeekBar.setProgress(millisUntilFinished);
        }

    }

    @Override
    public void onFinish() {
        TLog.d(TAG,"LoadSeekBarUtils onFinish : ");
        if (mCountDownUtils != null){
            mCountDownUtils.cancel();
        }


        if (loadSeekBar != null){
            // Last level: freeze at "00:00", show the no-next-level toast when a context is set,
            // and return without building a new timer.
            if (!sngCenter.hasNext()){
                if (context != null){
                    millisUntilFinished = "00:00";
                    sngCenter.setCountDownTime(millisUntilFinished);
                    loadSeekBar.setProgress(millisUntilFinished);
                    ToastUtils.showShort(context.getResources().getString(R.string.reminder_has_next_none));
                }
                return;
            }else {
                if (countDownListener != null){
                    countDownListener.onCountDown(loadSeekBar.getBlindCount());
                }
            }
        }


        // After next was pressed, the new round reuses the stored hour, minute and second values;
        // message 10 resets the bar now, and message 100 a second later clears beNext and then
        // starts or records the time.
        if (beNext){
            TLog.d(TAG,"onFinish benext");
            mCountDownUtils = new CountDownUtils(hourInFuture,minInFuture,secInFuture,countDownInterval, CountDownUtils.SNG);
            mCountDownUtils.setCountDownUtilsListener(this);
            handler.sendEmptyMessage(10);
            handler.sendEmptyMessageDelayed(100,1000);
        }else{
            loadSeekBar.setProgress("00:00");
            TLog.d(TAG,"onFinish benext else ");

            // Otherwise the bar shows "00:00" for one second, then message 1000 resets it and
            // starts a timer of minInFuture minutes.
            mCountDownUtils = new CountDownUtils(0, minInFuture, 0, 200,1000, CountDownUtils.SNG);
            mCountDownUtils.setCountDownUtilsListener(this);
            handler.sendEmptyMessageDelayed(1000,1000);
        }

    }

    public void setCountDownListener(CountDownListener countDownListener){
        this.countDownListener = countDownListener;
    }

    /**
     * 点击next后调用
     */
    public void beNext() {
        TLog.d(TAG,"onFinish beNext");
        // Only sets a flag; the switch itself happens at the next onFinish().
        this.beNext = true;
    }

    public void destoryMediaPlayer(){
        // Requires setContext() to have created the player; the released player must not be used
        // again.
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }


    /**
     * Fired by start() when the configured minutes equal the blind duration.
     */
    public interface MatchStartListener {
        void onMathStart();
    }

    /**
     * Receives the bar's blind count each time a round ends with another level ahead.
     */
    public interface CountDownListener{
        void onCountDown(int second);
    }
}
