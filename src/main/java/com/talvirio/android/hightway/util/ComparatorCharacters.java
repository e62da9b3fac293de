/*
 * Orders highway entries by comparing the results of UtilChToPinyin.convetToFirstChar on their
 * road names.
 */
package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.Comparator;

/**
 * 实现汉字排序
 */
public class ComparatorCharacters<T> implements Comparator<T>{

	@Override
	public int compare(T obj1, T obj2) {
		// Any pair that is not two modelHightwayforJson objects compares as equal and returns 0.
		if ((obj1 instanceof modelHightwayforJson) && (obj2 instanceof modelHightwayforJson)) {
			return UtilChToPinyin.convetToFirstChar(((modelHightwayforJson) obj1).getRoadName())
			.compareTo(UtilChToPinyin.convetToFirstChar(((modelHightwayforJson) obj2).getRoadName()));
		}
		return 0;
	}
}
