package com.garrivik.xmpp;

public class CommonUtils {
	
	/**
	 * Prefixes the simple class name; for example, ChatMsgPacketListener gives
	 * "XMPP_ChatMsgPacketListener".
	 */
	public static String makeLogTag(Class cls) {
		return "XMPP_" + cls.getSimpleName();
	}
}
