/*
 * Static key-value helpers over one private SharedPreferences file named by PREFS_NAME. Every call
 * reaches it through getPrefs, so all keys share that single file. Each writer saves with commit,
 * which writes synchronously before returning. String arrays are flattened into one '#'-terminated
 * string, and the history list is kept as a JSON object under the "listcurrent" key.
 */
package com.QZ.mimisend.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {

	public static final String PREFS_NAME = "chatservice.config";

	public static void putString(Context context, String key, String val) {
		getPrefs(context).edit().putString(key, val).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void putStringArray(Context context, String key, String vals[]){
		// A null or empty array writes nothing, so any earlier value stays. Each element gets a
		// trailing '#', so {"a","b"} is stored as "a#b#". Elements must not contain '#', or they
		// split apart on read.
		if ( vals != null && vals.length > 0){
			String v = "";
			for(String str : vals)
			{
				v += str;
				v += "#";
			}

			getPrefs(context).edit().putString(key, v).commit();
		}
	}

	public static String[] getStringArray(Context context, String key, String... defaultValue){
		SharedPreferences prefs = getPrefs(context);
		String v = prefs.getString(key, defaultValue.length > 0 ? defaultValue[0]
				: "");
		// String.split drops trailing empty strings, so "a#b#" reads back as {"a","b"}. An absent
		// key with no default gives "", which splits into a one-element array holding "".
		String[] strs = v.split("#");
		return strs;
	}


	public static String getString(Context context, String key, String... defaultValue) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(key, defaultValue.length > 0 ? defaultValue[0]
				: "");
	}

	public static void putBoolean(Context context, String key, boolean val) {
		getPrefs(context).edit().putBoolean(key, val).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean... defaultValue) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean(key, defaultValue.length > 0 ? defaultValue[0] : false);
	}

	/**
	 *    保存历史记录
	 * @param arrayList
	 */
	public static void saveHistoryList(Context context, List<String> arrayList){
		JSONObject jsonObj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < arrayList.size(); i++) {
				array.put(arrayList.get(i));
			}
			jsonObj.put("lishi",array);
		} catch (JSONException e){
			e.printStackTrace();
		}
		// If building the JSON throws, the object is still saved, possibly without the "lishi"
		// array.
		putString(context,"listcurrent",jsonObj.toString());
	}

	public static List<String> loadHistoryList(Context context) {
		String string = getString(context,"listcurrent");
		// Null means nothing was ever saved. A stored value that fails to parse yields an empty or
		// partial list instead.
		if(string.equals(""))
			return null;
		List<String> list = new ArrayList<>();
		try {
			JSONObject j = new JSONObject(string);
			JSONArray array = j.getJSONArray("lishi");
			for (int i = 0; i < array.length(); i++) {
				String s = array.getString(i);
				list.add(s);
			}

		} catch (JSONException e){
			e.printStackTrace();
		}
		return list;
	}
}
