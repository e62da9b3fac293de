package com.talvirio.android.hightway.util;

import android.app.ProgressDialog;
import android.content.Context;

public class UtilProgress {

	private static UtilProgress instance;
	
	/**
	 * The context is ignored. One instance is shared across the whole app.
	 */
	public static UtilProgress getInstance(Context context){
		if(instance == null)
			instance = new UtilProgress();
		
		return instance;
	}
	
	private ProgressDialog mProgressDialog;
	private Context mContext;
	
	public void showProgressDialog(String text,Context context){
		// The dialog is tied to the context of the call that created it. A call with a different
		// context creates a new dialog for that context.
		if(mProgressDialog == null || mContext != context){
			mProgressDialog = new ProgressDialog(context);
			mContext = context;
		}
		
		mProgressDialog.setMessage(text);
		mProgressDialog.show();
	}
	
	public void dismissProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		mProgressDialog = null;
		mContext = null;
	}
}
