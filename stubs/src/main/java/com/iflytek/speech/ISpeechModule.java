/*
 * Stand-in for iFlytek's component speech API, com.iflytek.speech.ISpeechModule (served by no registry):
 * what every speech object (synthesizer, recognizer) is to its InitListener.
 */
package com.iflytek.speech;

public interface ISpeechModule {
    /** Releases the object (the SDK's own spelling). */
    boolean destory();
}
