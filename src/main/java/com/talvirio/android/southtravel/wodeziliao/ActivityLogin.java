/*
 * Declares an activity with no members, so only the behaviour inherited from Activity applies.
 */
package com.talvirio.android.southtravel.wodeziliao;

import android.app.Activity;

public class ActivityLogin extends Activity {
}
