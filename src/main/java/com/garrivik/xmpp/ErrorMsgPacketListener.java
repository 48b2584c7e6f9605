/*
 * Handles XMPP error messages: it marks the matching stored message with state 3 in MessageDB and
 * then broadcasts an action so the chat screen learns of the failure. Both steps sit in one try,
 * so if the cast or the database update throws, no broadcast is sent.
 */
package com.garrivik.xmpp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.garrivik.db.MessageDB;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * ErrorMsgPacketListener
 * 接收Error消息监听器
 */
public class ErrorMsgPacketListener implements PacketListener {

	private static final String LOGTAG = CommonUtils
			.makeLogTag(ErrorMsgPacketListener.class);

	private final XmppManager xmppManager;
	private final String account;

	public ErrorMsgPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
		SharedPreferences pres = xmppManager.getContext()
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.account = pres.getString("account", "");

	}

	@Override
	public void processPacket(Packet packet) {
		try {
			Log.d(LOGTAG, "ErrorMsgPacketListener.processPacket()...");
			Log.d(LOGTAG, "packet.toXML()=" + packet.toXML());

			Message message = (Message) packet;
			
			//更新数据库中对应消息发送的状态
			MessageDB db = new MessageDB(xmppManager.getContext());
			// The row is found by the local part of the recipient JID together with the packet ID;
			// for "user1@host/res" the split gives "user1".
			db.updateState(message.getTo().split("@")[0], message.getPacketID(), 3);

			//通知聊天界面，收到了错误消息
			Intent it = new Intent();
			it.setAction(
					"com.garrivik.medicalcircle.brlh.chat.errormessage");
			// The intent carries no extras, so receivers learn only that an error message arrived.
			xmppManager.getContext().sendBroadcast(it);
		} catch (Exception e) {
			Log.d(LOGTAG, "processPacket error:" + e.toString());
		}
	}
}
