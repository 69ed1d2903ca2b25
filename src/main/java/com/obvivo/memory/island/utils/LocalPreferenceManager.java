package com.obvivo.memory.island.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, wins and records, kept in its SharedPreferences. init runs once, when the
 * application starts (Memory.onCreate).
 */
public class LocalPreferenceManager {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
