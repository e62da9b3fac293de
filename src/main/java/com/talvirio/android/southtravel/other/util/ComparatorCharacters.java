package com.talvirio.android.southtravel.other.util;

import com.talvirio.android.hightway.model.ModelGaoSuLuKuang;
import com.talvirio.android.hightway.util.UtilChToPinyin;

import java.util.Comparator;

public class ComparatorCharacters<T> implements Comparator<T> {

	@Override
	public int compare(T object1, T object2) {
		if (object1 instanceof ModelGaoSuLuKuang
				&& object2 instanceof ModelGaoSuLuKuang) {
			// Only object1's top flag is checked. Pairs that are not both ModelGaoSuLuKuang, or
			// whose first item has top flag 1, compare as equal.
			if (((ModelGaoSuLuKuang) object1).getIsTop() != 1) {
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
