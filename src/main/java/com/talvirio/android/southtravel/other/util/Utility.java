package com.talvirio.android.southtravel.other.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class Utility {

	private static Toast toast = null;

	/**
	 * 无可用网络时返回true
	 */
	public static boolean CheckNetworkState(Context context) { 
		boolean flag = false; 
		ConnectivityManager conn = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Inverted sense: true means there is no active network, or it is not available.
		flag = conn.getActiveNetworkInfo() == null ? true : (conn.getActiveNetworkInfo().isAvailable() ? false : true) ;
		return flag; 
	}

	/**
	 * One shared Toast, so a new message replaces the shown one; it keeps the application
	 * Context.
	 */
	public static void showToast(Context c, String msg) {
		if (toast == null) {
			toast = Toast.makeText(c.getApplicationContext(), msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
}
