package com.garrivik.xmpp;

import android.content.Context;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Registers the packet listeners on an XMPP connection.
 */
public class XmppManager {

	private final Context context;
	private final Connection connection;

	public XmppManager(Context context, Connection connection) {
		this.context = context;
		this.connection = connection;
		GroupChatMsgPacketListener groupChatListener = new GroupChatMsgPacketListener(this);
		connection.addPacketListener(new ChatMsgPacketListener(this),
				new MessageTypeFilter(Message.Type.chat));
		connection.addPacketListener(new NormalMsgPacketListener(this),
				new MessageTypeFilter(Message.Type.normal));
		connection.addPacketListener(groupChatListener, new MessageTypeFilter(Message.Type.groupchat));
		MessageTypeFilter errorFilter = new MessageTypeFilter(Message.Type.error);
		connection.addPacketListener(new ErrorMsgPacketListener(this), errorFilter);
		connection.addPacketListener(new MessageSendFailurePacketListener(this), errorFilter);
		MultiUserChat.addInvitationListener(connection, groupChatListener);
	}

	public Context getContext() {
		return context;
	}
}
