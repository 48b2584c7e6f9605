package com.garrivik.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push account's binding to the logged-in user, kept in SharedPreferences.
 */
public class BaiduAccount {
	private static final String PREFS = "baidu_account";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setConflict(Context context, boolean conflict) {
		prefs(context).edit().putBoolean("conflict", conflict).commit();
	}

	public static void bindUser(Context context, String uid) {
		prefs(context).edit().putString("bind_uid", uid).commit();
	}

	public static boolean isBindUser(Context context, String uid) {
		return uid != null && uid.equals(prefs(context).getString("bind_uid", null));
	}
}
