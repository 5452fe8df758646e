/*
 * Wraps a private-mode SharedPreferences file named by the caller. It offers typed reads and a
 * single put that chooses the storage type from the value's runtime class.
 */
package com.cytedor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytedor.common.Utils;

public final class Preferences {
	
	private SharedPreferences prefs;
	
	public Preferences(Context context, String name) {
		this(context, name, Context.MODE_PRIVATE);
	}
	
	private Preferences(Context context, String name, int mode) {
		this.prefs = context.getSharedPreferences(name, mode);
	}
	
	public final boolean contains(String key) {
		return this.prefs.contains(key);
	}
	
	public final String getString(String key, String defValue) {
		return this.prefs.getString(key, defValue);
	}
	
	public final int getInt(String key, int defValue) {
		return this.prefs.getInt(key, defValue);
	}
	
	/**
	 * A null value removes the key. Double and Float are stored as float, so doubles lose
	 * precision. Integer and Long keep their own types. Other Number types, such as Short, and all
	 * other non-string objects are stored as their toString text, so they read back only through
	 * getString.
	 */
	public final void put(String key, Object value) {
		SharedPreferences.Editor edit = this.prefs.edit();
		if (value == null) {
			edit.remove(key);
		} else if (value instanceof CharSequence) {
			edit.putString(key, value.toString());
		} else if (value instanceof Boolean) {
			edit.putBoolean(key, Utils.toBoolean(value));
		} else if (value instanceof Number) {
			if (value instanceof Double || value instanceof Float) {
				edit.putFloat(key, (float) ((Number) value).doubleValue());
			} else if (value instanceof Integer) {
				edit.putInt(key, Utils.toInt(value));
			} else if (value instanceof Long) {
				edit.putLong(key, (Long) value);
			} else {
				edit.putString(key, value.toString());
			}
		} else {
			edit.putString(key, value.toString());
		}
		// commit writes before returning, so a read made right after sees the value.
		edit.commit();
	}
}
