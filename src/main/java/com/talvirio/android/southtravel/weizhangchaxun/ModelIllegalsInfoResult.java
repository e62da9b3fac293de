/*
 * Carries one violation-query reply. It holds the return info as a ModelReturnInfo, the vehicle's
 * plate, type, chassis and engine numbers, and the list of ModelIllegalInfo entries found for it.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import com.talvirio.android.southtravel.other.util.ModelReturnInfo;
import java.util.List;

/**
 * 违章查询结果
 */
public class ModelIllegalsInfoResult {

	private ModelReturnInfo returnInfo;
	private String carNum;
	private String carType;
	private String chassisNum;
	private String engineNum;
	/**
	 * list stays null until setList is called. getList returns the same reference that was stored,
	 * not a copy, so changes through either side show in both.
	 */
	private List<ModelIllegalInfo> list;

	public ModelReturnInfo getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setChassisNum(String chassisNum) {
		this.chassisNum = chassisNum;
	}

	public String getEngineNum() {
		return engineNum;
	}

	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}

	public List<ModelIllegalInfo> getList() {
		return list;
	}

	public void setList(List<ModelIllegalInfo> list) {
		this.list = list;
	}
}
