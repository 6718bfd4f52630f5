package com.drarovia.readingpen.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chinese speech over one TextToSpeech engine, created on first use with the application context.
 * Text asked for before the engine is ready is spoken once it is.
 */
public class TTSUtil {

    private static TextToSpeech mTts;
    private static boolean mReady = false;
    private static final List<Runnable> mPending = new ArrayList<>();
    private static Handler mHandler;

    public static void startNormal(Context context, String text) {
        speak(context, 1.0f, TextToSpeech.QUEUE_FLUSH, text);
    }

    public static void startSlow(Context context, String text) {
        speak(context, 0.5f, TextToSpeech.QUEUE_FLUSH, text);
    }

    /**
     * Queues the text after what is being spoken.
     */
    public static void startLianXu(Context context, String text) {
        speak(context, 1.0f, TextToSpeech.QUEUE_ADD, text);
    }

    /**
     * Runs the job on the main thread after the delay, unless stop() comes first.
     */
    public static void postDelayed(Runnable job, long ms) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(job, ms);
    }

    public static void stop() {
        mPending.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mTts != null) {
            mTts.stop();
        }
    }

    private static void speak(Context context, final float rate, final int queueMode, final String text) {
        Runnable job = () -> {
            mTts.setSpeechRate(rate);
            mTts.speak(text, queueMode, null, text);
        };
        if (mTts == null) {
            mTts = new TextToSpeech(context.getApplicationContext(), status -> {
                if (status == TextToSpeech.SUCCESS) {
                    mTts.setLanguage(Locale.CHINESE);
                    mReady = true;
                    for (Runnable pending : mPending) {
                        pending.run();
                    }
                    mPending.clear();
                }
            });
        }
        if (mReady) {
            job.run();
        } else {
            mPending.add(job);
        }
    }
}
