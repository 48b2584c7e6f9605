package com.garrivik.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonUtils {

	/**
	 * The value of the manifest's application meta-data named key, or null.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
