package com.cytedor.util;

import android.util.Log;

public final class Logger {

	private static final String TAG = "TradeService";

	private static boolean enabled = true;

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void debug(String message) {
		if (enabled) Log.d(TAG, String.valueOf(message));
	}

	public static void info(String message) {
		if (enabled) Log.i(TAG, String.valueOf(message));
	}

	public static void error(String message) {
		if (enabled) Log.e(TAG, String.valueOf(message));
	}

	public static void error(Throwable t) {
		if (enabled) Log.e(TAG, String.valueOf(t.getMessage()), t);
	}

	public static void logException(Throwable t) {
		error(t);
	}
}
