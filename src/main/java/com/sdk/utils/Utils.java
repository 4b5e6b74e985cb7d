/*
 * Static helpers that check whether any network is available and copy org.json trees into nested
 * HashMaps and lists.
 */
package com.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	//判断网络是否可用
	public static boolean isNetAvailable(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}
			NetworkInfo[] networkinfos = manager.getAllNetworkInfo();
			if (networkinfos != null) {
				for (int i = 0; i < networkinfos.length; i++) {
					if (networkinfos[i].isConnectedOrConnecting()) {
						return true;
					}
				}
			}
			return false;
		} catch (Throwable e) {
			return false;
		}
	}
	
	//把json值放入HashMap，字符串值按字符串存放，其他值原样存放
	public static void jsonToHashMap(String k, Object v, HashMap c) {
		if (v instanceof String) {
			c.put(k, String.valueOf(v));
		} else {
			c.put(k, v);
		}
	}

	//json数组转HashMap列表
	public static void jsonToHashMap(JSONArray jsonArray, ArrayList<HashMap> c) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				Object element = jsonArray.get(i);
				if (element instanceof JSONObject) {
					HashMap map = new HashMap();
					jsonToHashMap((JSONObject) jsonArray.get(i), map);
					c.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//json对象转HashMap
	public static void jsonToHashMap(JSONObject jsonData, HashMap c) {
		try {
			Iterator<String> keys = jsonData.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				String key = name.trim();
				if (jsonData.get(name) instanceof JSONObject) {
					HashMap innerMap = new HashMap();
					jsonToHashMap((JSONObject) jsonData.get(name), innerMap);
					c.put(key, innerMap);
				} else if(jsonData.get(name) instanceof JSONArray) {
					ArrayList<HashMap> list = new ArrayList<HashMap>();
					jsonToHashMap((JSONArray) jsonData.get(name), list);
					c.put(key, list);
				}
				else {
					jsonToHashMap(key, jsonData.get(name), c);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
