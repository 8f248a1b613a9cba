package com.example.shici.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one private preferences file. A missing key reads as "".
 */
public class Preference {
	private static final String PREFERENCE_FILE_NAME = "shici_preference";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String GetPreference(Context context, String key) {
		return getSharedPreferences(context).getString(key, "");
	}

	/**
	 * A null value removes the key, so it reads as "" again.
	 */
	public static void SetPreference(Context context, String key, String value) {
		getSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void RemovePreference(Context context, String key) {
		getSharedPreferences(context).edit().remove(key).commit();
	}
}
