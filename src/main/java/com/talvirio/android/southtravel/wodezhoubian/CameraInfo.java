/*
 * Holds one point-of-interest record (a Long id plus string ids, names, road, region, coordinates,
 * two image paths and a modified stamp) and builds it from server JSON in two ways. parseArray
 * passes a JSONArray or JSONObject to the shared Gson helper and wraps the result in a list.
 * parstObject reads each key by hand with org.json and fills a default for every missing key. The
 * Parcelable half writes and reads eight string fields in one fixed order, so a parceled copy
 * carries neither id nor modified.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.util.UtilGson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         电警信息类
 * 
 */
public class CameraInfo implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field that is not a String; parstObject sets it to 0 when the key is absent, and
	 * the parcel format does not carry it.
	 */
	private Long id;

	private String poiid;

	private String poiname;

	private String roadname;

	private String region;

	private String longitude;

	private String latitude;

	private String imagepathfull;

	private String imagepathsimple;

	private String modified;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * 将 JSONArray / JSONObject 对象转为 List<CameraInfo>对象
	 * 
	 * @param obj
	 * @return
	 */
	public static List<CameraInfo> parseArray(Object obj) {
		// Starts empty, so null input, and any object that is neither a JSONArray nor a
		// JSONObject, both yield an empty list.
		List<CameraInfo> collectList = new ArrayList<CameraInfo>();
		if (obj == null) {
			return collectList;
		} else {
			if (obj instanceof JSONArray) {
				// Gson reparses the whole array text against List<CameraInfo>, so a JSON key fills
				// a field only when it matches the field name exactly.
				collectList = (List<CameraInfo>) UtilGson.getInstance().convertJsonStringToList(obj.toString(),
						new TypeToken<List<CameraInfo>>() {
						}.getType());
			} else if (obj instanceof JSONObject) {
				// A single object becomes a one-element list; a null result from the helper leaves
				// the list empty.
				CameraInfo concertInfo = UtilGson.getInstance().convertJsonStringToObject(obj.toString(),
						CameraInfo.class);
				if (concertInfo != null) {
					collectList.add(concertInfo);
				}
			}
			return collectList;
		}
	}

	/**
	 * json 字符串转化成 CameraInfo 对象，用于获得服务器返回的String数据转化成 CameraInfo对象
	 * 
	 * @param json
	 * @return CameraInfo
	 */
	public static CameraInfo parstObject(String json) {
		// Stays null if the text cannot be parsed as a JSON object, so callers must check for
		// null.
		CameraInfo info = null;
		try {
			JSONObject jsondata = new JSONObject(json);
			info = new CameraInfo();

			// Every key is optional: a missing id becomes 0 and a missing string key becomes an
			// empty string, so {"poiid":"A1"} gives poiid A1, id 0 and all other string fields
			// empty.
			if (jsondata.has("id")) {
				// getLong also accepts a numeric string such as "42"; a value that cannot be read
				// as a number throws JSONException, and the method then returns null.
				info.setId(jsondata.getLong("id"));
			}else{
				info.setId(0L);
			}
			if (jsondata.has("poiid")) {
				info.setPoiid(jsondata.getString("poiid"));
			}else{
				info.setPoiid("");
			}
			if (jsondata.has("poiname")) {
				info.setPoiname(jsondata.getString("poiname"));
			}else{
				info.setPoiname("");
			}
			if (jsondata.has("roadname")) {
				info.setRoadname(jsondata.getString("roadname"));
			}else{
				info.setRoadname("");
			}
			if (jsondata.has("region")) {
				info.setRegion(jsondata.getString("region"));
			}else{
				info.setRegion("");
			}
			if (jsondata.has("longitude")) {
				info.setLongitude(jsondata.getString("longitude"));
			}else{
				info.setLongitude("");
			}
			if (jsondata.has("latitude")) {
				info.setLatitude(jsondata.getString("latitude"));
			}else{
				info.setLatitude("");
			}
			if (jsondata.has("imagepathfull")) {
				info.setImagepathfull(jsondata.getString("imagepathfull"));
			}else{
				info.setImagepathfull("");
			}
			if (jsondata.has("imagepathsimple")) {
				info.setImagepathsimple(jsondata.getString("imagepathsimple"));
			}else{
				info.setImagepathsimple("");
			}
			if (jsondata.has("modified")) {
				info.setModified(jsondata.getString("modified"));
			}else{
				info.setModified("");
			}
		} catch (JSONException e) {
			// A failure on any key discards the partly filled object.
			info = null;
		} catch (Throwable e) {
		}
		// Any other Throwable is swallowed above, so the object filled up to that point is
		// returned.
		return info;
	}

	/**
	 * 电警编号
	 */
	public String getPoiid() {
		return poiid;
	}

	/**
	 * 电警编号
	 * 
	 * @param poiid
	 */
	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}

	/**
	 * 电警名字
	 * 
	 * @return the poiname
	 */
	public String getPoiname() {
		return poiname;
	}

	/**
	 * 电警名字
	 * 
	 * @param poiname
	 *            the poiname to set
	 */
	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	/**
	 * 道路名称
	 * 
	 * @return the roadname
	 */
	public String getRoadname() {
		return roadname;
	}

	/**
	 * 道路名称
	 * 
	 * @param roadname
	 *            the roadname to set
	 */
	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}

	/**
	 * 行政区划
	 * 
	 * @return the region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * 行政区划
	 * 
	 * @param region
	 *            the region to set
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * 经度
	 * 
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * 经度
	 * 
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * 纬度
	 * 
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * 纬度
	 * 
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * 完整路径
	 * 
	 * @return the imagepathfull
	 */
	public String getImagepathfull() {
		return imagepathfull;
	}

	/**
	 * 完整路径
	 * 
	 * @param imagepathfull
	 *            the imagepathfull to set
	 */
	public void setImagepathfull(String imagepathfull) {
		this.imagepathfull = imagepathfull;
	}

	/**
	 * 简略路径
	 * 
	 * @return the imagepathsimple
	 */
	public String getImagepathsimple() {
		return imagepathsimple;
	}

	/**
	 * 简略路径
	 * 
	 * @param imagepathsimple
	 *            the imagepathsimple to set
	 */
	public void setImagepathsimple(String imagepathsimple) {
		this.imagepathsimple = imagepathsimple;
	}

	/**
	 * 更新时间
	 * 
	 * @return the modified
	 */
	public String getModified() {
		return modified;
	}

	/**
	 * 更新时间
	 * 
	 * @param modified
	 *            the modified to set
	 */
	public void setModified(String modified) {
		this.modified = modified;
	}

	/**
	 * Rebuilds an object by reading the eight strings in the same order writeToParcel writes them;
	 * reordering either side shifts every value into the wrong field.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public CameraInfo[] newArray(int size) {
			return new CameraInfo[size];
		}

		@Override
		public CameraInfo createFromParcel(Parcel source) {

			CameraInfo mCameraInfo = new CameraInfo();
			mCameraInfo.poiid = source.readString();
			mCameraInfo.poiname = source.readString();
			mCameraInfo.roadname = source.readString();
			mCameraInfo.region = source.readString();
			mCameraInfo.longitude = source.readString();
			mCameraInfo.latitude = source.readString();
			mCameraInfo.imagepathfull = source.readString();
			mCameraInfo.imagepathsimple = source.readString();

			return mCameraInfo;
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the format shared with CREATOR; id and modified are not written and come
		// back null.
		dest.writeString(poiid);
		dest.writeString(poiname);
		dest.writeString(roadname);
		dest.writeString(region);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(imagepathfull);
		dest.writeString(imagepathsimple);
	};

}
