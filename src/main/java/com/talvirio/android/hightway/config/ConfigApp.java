/*
 * Global static settings read across the module. Fields without an initialiser stay null, or 0 for
 * PROJECTTYPE, until the host sets them.
 */
package com.talvirio.android.hightway.config;

/**
 * 高速模块的配置：宿主应用启动HightwayActivity时传入的鉴权信息和项目信息，以及接口地址
 */
public class ConfigApp {

	// 宿主应用传入的鉴权信息（HightwayActivity从Intent中读取）
	public static String OPCODE;
	public static String OPPASS;
	public static String OPKEY;

	// 项目编号，"96"为南方通
	public static String PROJECTCODE;

	// 用户电话号码
	public static String PHONENUMBER;

	// 项目类型，2是单独项目
	public static int PROJECTTYPE;

	// 事件埋点中的用户行为编号
	public static String USERACTIONID = "01";

	// 高速路况JSON接口服务器，其后接 /CLWGDE/index.php?/...
	public static String UROAD_SERVER = "http://uroad.roadinfo.example";
}
