package com.garrivik.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" to milliseconds, 0 if unreadable.
	 */
	public static long toMilliseconds(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
