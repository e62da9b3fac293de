/*
 * Reads the same device facts as a device info helper, and adds a time-stamped encrypted cookie
 * and an app version lookup. The context is kept in a static field, so the most recent constructor
 * call sets it for every instance. getIMSI and getIMEI are static and read that field, so they
 * need some instance to have been built first. getinfo here takes two arguments and has an empty
 * body.
 */
package com.talvirio.android.southtravel.other.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talvirio.android.southtravel.other.util.SecurityUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

public class FunctionDeviceForWebService {
	
	/**
	 * Static: every instance and the static methods share whichever context was passed to the
	 * latest constructor.
	 */
	private static Context mContext;
	
	public FunctionDeviceForWebService(Context context){
		mContext = context;
	}
	
	/**
	 * Same parsing as the device helper: element 0 joins the first line's tokens from the third
	 * on, and element 1 is the second line's third token. Empty strings remain on failure.
	 */
	public String[] getCpuInfo() {
		String[] ret = new String[] {"", ""};
		String cpuInfoFile = "/proc/cpuinfo";
		FileReader fileReader = null;
		
		try {
			fileReader = new FileReader(cpuInfoFile);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8129);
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
				ret[1] += dataArray[2];
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the FileReader in finally releases the file even when parsing throws before
			// the BufferedReader is closed.
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return ret;	
	}
	
	public String getOSVersion(){
		return Build.VERSION.RELEASE;
	}
	
	public String getManufacturer(){
		// 制造商
		return "";
	}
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
	
	public String getMacAddress() {
		WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo(); 
		return wifiInfo.getMacAddress();
	}
		
	/**
	 * With no instance yet constructed, mContext is null and this throws NullPointerException.
	 * Only SecurityException is turned into null.
	 */
	public static String getIMSI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
		try {
			return mTelephonyMgr.getSubscriberId(); 
		} catch (SecurityException e) {
			return null;
		}
	}
	
	public static String getIMEI() {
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
	public static String getLocalIpAddress() {
	    // Returns the first non-loopback address in interface order, or null. It is static and
	    // needs no context.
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
	public  String getAvailableDiskSize() {
		return "1048576";
	}
	
	/**
	 * Does nothing and returns nothing.
	 */
	public void getinfo(String itemname,String  itemCode){
	}
	
    // 生成加密的cookie：类型"96" + 时间戳 + 随机数
    @SuppressLint("SimpleDateFormat")
	public String getCookies() {
        // Builds "96" + a 14-digit timestamp + a random number, then returns what
        // SecurityUtil.encrypt makes of it.
        StringBuffer cookiesBuffer = new StringBuffer();
        long now = System.currentTimeMillis();
        // SimpleDateFormat uses the default time zone and the 24-hour HH, so the stamp is local
        // time.
        String nowStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now));
        Random random = new Random();
        // nextDouble is in [0,1), so rads is 0 to 99999; 0.0421 gives 4210.
        int rads = (int) Math.floor(random.nextDouble() * 100000d);
        
        // rads is not zero-padded, so the plain text varies from 17 to 21 characters.
        cookiesBuffer.append("96").append(nowStr).append(rads+"");
        String securityStr= SecurityUtil.encrypt(cookiesBuffer.toString() );
        
        return securityStr;
        
    }
    
    
    /**
     * 获取应用程序的<b>Version Code</b>
     * @param packageName 应用程序的包名
     * */
    public  String getVersionCode(String packageName ){
    	// Returns "0" when the package is not installed, since verCode keeps its initial value.
    	int verCode = 0;
    	try {
    		verCode = mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	
    	// The code is also logged under tag "wap" before it is returned as text.
    	Log.i("wap", verCode + "");
    	return verCode + "";
    }

}
