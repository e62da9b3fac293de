/*
 * Stand-in for iFlytek's component speech API, com.iflytek.speech.SpeechUtility (served by no registry).
 * requestComponentUrl asks iFlytek's service where the voice component can be downloaded; the stand-in has
 * no such service, so the listener hears, on a background thread like the SDK's answer, no URL and an error.
 */
package com.iflytek.speech;

import android.content.Context;

public class SpeechUtility {
    /** The SDK's code for a failed network request. */
    private static final int ERROR_NETWORK = 20001;

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility getUtility(Context context) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public void requestComponentUrl(ISpeechModule module, final RequestComponentUrlListener listener) {
        new Thread(new Runnable() {
            public void run() {
                listener.onResult(null, ERROR_NETWORK);
            }
        }).start();
    }

    public interface RequestComponentUrlListener {
        void onResult(String url, int errorcode);
    }
}
