/*
 * Gives the app null-or-default JSON readers; DialogUtils reads ResultCode and NotificationUtils
 * reads estimate_type through this class. Parsing text and fetching nested objects or arrays
 * return null on any JSONException, so results must be null-checked. The typed readers return the
 * caller's default for a null container, a missing key or index, or a value that can't be
 * converted, logging the exception message through Logger.w. The JSONObject string reader is the
 * one exception that falls back silently without logging.
 */
package com.vn.veldeto.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same helpers as JsonUtil.
 */
public class JsonUtils {
    /**
     * Malformed text is logged and yields null, so callers must check before reading fields from
     * it.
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

    /**
     * Text whose top level is an object, such as "{}", is not an array and gives null.
     */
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
     * A key holding an array or a string rather than an object throws JSONException inside and
     * gives null; a null obj is not checked and throws NullPointerException.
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
     * A negative or too-large index gives null after logging.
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
     * As with getJSONObject, only JSONException is caught, so obj must be non-null.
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
     * Used by the logout flow to read ResultCode: a null reply returns defValue straight away, and
     * a missing key returns it without any log line.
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
     * Non-string elements come back converted, so element 7 in [7] gives "7".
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
     * A missing key or a value such as 1 or "yes" leaves defValue in place.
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
     * NotificationUtils reads estimate_type with this, so a value stored as the string "2" still
     * gives 2 because numeric strings are coerced.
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

    /**
     * An index past the end or a non-numeric element returns defValue after logging.
     */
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
     * Fractional values are truncated toward zero, so 9.9 gives 9; numeric strings are parsed the
     * same way.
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

    /**
     * Index handling matches the other array readers: out of range or unconvertible gives
     * defValue.
     */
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
