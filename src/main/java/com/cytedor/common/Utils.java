package com.cytedor.common;

public final class Utils {

	public static boolean toBoolean(Object value) {
		if (value instanceof Boolean) return (Boolean) value;
		return Boolean.parseBoolean(String.valueOf(value));
	}

	public static int toInt(Object value) {
		if (value instanceof Number) return ((Number) value).intValue();
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
