/*
 * Builds and shows a two-button dialog in one call, leaving each button's action to the listener
 * passed in.
 */
package com.talvirio.android.southtravel.other.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertUtils {

	/**
	 * 带"确定"和"取消"的提示框
	 */
	public static void alert(String title, String msg, Context context,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		// A null listener still adds its button, and clicking it just dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", positive)
				.setNegativeButton("取消", negative)
				.show();
	}
}
