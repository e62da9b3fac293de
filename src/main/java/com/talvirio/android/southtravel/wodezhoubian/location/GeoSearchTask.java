/*
 * Background reverse geocoding: execute takes a "lat,lon" string, and getLocation fills the URL
 * template, reads the HTTP response on a worker thread and extracts the first placemark's address.
 * onPostExecute then hands that text, together with a success code, to the callback on the UI
 * thread.
 */
package com.talvirio.android.southtravel.wodezhoubian.location;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeoSearchTask extends AsyncTask<String, Object, String> {
	public interface GeoCallback {
		void geoLoaded(String add, int code);
	}

	public static final String geourl = "http://maps.google.cn/maps/geo?key=abcdefg&q=%s,%s";
	private GeoCallback iCallback;
	/**
	 * Set to 0 by either catch and never reset back to 1.
	 */
	private int code = 1;// 1为获取成功 0为失败
	private final String slpit = " 邮政编码";

	public GeoSearchTask(GeoCallback iCallback) {
		super();
		this.iCallback = iCallback;
	}

	@Override
	protected String doInBackground(String... params) {
		// Exceptions thrown before the inner try, such as a missing comma, yield null with code 0.
		String s = null;
		try {
			s = getLocation(params[0]);
		} catch (Exception e) {
			code = 0;
		}
		return s;
	}

	@Override
	protected void onPostExecute(String address) {
		iCallback.geoLoaded(address, code);
	}

	private String getLocation(String params) throws Exception {
		// Only the first two comma-separated parts are used, as latitude and longitude.
		String[] latlon = params.split(",");
		String urlString = String.format(geourl, latlon[0], latlon[1]);
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(urlString);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			BufferedReader buffReader = new BufferedReader(
					new InputStreamReader(entity.getContent()));
			StringBuffer strBuff = new StringBuffer();
			String result = null;
			// Lines are joined without separators before the JSON is parsed.
			while ((result = buffReader.readLine()) != null) {
				strBuff.append(result);
			}
			result = strBuff.toString();
			Log.d("GeoSearch", "Loc:" + params + "||" + result);
			// An empty body skips parsing and is returned as the empty string.
			if (result != null && result.length() > 0) {
				JSONObject jsonobject = new JSONObject(result);
				String loca = jsonobject.get("Placemark").toString();
				JSONArray jsonArray = new JSONArray(loca);
				result = "";
				if (jsonArray.length() > 0) {
					String ress = jsonArray.getJSONObject(0).getString(
							"address");
					// Cuts the address just before the first " 邮政编码" marker, so "Road A
					// 邮政编码:100000" becomes "Road A".
					int index = -1;
					if(ress.contains(slpit)){
						 index = ress.indexOf(slpit);
					}
					if(index!=-1)
						result = ress.substring(0, index);
					else
						result = ress;
				}
			}
			return result;
		} catch (Exception e) {
			code = 0;
			// Network or JSON errors return this fixed message with code 0 rather than null.
			return "获取位置失败";
		} finally {
			// Aborts the request on every exit path, including after a normal return.
			get.abort();
		}
	}

}
