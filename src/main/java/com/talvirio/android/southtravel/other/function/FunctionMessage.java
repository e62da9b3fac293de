/*
 * Sends an SMS directly or opens a messaging app with the number and text filled in. Both methods
 * return silently if either argument is null.
 */
package com.talvirio.android.southtravel.other.function;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.List;

public class FunctionMessage {
	private Context mContext;
	
	public FunctionMessage(Context context){
		mContext = context;
	}
	
	public void sendSMS(String number, String text){
		if(number == null || text == null){
			return;
		}
		SmsManager smsgMgr = SmsManager.getDefault();
		// divideMessage splits long text into parts that each fit one SMS, and each part is sent
		// as a separate message.
		List<String> msgListStrings = smsgMgr.divideMessage(text);
		for(String msg : msgListStrings){
			// Null sent and delivery intents mean failures go unreported to the caller.
			smsgMgr.sendTextMessage(number, null, msg, null, null);
		}
	}
	
	public void openSMS(String number, String text){
		if(number == null || text == null){
			return;
		}
		// The smsto: URI selects a messaging app, and the sms_body extra prefills the text for the
		// user to send.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", text);
		mContext.startActivity(intent);
	}
}
