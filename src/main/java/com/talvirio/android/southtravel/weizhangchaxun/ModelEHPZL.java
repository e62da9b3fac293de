/*
 * Enumerates vehicle kinds, each pairing a two-digit code with a Chinese description that
 * AdapterHPZLSpinner shows.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

public enum ModelEHPZL {

	_02("02", "小型汽车"), _01("01", "大型汽车"), _05("05", "境外汽车"), _06("06", "外籍汽车"), _07(
			"07", "两、三轮摩托车"), _11("11", "境外摩托车"), _12("12", "外籍摩托车"), _15("15", "挂车"), _20(
			"20", "临时入境汽车"), _21("21", "临时入境摩托车"), _22("22", "临时行驶汽车"), _23("23",
			"公安警车"), _99("99", "其它");

	public String getCode() {
		return code;
	}

	/**
	 * Enum constants are shared across the app, so these setters change the code or text for every
	 * user of that constant.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private String code;
	private String description;

	private ModelEHPZL(String code, String description) {
		this.code = code;
		this.description = description;
	}

	

}
