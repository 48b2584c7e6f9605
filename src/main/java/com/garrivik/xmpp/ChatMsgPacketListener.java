/*
 * Listens for incoming XMPP packets, logs each one and, for chat-type messages, reads the sender
 * and body. Any failure is caught and logged instead of propagating, including a packet that is
 * not a Message.
 */
package com.garrivik.xmpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * ChatMsgPacketListener
 */
public class ChatMsgPacketListener implements PacketListener {

	private static final String LOGTAG = CommonUtils
			.makeLogTag(ChatMsgPacketListener.class);

	private final XmppManager xmppManager;
	private final String account;

	public ChatMsgPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
		SharedPreferences pres = xmppManager.getContext()
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The account is read once from the private "config" preferences and defaults to an empty
		// string, so later changes to that preference are not seen by this listener.
		this.account = pres.getString("account", "");
	}

	@Override
	public void processPacket(Packet packet) {
		try {
			Log.d(LOGTAG, "ChatMsgPacketListener.processPacket()...");
			Log.d(LOGTAG, "packet.toXML()=" + packet.toXML());

			Message message = (Message) packet;
			if (message.getType() == Message.Type.chat) {

				String fromJID = message.getFrom();
				String body = message.getBody();
			}

		} catch (Exception e) {
			Log.d(LOGTAG, "processPacket error:" + e.toString());
		}
	}
}
