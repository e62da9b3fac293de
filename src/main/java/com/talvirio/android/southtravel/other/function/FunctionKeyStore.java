package com.talvirio.android.southtravel.other.function;

import java.util.HashMap;

public class FunctionKeyStore{
	
	private HashMap<String,String> maps=new HashMap<String, String>();
	
	/**
	 * 保存数据
	 * @param key
	 * @param data
	 */
	public void setData(String key,String data){
		maps.put(key, data);
	}
	
	/**
	 * 读取数据
	 * @param key
	 * @return
	 */
	public String getData(String key){
		if (maps.containsKey(key)) {
			return maps.get(key);
		}else{
			return  null;
		}
	}
}
