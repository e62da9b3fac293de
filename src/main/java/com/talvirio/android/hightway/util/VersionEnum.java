package com.talvirio.android.hightway.util;

/**
 * 版本更新枚举
 * 
 */
public enum VersionEnum {
	/**
	 * 版本更新
	 */
	VERSION_UP,
	/**
	 * 版本检测
	 */
	VERSION_CHECK
}
