/*
 * Holds one road segment of a route plan: its mileage, road code and fees per vehicle type. paser
 * builds a list of these by hand with org.json from the "plan" array of a JSON text.
 */
package com.talvirio.android.hightway.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelPlan implements Serializable{

	private List<Fee> fees;
	private String mile;
	private String roadCode;
	public String getMile() {
		return mile;
	}
	public void setMile(String mile) {
		this.mile = mile;
	}
	public String getRoadCode() {
		return roadCode;
	}
	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}
	public List<Fee> getFees() {
		return fees;
	}
	public void setFees(List<Fee> fees) {
		this.fees = fees;
	}
	@Override
	public String toString() {
		return "ModelPlan [mile=" + mile + ", roadCode=" + roadCode
				+ ", fees=" + fees + "]";
	}
	/**
	 * Any exception, such as a missing key, stops parsing and keeps the plans finished so far. A
	 * plan is added only after its whole feeList is read, so if the second plan lacks "feeList"
	 * the result holds only the first.
	 */
	public static List<ModelPlan> paser(String str) {
		List<ModelPlan> list = new ArrayList<ModelPlan>();
		try {
			JSONArray jsons = new JSONObject(str).getJSONArray("plan");
			for (int i = 0; i < jsons.length(); i++) {
				ModelPlan model = new ModelPlan();
				Fee fee = null;
				List<Fee> listf = new ArrayList<Fee>();
				JSONObject json = jsons.getJSONObject(i);
				model.setMile(json.getString("mile"));
				model.setRoadCode(json.getString("roadCode"));
				JSONArray fees = json.getJSONArray("feeList");
				for (int j = 0; j < fees.length(); j++) {
					fee = new Fee();
					JSONObject feeJson = fees.getJSONObject(j);
					fee.setCarType(feeJson.getString("carType"));
					fee.setFee(feeJson.getString("fee"));
					listf.add(fee);
				}
				model.setFees(listf);
				list.add(model);
			}
			return list;
		} catch (Exception e) {

		}
		return list;
	}
}
