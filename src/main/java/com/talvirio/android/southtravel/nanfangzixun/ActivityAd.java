/*
 * An activity that shows a titled header with a back button and opens a URL passed in the intent's
 * "url" extra in a JavaScript-enabled WebView. Device details are collected into a JSON object and
 * encrypted with Desutil into a formVV value. That value is sent as the body of a POST to the URL.
 * When the extra is missing or empty, a toast is shown and nothing is loaded.
 */
package com.talvirio.android.southtravel.nanfangzixun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.function.FunctionDeviceForWebService;
import com.talvirio.android.southtravel.other.util.Desutil;

import org.json.JSONObject;

public class ActivityAd extends Activity {
    private WebView webView;
    private String url;
    private Button ad_button;
    private ImageView tvHeaderBack;
    private TextView tvHeader;
    private FunctionDeviceForWebService device;
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        webView = (WebView) findViewById(R.id.ad_webView);
        
        tvHeaderBack = (ImageView) findViewById(R.id.tvHeaderBack);
        tvHeader = (TextView) findViewById(R.id.tvHeader1);
        tvHeader.setText("活动");
        tvHeaderBack.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View arg0) {
        		ActivityAd.this.finish();
        	}
        });
        
        // May be null; it is checked only after the form data has been built.
        url = this.getIntent().getStringExtra("url");
        
        WebSettings webSettings = webView.getSettings();
        // 如果要支持JavaScript,必须设置支持JavaScript开关
        webSettings.setJavaScriptEnabled(true);
        
        //传递参数
        device = new FunctionDeviceForWebService(this);
        // Both results here are discarded; the same calls are made again when the JSON fields are
        // filled.
        device.getCookies();//获得cookie
        device.getVersionCode("com.talvirio.android.southtravel");//获取程序版本号
        
        //url  型界面公共参数JSON格式
        JSONObject json = new JSONObject();
	    try {
	    	json.put("", "96");//唯一标识
	    	json.put("terminalType", "android");//终端标识
	    	json.put("mobile", "");//手机号码
	    	json.put("imsi", FunctionDeviceForWebService.getIMSI());//手机卡序列号
	    	json.put("imei", FunctionDeviceForWebService.getIMEI());//手机串号
	    	json.put("cookies", device.getCookies());//cookie
	    	json.put("appVersion", device.getVersionCode("com.talvirio.android.southtravel"));//App版本号
	    	json.put("brandModel", "");//品牌型号
	    	json.put("operSystemNum", "");//操作系统版本号
	    	json.put("channel", "");//渠道号
	    	
	    	// 3DES-encrypts the JSON text with the given key and IV; the ciphertext is the only
	    	// value the page receives.
	    	String formVV=Desutil.encode(json.toString(), "YOUR_3DES_KEY", "YOUR_3DES_IV");//3des加密给postUrl 传值
	    	Log.i("wap", "object length=" + json.toString().length());
	    	// Decrypts the value back and logs only whether the result is non-null, so the
	    	// plaintext never reaches the log.
	    	String key = Desutil.decode(formVV.trim(), "YOUR_3DES_KEY", "YOUR_3DES_IV");//des解密
            Log.i("wap", "3des 解密 ok=" + (key != null));
	    	webView.getSettings().setDefaultTextEncodingName("UTF-8");
	    	// The body is the field name followed by the raw ciphertext, turned into bytes with
	    	// the platform default charset.
	    	String postData = "formVV=" + formVV;
            if(url==null||url.equals("")){
            	Toast.makeText(getApplicationContext(), "亲,服务器繁忙", Toast.LENGTH_SHORT).show();
            }else{
            	webView.postUrl(url, postData.getBytes());
            }

	    } catch (Exception e) {
        	e.printStackTrace();
		}
    }
}
