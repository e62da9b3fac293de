/*
 * Turns a dip value into whole pixels using the screen density.
 */
package com.talvirio.android.hightway.util;

import android.content.Context;

public class ScreenUtil {

	/**
	 * 根据屏幕密度把 dip 转为像素
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel; for example, 10 dip at density
		// 1.5 gives 15.5, which the cast cuts to 15.
		return (int) (dipValue * scale + 0.5f);
	}
}
