/*
 * Speaks Chinese text through the platform TextToSpeech engine, which is shared through one lazily
 * created singleton. Text passed to speak before the engine reports successful init is queued in
 * pending. onInit then plays the queue in order, and later text is spoken at once.
 */
package com.lorrodex.tools.system.center;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报。百度语音 SDK 不可用，改用系统的 TextToSpeech（中文）。
 */
public class BaiduTTS implements TextToSpeech.OnInitListener {

    private static BaiduTTS baiduTTS;

    private TextToSpeech mSpeechSynthesizer;
    /**
     * Becomes true only after a successful init; until then, speak() only adds to the queue.
     */
    private boolean ready;
    /** 引擎初始化完成前要播报的文字 */
    private final List<String> pending = new ArrayList<>();

    public static synchronized BaiduTTS getBaiduTTS() {
        if (baiduTTS == null) {
            baiduTTS = new BaiduTTS();
        }
        return baiduTTS;
    }

    /**
     * 第一次调用时用应用的 Context 创建语音引擎，之后返回同一个
     */
    public synchronized TextToSpeech getSpeechSynthesizer(Context context) {
        if (mSpeechSynthesizer == null) {
            // The application context is used, so the long-lived engine holds no reference to an
            // Activity.
            mSpeechSynthesizer = new TextToSpeech(context.getApplicationContext(), this);
        }
        return mSpeechSynthesizer;
    }

    @Override
    public synchronized void onInit(int status) {
        // On a failed init, ready stays false, so queued and later text remain in pending.
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        mSpeechSynthesizer.setLanguage(Locale.CHINA);
        ready = true;
        for (String text : pending) {
            // QUEUE_ADD appends each text behind whatever the engine is already saying, so queued
            // items keep their order.
            say(text);
        }
        pending.clear();
    }

    /**
     * Text passed before getSpeechSynthesizer has ever been called waits in pending until the
     * engine exists and initializes.
     */
    public synchronized void speak(String text) {
        if (ready) {
            say(text);
        } else {
            pending.add(text);
        }
    }

    @SuppressWarnings("deprecation")
    private void say(String text) {
        mSpeechSynthesizer.speak(text, TextToSpeech.QUEUE_ADD, null);
    }
}
