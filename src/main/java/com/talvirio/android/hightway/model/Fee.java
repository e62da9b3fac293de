/*
 * One car type's fee in a toll plan, with the fee held as text. Serializable, so it can be written
 * with Java serialization.
 */
package com.talvirio.android.hightway.model;

import java.io.Serializable;

/**
 * 收费方案中某一车型的收费（fetchTollByStations 的 feeList 项）
 */
public class Fee implements Serializable {

	private String carType;// 车型
	private String fee;// 收费（元）

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	@Override
	public String toString() {
		return "Fee [carType=" + carType + ", fee=" + fee + "]";
	}
}
