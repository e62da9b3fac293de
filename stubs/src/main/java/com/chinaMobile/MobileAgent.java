/*
 * Stand-in for China Mobile's analytics SDK, com.chinaMobile.MobileAgent (served by no registry).
 * The app only reports events; nothing reads them back, so the stand-in logs each one and keeps nothing.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
    public static void onEventRT(Context context, String label, String eventId) {
        Log.d("MobileAgent", eventId);
    }
}
