/*
 * Pairs a ModelReturnInfo with a list of road ids as strings. Both fields stay null until set.
 */
package com.talvirio.android.hightway.model;

import java.util.List;

/**
 * 置顶查询结果
 */
public class SpeedTopResult {

	private ModelReturnInfo returnInfo;
	private List<String> tops;

	public ModelReturnInfo getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(ModelReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public List<String> getTops() {
		return tops;
	}

	public void setTops(List<String> tops) {
		this.tops = tops;
	}
}
