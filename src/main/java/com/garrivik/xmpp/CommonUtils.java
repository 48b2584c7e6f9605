package com.garrivik.xmpp;

import org.jivesoftware.smack.packet.Packet;

public class CommonUtils {
	
	/**
	 * Prefixes the simple class name; for example, ChatMsgPacketListener gives
	 * "XMPP_ChatMsgPacketListener".
	 */
	public static String makeLogTag(Class cls) {
		return "XMPP_" + cls.getSimpleName();
	}

	/** The packet's XML for the log, with the text of each password element masked as "***". */
	public static String toLogXML(Packet packet) {
		return packet.toXML().replaceAll("(?s)<password>.*?</password>", "<password>***</password>");
	}
}
