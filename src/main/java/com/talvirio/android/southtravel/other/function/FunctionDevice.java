/*
 * Gathers facts about the device and packs them into JSON-shaped text through getinfo. The CPU
 * line, OS release, Wi-Fi MAC, subscriber and device ids, network state and first non-loopback IP
 * are read from the system. The manufacturer, feature flags, device type and disk size are fixed
 * constants. getinfo calls its getters in order and wraps each value in its own one-key object
 * inside the device array, writing booleans as 1 or 0.
 */
package com.talvirio.android.southtravel.other.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class FunctionDevice {
	private Context mContext;
	
	public FunctionDevice(Context context){
		mContext = context;
	}
	
	/**
	 * Returns two strings that stay empty on any failure. Element 0 joins the first line's tokens
	 * from the third one on, with no spaces: "model : ABC rev 4" gives "ABCrev4". Element 1 is the
	 * third token of the second line.
	 */
	public String[] getCpuInfo() {
		String[] ret = new String[] {"", ""};
		String cpuInfoFile = "/proc/cpuinfo";
		
		BufferedReader bufferedReader = null;
		try {
			FileReader fileReader = new FileReader(cpuInfoFile);
			bufferedReader = new BufferedReader(fileReader, 8129);
			String str2 = bufferedReader.readLine();
			if (str2 != null) {
				String[] dataArray = str2.split("\\s+");
				for (int i = 2; i < dataArray.length; i++) {
					ret[0] += dataArray[i];
				}
			}
			String str3 = bufferedReader.readLine();
			if (str3 != null) {
				String[] dataArray = str3.split("\\s+");
				// A second line with fewer than three tokens throws ArrayIndexOutOfBoundsException
				// here, which the catch absorbs, leaving ret[1] empty.
				ret[1] += dataArray[2];
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return ret;	
	}
	
	public String getOSVersion(){
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * Returns a fixed empty string; nothing is read from the device.
	 */
	public String getManufacturer(){
		// 制造商
		return "";
	}
	/**
	 * This and the other is...Support and isTouchScreen methods return true without probing
	 * hardware, so getinfo always reports 1 for them.
	 */
	public boolean isKeyBoardSupport(){
		//是否支持键盘
		return true;
		
	}
	public boolean isBloothSupport(){
		//蓝牙支持
		return true;
		
	}
	public boolean isWifiSupport(){
		//wifi支持
		return true;
		
	}
	public boolean isCameraSupport(){
		//是否支持照相
		return true;
		
	}
	public boolean isGPSSupport(){
		//gps支持
		return true;
		
	}
	public boolean isGprsSupport(){
		//gprs支持
		return true;
		
	}
	public boolean isTouchScreen() {
		// 是否触摸屏
		return true;
	}
	
	/**
	 * Reads the MAC from the current Wi-Fi connection info, whether or not Wi-Fi is connected.
	 */
	public String getMacAddress() {
		WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo(); 
		return wifiInfo.getMacAddress(); 
	}
		
	/**
	 * A missing phone-state permission raises SecurityException, which turns into null; getinfo
	 * then writes the text "null".
	 */
	public String getIMSI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
		try {
			return mTelephonyMgr.getSubscriberId(); 
		} catch (SecurityException e) {
			return null;
		}
	}
	
	public String getIMEI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
		try {
			return mTelephonyMgr.getDeviceId(); 
		} catch (SecurityException e) {
			return null;
		}
	}
	
	public String getDeviceType(){
		// 设备类型
		return "mobile";
	}
	
	/**
	 * Reports "connected" when an active network exists and is available; isConnected is not
	 * checked.
	 */
	public String getNetworkState() {
		ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return "disconnected";
		} else {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo == null) {
				return "disconnected";
			} else {
				if (!networkInfo.isAvailable()) {
					return "disconnected";
				} else {
					return "connected";
				}
			}
		}
	}
	
	// Not including loopback address
	// 返回找到的第一个非回环地址
	public String getLocalIpAddress() {
	    // Interfaces and addresses are scanned in system order, and the first non-loopback address
	    // wins, IPv4 or IPv6. null comes back if none exists or enumeration fails.
	    try {
	        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
	        while (en.hasMoreElements()) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	                    return inetAddress.getHostAddress().toString();
	                }
	            }
	        }
	    } catch (SocketException ex) {
	        Log.e("LOG_TAG", ex.toString());
	    }
	    return null;
	}
	
	/**
	 * A fixed string, not a measured free-space value.
	 */
	public String getAvailableDiskSize() {
		return "1048576";
	}
	
	public String getinfo(){
		
		// Values are appended without escaping, and a null becomes the text null: a missing IMSI
		// yields {"imsi":"null"}.
		StringBuilder sb=new StringBuilder();
		sb.append("{\"device\":[");
		sb.append("{\"cpu\":\"").append(getCpuInfo()[0]).append("\"},");
		sb.append("{\"os\":\"").append(getOSVersion()).append("\"},");
		sb.append("{\"manufacturer\":\"").append(getManufacturer()).append("\"},");
		sb.append("{\"keyboard\":\"").append(isKeyBoardSupport()?1:0).append("\"},");
		sb.append("{\"blueTooth\":\"").append(isBloothSupport()?1:0).append("\"},");
		sb.append("{\"wifi\":\"").append(isWifiSupport()?1:0).append("\"},");
		sb.append("{\"camera\":\"").append(isCameraSupport()?1:0).append("\"},");
		sb.append("{\"gps\":\"").append(isGPSSupport()?1:0).append("\"},");
		sb.append("{\"touch\":\"").append(isTouchScreen()?1:0).append("\"},");
		sb.append("{\"mac\":\"").append(getMacAddress()).append("\"},");
		sb.append("{\"imsi\":\"").append(getIMSI()).append("\"},");
		sb.append("{\"imei\":\"").append(getIMEI()).append("\"},");
		sb.append("{\"ua\":\"").append(getDeviceType()).append("\"},");
		sb.append("{\"networkStatus\":\"").append(getNetworkState()).append("\"},");
		sb.append("{\"restDiskSize\":\"").append(getAvailableDiskSize()).append("\"}]}");
		return sb.toString();
	}
}
