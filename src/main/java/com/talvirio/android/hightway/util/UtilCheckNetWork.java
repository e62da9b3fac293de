package com.talvirio.android.hightway.util;

import android.content.Context;
import android.widget.Toast;

public class UtilCheckNetWork {
	
	private static UtilCheckNetWork intance;
	
	/**
	 * Created lazily on first call without synchronization. checkNetWork is static and needs no
	 * instance.
	 */
	public static UtilCheckNetWork getIntance(){
		if(intance==null)
			intance = new UtilCheckNetWork();
		return intance;
	}
	
	/**
	 * 检查程序的网络连接
	 * @param context
	 */
	public static void checkNetWork(Context context){
		
		// 判断是否连接到网络
		boolean isNetWorkAvailable = UtilNetwork.isNetworkAvailable(context);
		if(isNetWorkAvailable ==false){
			// Nothing is shown when a network is available.
			Toast.makeText(context ,"网络链接错误" , Toast.LENGTH_SHORT).show();
		}
	}
}
