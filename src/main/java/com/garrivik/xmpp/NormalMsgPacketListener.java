/*
 * Logs incoming packets with password elements masked, and reads the sender and body of
 * normal-type messages. A packet that is not a Message makes the cast throw, and the catch logs
 * it.
 */
package com.garrivik.xmpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/** NormalMsgPacketListener */
public class NormalMsgPacketListener implements PacketListener {
	
	private static final String LOGTAG = CommonUtils
			.makeLogTag(NormalMsgPacketListener.class);
	
	private final XmppManager xmppManager;
	/**
	 * Unlike in the other listeners, this field is not final. It is set once in the constructor
	 * from the "config" preferences and defaults to an empty string.
	 */
	private String account;
	
	public NormalMsgPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
		SharedPreferences pres = xmppManager.getContext()
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.account = pres.getString("account", "");
	}

	@Override
	public void processPacket(Packet packet) {
		try {
			Log.d(LOGTAG, "NormalMsgPacketListener.processPacket()...");
			Log.d(LOGTAG, "packet.toXML()=" + CommonUtils.toLogXML(packet));

			Message message = (Message) packet;
			if (message.getType() == Message.Type.normal) {
				String fromJID = message.getFrom();
				String body = message.getBody();
			}
			
		} catch (Exception e) {
			Log.d(LOGTAG, "processPacket error:" + e.toString());
		}
	}
}
