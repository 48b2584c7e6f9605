/*
 * Logs packets reported for failed message sends. Unlike the other listeners, it checks instanceof
 * Message before casting, so packets that are not Messages are skipped instead of throwing and
 * being caught.
 */
package com.garrivik.xmpp;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/** MessageSendFailurePacketListener */
public class MessageSendFailurePacketListener implements PacketListener {
	
    private static final String LOGTAG = CommonUtils
			.makeLogTag(MessageSendFailurePacketListener.class);
	
	private final XmppManager xmppManager;
	
	public MessageSendFailurePacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void processPacket(Packet packet) {
		try {
			Log.d(LOGTAG, "MessageSendFailurePacketListener.processPacket()...");
			Log.d(LOGTAG, "packet.toXML()=" + packet.toXML());
			if (packet instanceof Message) {
				Message msg = (Message) packet;
				String chatMessage = msg.getBody();
			}
		} catch (Exception e) {
			// Failures here are logged at error level and the stack trace is printed, while the
			// other listeners log failures only at debug level.
			Log.e(LOGTAG, "failed to process packet:" + e.toString());
			e.printStackTrace();
		}
	}
}
