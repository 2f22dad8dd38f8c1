package com.vn.veldeto.utils;

import android.content.Context;
import android.util.Log;

/**
* All log to Logcat
*
*/
public class Logger {
    /**
	 * Default string tag
	 */
	private static final String TAG = "POKI";
	/**
	 * A global switch shared by every caller; when it is false, all log methods below do nothing.
	 */
	private static boolean isLog = true;

	/**
	 * Function set log status
	 * 
	 * @param isLog
	 *            : true if open log output, false if close log output
	 */
	public static void setLog(boolean isLog) {
		// Takes effect for the whole process, so later log calls from any thread follow the new
		// value.
		Logger.isLog = isLog;
	}

	/**
	 * 
	 * @parameter msg : message to print
	 */
	public static void d(String msg) {
		if(isLog) Log.d(TAG, msg);
	}

	/**
	 * 
	 * @parameter context : context parameter
	 * @parameter msg : message to print
	 */
	public static void d(Context context, String msg) {
		// The tag is the context's simple class name, so a null context throws before the switch
		// is checked.
		if (isLog) Log.d(context.getClass().getSimpleName(), msg);
	}

	/**
	 * 
	 * @parameter msg : message to print
	 */
	public static void e(String msg) {
		if (isLog) Log.e(TAG, msg);
	}

	/**
	 * 
	 * @parameter context : context parameter
	 * @parameter msg : message to print
	 */
	public static void e(Context context, String msg) {
		if (isLog) Log.e(context.getClass().getSimpleName(), msg);
	}

	/**
	 * 
	 * @parameter msg : message to print
	 */
	public static void i(String msg) {
		if (isLog) Log.i(TAG, msg);
	}

	/**
	 * 
	 * @parameter context : context parameter
	 * @parameter msg : message to print
	 */
	public static void i(Context context, String msg) {
		if (isLog) Log.i(context.getClass().getSimpleName(), msg);
	}

	/**
	 * 
	 * @parameter msg : message to print
	 */
	public static void v(String msg) {
		if (isLog) Log.v(TAG, msg);
	}

	/**
	 * 
	 * @parameter context : context parameter
	 * @parameter msg : message to print
	 */
	public static void v(Context context, String msg) {
		if (isLog) Log.v(context.getClass().getSimpleName(), msg);
	}

	/**
	 * 
	 * @parameter msg : message to print
	 */
	public static void w(String msg) {
		if (isLog) Log.w(TAG, msg);
	}

	/**
	 * 
	 * @parameter context : context parameter
	 * @parameter msg : message to print
	 */
	public static void w(Context context, String msg) {
		if (isLog) Log.w(context.getClass().getSimpleName(), msg);
	}

	/**
	 * 
	 * @parameter msg : message to print
	 */
	public static void wtf(String msg) {
		// Log.wtf reports a failure that should never happen; depending on system settings it may
		// stop the process.
		if (isLog) Log.wtf(TAG, msg);
	}

	/**
	 * 
	 * @parameter context : context parameter
	 * @parameter msg : message to print
	 */
	public static void wtf(Context context, String msg) {
		if (isLog) Log.wtf(context.getClass().getSimpleName(), msg);
	}
}
