/*
 * Reads org.json values so that parse and lookup failures give null or a caller-supplied default
 * instead of a thrown JSONException. The typed readers return the default at once for a null
 * container, then try the library getter and keep the default when the key or index is absent or
 * its value can't be converted, logging the exception message with Logger.w. The two parsers and
 * the object and array getters return null on failure instead. getString for a JSONObject key is
 * the only reader that catches without logging.
 */
package com.vn.veldeto.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class with methods utility for JSON
 *
 */
public class JsonUtil {

	/**
	 * Returns null for text that is not a JSON object, such as "[1,2]" or "abc", so callers must
	 * null-check the result.
	 */
	public static JSONObject createJSONObject(String jsonString) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(jsonString);
		} catch (JSONException e) {
			Logger.w(e.getMessage());
		}
		return obj;
	}

	public static JSONArray createJSONArray(String jsonString) {
		JSONArray obj = null;
		try {
			obj = new JSONArray(jsonString);
		} catch (JSONException e) {
			Logger.w(e.getMessage());
		}
		return obj;
	}

	/**
	 * obj is not null-checked and only JSONException is caught, so a null obj throws
	 * NullPointerException out of this method.
	 */
	public static JSONObject getJSONObject(JSONObject obj, String key) {
		JSONObject result = null;
		try {
			result = obj.getJSONObject(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}

	/**
	 * An index outside the array, or an element that is not an object, gives null after logging.
	 */
	public static JSONObject getJSONObject(JSONArray obj, int key) {
		JSONObject result = null;
		try {
			result = obj.getJSONObject(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}
	
	/**
	 * A key holding an object or a string instead of an array also gives null.
	 */
	public static JSONArray getJSONArray(JSONObject obj, String key) {
		JSONArray result = null;
		try {
			result = obj.getJSONArray(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}

	/**
	 * A missing key returns defValue; a non-string value is converted by the library, so {"n": 5}
	 * read at "n" gives "5".
	 */
	public static String getString(JSONObject json, String key, String defValue) {
		if (json == null)
			return defValue;

		String result = defValue;
		try {
			result = json.getString(key);
			result = (result == "null" ? "" : result);
		} catch (JSONException exception) {
		}
		return result;
	}

	/**
	 * An out-of-range index, such as 3 in a two-element array, returns defValue after logging.
	 */
	public static String getString(JSONArray json, int key, String defValue) {
		if (json == null)
			return defValue;

		String result = defValue;
		try {
			result = json.getString(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}

	/**
	 * The library also accepts the strings "true" and "false" in any case, so "TRUE" reads as true
	 * while "yes" returns defValue.
	 */
	public static boolean getBoolean(JSONObject json, String key, boolean defValue) {
		if (json == null)
			return defValue;

		boolean result = defValue;
		try {
			result = json.getBoolean(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}

	public static boolean getBoolean(JSONArray json, int key, boolean defValue) {
		if (json == null)
			return defValue;

		boolean result = defValue;
		try {
			result = json.getBoolean(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}

	/**
	 * Numbers and numeric strings are coerced and truncated, so 3.7 and "3.7" both give 3, while
	 * "abc" returns defValue.
	 */
	public static int getInt(JSONObject json, String key, int defValue) {
		if (json == null)
			return defValue;

		int result = defValue;
		try {
			result = json.getInt(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}

	public static int getInt(JSONArray json, int key, int defValue) {
		if (json == null)
			return defValue;

		int result = defValue;
		try {
			result = json.getInt(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}
	
	/**
	 * A fractional value is truncated toward zero, so 9.9 gives 9.
	 */
	public static long getLong(JSONObject json, String key, long defValue) {
		if (json == null)
			return defValue;

		long result = defValue;
		try {
			result = json.getLong(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}

	public static long getLong(JSONArray json, int key, long defValue) {
		if (json == null)
			return defValue;

		long result = defValue;
		try {
			result = json.getLong(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}
	
	/**
	 * Numeric strings are parsed too, so "1.5" gives 1.5; a boolean value returns defValue.
	 */
	public static double getDouble(JSONObject json, String key, double defValue) {
		if (json == null)
			return defValue;

		double result = defValue;
		try {
			result = json.getDouble(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}

	public static double getDouble(JSONArray json, int key, double defValue) {
		if (json == null)
			return defValue;

		double result = defValue;
		try {
			result = json.getDouble(key);
		} catch (JSONException exception) {
			Logger.w(exception.getMessage());
		}
		return result;
	}
}
