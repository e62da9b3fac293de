/*
 * Stand-in for iFlytek's component speech API, com.iflytek.speech.SpeechRecognizer (served by no registry).
 * The app only creates and releases it; it reports a successful init to its listener and recognises
 * nothing.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer implements ISpeechModule {
    public SpeechRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onInit(SpeechRecognizer.this, 0);
                }
            });
        }
    }

    public boolean destory() {
        return true;
    }
}
