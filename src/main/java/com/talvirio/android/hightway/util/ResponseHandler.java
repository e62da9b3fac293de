/*
 * Base listener for request results: subclasses must handle onReceive(String) and onError, the
 * other callbacks do nothing by default, and callStop is set by Stop and cleared again by onStop.
 */
package com.talvirio.android.hightway.util;

import java.util.EventListener;

public abstract class ResponseHandler implements EventListener {

	public boolean callStop = false;
	public ResponseHandler() {}

	public abstract void onReceive(Object url,String rawData);
	public void onReceive(Object url,byte[] rawData){}
	public void onTimeout(Object url) {}
	public abstract void onError(Object url,Exception ex);
	public void onArriveSlice(Object url, int fileSize, int loadSize,int sliceCount) {}
	public void onArriveSlice(Object url, int fileSize, int loadSize,int sliceCount,byte[] sliceData,int sliceSize) {}
	
	public void Stop(){
		callStop = true;
	}
	
	public void onStop(Object url){
		callStop = false;
	}
}
