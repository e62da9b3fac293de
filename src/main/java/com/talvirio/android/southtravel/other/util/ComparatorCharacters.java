package com.talvirio.android.southtravel.other.util;

import com.talvirio.android.hightway.model.ModelGaoSuLuKuang;
import com.talvirio.android.hightway.util.UtilChToPinyin;

import java.util.Comparator;

public class ComparatorCharacters<T> implements Comparator<T> {

	@Override
	public int compare(T object1, T object2) {
		if (object1 instanceof ModelGaoSuLuKuang
				&& object2 instanceof ModelGaoSuLuKuang) {
			// Items with top flag 1 sort before the others. Pairs that are not both
			// ModelGaoSuLuKuang, or that both have top flag 1, compare as equal.
			boolean top1 = ((ModelGaoSuLuKuang) object1).getIsTop() == 1;
			boolean top2 = ((ModelGaoSuLuKuang) object2).getIsTop() == 1;
			if (top1 != top2) {
				return top1 ? -1 : 1;
			}
			if (!top1) {
				String firstChars1 = UtilChToPinyin
						.convetToFirstChar(((ModelGaoSuLuKuang) object1)
								.getRoadName());
				String firstChars2 = UtilChToPinyin
						.convetToFirstChar(((ModelGaoSuLuKuang) object2)
								.getRoadName());
				return firstChars1.compareTo(firstChars2);
			}
		}
		return 0;
	}
}
