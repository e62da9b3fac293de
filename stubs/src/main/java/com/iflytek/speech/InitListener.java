/*
 * Stand-in for iFlytek's component speech API, com.iflytek.speech.InitListener (served by no registry):
 * told when a speech object is ready, code 0 meaning success.
 */
package com.iflytek.speech;

public interface InitListener {
    void onInit(ISpeechModule module, int code);
}
