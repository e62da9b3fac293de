/*
 * Collects the fixed service addresses the app calls as string constants. They cover a prefix for
 * large news images, three constants that all hold one user web-service address, and three JSON
 * endpoints for the nearby screen.
 */
package com.talvirio.android.southtravel.other.config;

/**
 * 南方通的接口地址
 */
public class ConfigApp {

	// 资讯大图地址前缀，其后接图片名
	public static final String BIG_IMAGE = "http://images.example/imgServer/upload/";

	// 用户服务（找回密码、修改密码、修改车辆信息）
	public static final String LOOK_PASSWORD = "http://service.example/tsp-api-jax-ws/UserServiceImplPort?wsdl";

	// 用户登录
	public static final String USER_LOGIN = "http://service.example/tsp-api-jax-ws/UserServiceImplPort?wsdl";

	// 获取验证码
	public static final String YANZHEN_CODE = "http://service.example/tsp-api-jax-ws/UserServiceImplPort?wsdl";

	// 我的周边：快拍、路况事件、电子眼（JSON接口）
	public static final String fetchAllCamera = "http://service.example/tsp-wireless/services/fetchAllCamera";
	/**
	 * Same base path as fetchAllCamera; only the last path segment differs.
	 */
	public static final String fetchAllAction = "http://service.example/tsp-wireless/services/fetchAllAction";
	public static final String findElecEyeInfo = "http://service.example/tsp-wireless/services/findElecEyeInfo";
}
