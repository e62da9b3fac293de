/*
 * Calls the parent's loadSoapData once when either constructor finishes, so callers need no
 * separate call to start it.
 */
package com.talvirio.android.hightway.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 作用：实现ViewGaoSuLuKuang类的功能，通过获取全省高速路况更新界面
 */
public class ViewQuanShengGaoSu extends ViewGaoSuLuKuang {
	
	public ViewQuanShengGaoSu(Context context) {
		this(context, null);
	}

	public ViewQuanShengGaoSu(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.loadSoapData();
	}
}
