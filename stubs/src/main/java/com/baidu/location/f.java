/*
 * Stand-in for the Baidu location SDK's background service com.baidu.location.f (an obfuscated name in the
 * real SDK, which no registry serves). The stand-in's LocationClient does its work itself, so the service
 * only runs while the app keeps it started.
 */
package com.baidu.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class f extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
