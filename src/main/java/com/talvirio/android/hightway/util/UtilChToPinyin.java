/*
 * Turns Chinese text into pinyin one char at a time, giving either full spellings or first
 * letters. Both public methods go through pinyinOf and share one FORMAT, so all output is lower
 * case, without tone marks, and writes ü as v. A null input gives "". A char without a reading,
 * such as a Latin letter or digit, is copied as it is and keeps its case, so "G4高速" gives
 * "G4gaosu".
 */
package com.talvirio.android.hightway.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）。非汉字原样保留，多音字取第一个读音。
 */
public class UtilChToPinyin {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private static String pinyinOf(char c) {
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// Chars without a reading make pinyin4j return null, which falls through to the char
			// itself.
			if (all != null && all.length > 0) {
				return all[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return String.valueOf(c);
	}

	/**
	 * 全拼，如 "广深高速" 得 "guangshengaosu"
	 */
	public static String convertToPinyin(String chines) {
		StringBuilder sb = new StringBuilder();
		if (chines != null) {
			for (char c : chines.toCharArray()) {
				sb.append(pinyinOf(c));
			}
		}
		return sb.toString();
	}

	/**
	 * 每个字的拼音首字母，如 "广深高速" 得 "gsgs"
	 */
	public static String convetToFirstChar(String chines) {
		StringBuilder sb = new StringBuilder();
		if (chines != null) {
			for (char c : chines.toCharArray()) {
				// charAt(0) is safe because pinyinOf returns either the one-char fallback or a
				// reading, which is never empty.
				sb.append(pinyinOf(c).charAt(0));
			}
		}
		return sb.toString();
	}
}
