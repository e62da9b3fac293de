/*
 * Stand-in for iFlytek's component speech API, com.iflytek.speech.SynthesizerListener (served by no
 * registry). In the SDK an AIDL callback interface, hence its Stub and the RemoteException.
 */
package com.iflytek.speech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface SynthesizerListener extends IInterface {
    void onSpeakBegin() throws RemoteException;

    void onBufferProgress(int percent) throws RemoteException;

    void onSpeakPaused() throws RemoteException;

    void onSpeakResumed() throws RemoteException;

    void onSpeakProgress(int percent) throws RemoteException;

    void onCompleted(int code) throws RemoteException;

    abstract class Stub extends Binder implements SynthesizerListener {
        public IBinder asBinder() {
            return this;
        }
    }
}
