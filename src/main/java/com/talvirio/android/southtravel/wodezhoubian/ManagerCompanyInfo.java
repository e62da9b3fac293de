/*
 * Calls a named SOAP operation on the company web service with the given arguments and converts
 * the response into a list of ModelCompanyInfo through UtilSoapObjectToModel.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;

import java.util.List;

/**
 * 
 * 管理 我的周边 类
 */
public class ManagerCompanyInfo {

	private static final String COMPANY_SERVICE_TARGET_NAMESPACE = "http://service.richinfo.com/";

	private static final String COMPANY_SERVICE_WSDL = "http://service03.transit-api.example/ct-service/services/CompanyService?wsdl";

	/** 获得 商家信息 */
	public static List<ModelCompanyInfo> getCompanyInfo(String methodName, Object... params) {
		Object result = UtilWebservice.getResponse(COMPANY_SERVICE_TARGET_NAMESPACE,
				COMPANY_SERVICE_WSDL, methodName, params);
		// A null response is passed on as null rather than as an empty list, so callers must check
		// for it.
		if(result == null){
			return null;
		}else{
			return UtilSoapObjectToModel.convertSoapObjectToCompanInfoList(result);
		}
		
	}
}
