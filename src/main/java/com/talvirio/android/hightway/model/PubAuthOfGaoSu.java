/*
 * Produces a JSON auth block made of a timestamp, a fixed public key and an HmacSHA256 access
 * token computed over the timestamp followed by that key.
 */
package com.talvirio.android.hightway.model;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class PubAuthOfGaoSu {

	/**
	 * Writes each byte as two lowercase hex digits, padding values below 0x10 with a leading zero;
	 * for example, 0x0A becomes 0a, so a 32-byte HMAC becomes 64 characters.
	 */
	private static final String byte2hexString(byte[] bytes) {  
        StringBuffer buf = new StringBuffer(bytes.length * 2);  
       for (int i = 0; i < bytes.length; i++) {  
        if (((int) bytes[i] & 0xff) < 0x10) {  
          buf.append("0");  
        }  
        buf.append(Long.toString((int) bytes[i] & 0xff, 16));  
       }  
       return buf.toString();  
    }
	
	/**
	 * 生成高速接口的鉴权参数（时间戳、公钥、HmacSHA256签名）
	 * @return 鉴权JSON，组装失败时为null
	 * @throws Exception
	 */
	public static JSONObject getPubAuthJsonStr() throws Exception{
		Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
		SecretKeySpec secret_key = new SecretKeySpec("YOUR_PRIVATE_KEY".getBytes(),
                "HmacSHA256");
		sha256_HMAC.init(secret_key);
		// The first ten digits of the millisecond clock, which is the time in whole seconds while
		// that clock has thirteen digits.
		String timestamp=String.valueOf(System.currentTimeMillis()).substring(0, 10);
		String accessToken = timestamp+"YOUR_PUBLIC_KEY";
		byte[] results = sha256_HMAC.doFinal(accessToken.getBytes());
		StringBuffer sb = new StringBuffer();
		sb.append(byte2hexString(results));
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("timestamp", timestamp);
			object.put("publickey", "YOUR_PUBLIC_KEY");
			object.put("accesstoken", sb.toString());
		} catch (JSONException e) {
			// A failed put returns null rather than a partial object, so callers must check for
			// null.
			object = null;
		}
		return object;
	}
}
