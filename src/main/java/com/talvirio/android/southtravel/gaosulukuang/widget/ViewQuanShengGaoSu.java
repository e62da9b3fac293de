/*
 * Subclass of ViewGaoSuLuKuang that calls the inherited loadSoap once either constructor finishes
 * the superclass setup.
 */
package com.talvirio.android.southtravel.gaosulukuang.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ViewQuanShengGaoSu extends ViewGaoSuLuKuang{
    Context context;
	public ViewQuanShengGaoSu(Context context) {
		this(context, null);
	}

	public ViewQuanShengGaoSu(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadSoap();
	}


}
