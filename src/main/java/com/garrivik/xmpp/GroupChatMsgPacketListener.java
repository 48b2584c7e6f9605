/*
 * Serves both as a packet listener for group chat messages and as a multi-user chat invitation
 * listener. Each callback logs what it receives and catches any Exception, so the exception does
 * not reach the caller. Invitation logging goes through CommonUtils.toLogXML, which masks password
 * elements, while processPacket logs the packet XML as is.
 */
package com.garrivik.xmpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.InvitationListener;

/** GroupChatMsgPacketListener */
public class GroupChatMsgPacketListener implements PacketListener,InvitationListener {
	
	/**
	 * The tag is "XMPP_" plus the simple class name, here "XMPP_GroupChatMsgPacketListener".
	 */
	private static final String LOGTAG = CommonUtils.makeLogTag(GroupChatMsgPacketListener.class);
	
	private final XmppManager xmppManager;
	private final String account;
	
	public GroupChatMsgPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
		SharedPreferences pres = xmppManager.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		this.account = pres.getString("account", "");
	}

	@Override
	public void processPacket(Packet packet) {
		try {
			Log.d(LOGTAG, "GroupChatMsgPacketListener.processPacket()...");
			Log.d(LOGTAG, "packet.toXML()=" + packet.toXML());
			
			Message message = (Message) packet;
			// Messages of any other type pass through with nothing read.
			if (message.getType() == Message.Type.groupchat) {
				String fromJID = message.getFrom();
				String body = message.getBody();
			}
			
		} catch (Exception e) {
			Log.d(LOGTAG, "processPacket error:" + e.toString());
		}
	}

	/* (non-Javadoc)
	 * @see org.jivesoftware.smackx.muc.InvitationListener#invitationReceived(org.jivesoftware.smack.Connection, java.lang.String, java.lang.String, java.lang.String, java.lang.String, org.jivesoftware.smack.packet.Message)
	 */
	@Override
	public void invitationReceived(Connection conn, String room, String inviter,
			String reason, String password, Message message) {
		try {
			Log.d(LOGTAG, "GroupChatMsgPacketListener.invitationReceived()...");
			// The masking regex uses (?s) so that a password spanning several lines still matches.
			// The lazy .*? masks each password element on its own rather than everything between
			// the first and last tags.
			Log.d(LOGTAG, "message.toXML()=" + CommonUtils.toLogXML(message));
			// The password is masked as "***" here and in the XML above, so it never reaches the log;
			// "null" shows that no password was given.
			Log.d(LOGTAG, "room=" + room + " inviter=" + inviter + " reason=" + reason + " password=" + (password == null ? "null" : "***"));
		} catch (Exception e) {
			Log.d(LOGTAG, "invitationReceived error:" + e.toString());
		}
	}
}
