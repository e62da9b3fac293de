/*
 * Orders road entries so pinned ones, with isTop equal to 1, come first and the rest follow by the
 * first pinyin letters of their road names.
 */
package com.talvirio.android.southtravel.gaosulukuang.util;

import com.talvirio.android.southtravel.gaosulukuang.model.SpeedRoadSchemaModel;
import com.talvirio.android.hightway.util.UtilChToPinyin;

import java.util.Comparator;

public class ComparatorGaoShu<T> implements Comparator<T> {
	@Override
	public int compare(T lhs, T rhs) {
		if (lhs instanceof SpeedRoadSchemaModel
				&& rhs instanceof SpeedRoadSchemaModel) {
			// 置顶数据不做拼音排序,其余数据按首字母排列
			if (((SpeedRoadSchemaModel) lhs).getIsTop() == 1 || ((SpeedRoadSchemaModel) rhs).getIsTop() == 1) {// 置顶
				// Pinned rows come before the others and keep their order among themselves.
				return (((SpeedRoadSchemaModel) rhs).getIsTop() == 1 ? 1 : 0) - (((SpeedRoadSchemaModel) lhs).getIsTop() == 1 ? 1 : 0);
			} else {
				// Both entries are unpinned here, so the natural string order of their
				// first-letter strings decides.
				return UtilChToPinyin.convetToFirstChar(((SpeedRoadSchemaModel) lhs).getRoadName())
						.compareTo(UtilChToPinyin.convetToFirstChar(((SpeedRoadSchemaModel) rhs)
										.getRoadName()));
			}
		}
		// Any pair that is not two SpeedRoadSchemaModel objects counts as equal.
		return 0;
	}
}
