/*
 * Pushes the app-wide location into a page shown in a WebView. open formats the location held by
 * ApplicationDock as a JSON object and calls the page's loctionOnData JavaScript function with 0
 * and that object. close does nothing and returns 0.
 */
package com.talvirio.android.southtravel.other.function;

import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.talvirio.android.southtravel.ApplicationDock;

public class FunctionLocation {
	private WebView mWebView;
	
	public FunctionLocation(WebView webView){
		mWebView = webView;
	}
	public void open(){
		mWebView.loadUrl("javascript:loctionOnData(0,"+loctionOnData()+")"); 
	}
	public int  close(){
		return 0;
	}
	/**
	 * With no location, an empty string comes back, so open runs loctionOnData(0,). Coordinates
	 * are written as quoted strings.
	 */
	public String loctionOnData(){
		StringBuilder sb=new StringBuilder();
		sb.append("");
		BDLocation  location = ApplicationDock.getInstance().getLocation();
		if (location!=null) {
			sb.append("{\"longitude\":\"").append(location.getLongitude()).append("\",");
			sb.append("\"latitude\":\"").append(location.getLatitude()+"\"}");
		}
		    return  sb.toString();
	} 

}
