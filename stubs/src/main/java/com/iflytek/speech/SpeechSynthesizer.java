/*
 * Stand-in for iFlytek's component speech API, com.iflytek.speech.SpeechSynthesizer (served by no
 * registry). It speaks nothing: a text "plays" for a time in proportion to its length, during which the
 * synthesizer is speaking and can be paused, resumed and stopped; the listener hears begin, pause, resume
 * and completion (code 0) on the main thread, as it would from the engine. Init always succeeds.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

public class SpeechSynthesizer implements ISpeechModule {
    /**
     * A fixed pace of 100 ms a character stands in for playing time, so a 30-character text
     * completes after 3000 ms; this stub never calls onBufferProgress or onSpeakProgress, which
     * the engine reports while it synthesizes and plays.
     */
    private static final long MILLIS_PER_CHAR = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private long remaining;
    private long resumedAt;

    private final Runnable completion = new Runnable() {
        public void run() {
            SynthesizerListener l = listener;
            speaking = false;
            paused = false;
            try {
                l.onCompleted(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    public SpeechSynthesizer(Context context, final InitListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onInit(SpeechSynthesizer.this, 0);
                }
            });
        }
    }

    public int startSpeaking(String text, SynthesizerListener l) {
        handler.removeCallbacks(completion);
        listener = l;
        speaking = true;
        paused = false;
        remaining = MILLIS_PER_CHAR * (text == null ? 0 : text.length());
        resumedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            public void run() {
                try {
                    listener.onSpeakBegin();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        handler.postDelayed(completion, remaining);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public int pauseSpeaking(SynthesizerListener l) {
        if (speaking && !paused) {
            handler.removeCallbacks(completion);
            remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - resumedAt));
            paused = true;
            try {
                l.onSpeakPaused();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int resumeSpeaking(SynthesizerListener l) {
        if (speaking && paused) {
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completion, remaining);
            try {
                l.onSpeakResumed();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int stopSpeaking(SynthesizerListener l) {
        handler.removeCallbacks(completion);
        speaking = false;
        paused = false;
        return 0;
    }

    public boolean destory() {
        stopSpeaking(listener);
        return true;
    }
}
