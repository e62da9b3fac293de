/*
 * Sorts search history entries by insert time, oldest first.
 */
package com.talvirio.android.southtravel.gaosulukuang.util;

import com.talvirio.android.southtravel.gaosulukuang.model.ModelSearchHistory;

import java.util.Comparator;

public class ComparatorSearchHistory implements Comparator<ModelSearchHistory> {
	@Override
	public int compare(ModelSearchHistory lhs, ModelSearchHistory rhs) {
		// For example, insert times 5 and 9 give -4, so the entry inserted at 5 sorts first.
		long sort = lhs.getInsertTime() - rhs.getInsertTime();
		// 只取符号,避免差值截断为 int 时溢出
		return sort < 0 ? -1 : (sort > 0 ? 1 : 0);
	}

}
