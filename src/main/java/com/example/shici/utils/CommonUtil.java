package com.example.shici.utils;

import com.google.gson.Gson;

/**
 * Shared helpers: one Gson for parsing the old JSON models.
 */
public class CommonUtil {
	public static Gson gson = new Gson();
}
