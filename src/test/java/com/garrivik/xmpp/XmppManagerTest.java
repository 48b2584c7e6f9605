/*
 * Feeds XMPP packets to an XmppManager through a LocalConnection and checks their effects. An
 * error message whose packet id matches a stored message sets that row's state to 3 and sends one
 * ERROR broadcast. A chat message leaves the row at state 1. A group invitation is logged with its
 * password shown as ***. No network is involved: packets reach only the listeners the manager
 * registers on the connection.
 */
package com.garrivik.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;

import com.garrivik.bean.MessageItem;
import com.garrivik.db.MessageDB;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.MUCUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XmppManagerTest {
	private static final String ERROR = "com.garrivik.medicalcircle.brlh.chat.errormessage";

	/** Delivers packets to the registered listeners, through their filters, as a connection does. */
	static class LocalConnection extends Connection {
		LocalConnection() {
			super(new ConnectionConfiguration("localhost", 5222));
		}

		/**
		 * Each ListenerWrapper applies its own filter before calling its listener, so a listener
		 * gets only the packets it accepts.
		 */
		void deliver(Packet packet) {
			for (ListenerWrapper wrapper : getPacketListeners().values()) {
				wrapper.notifyListener(packet);
			}
		}

		/**
		 * Fixed answers report the connection as connected and logged in as 1001; sendPacket
		 * discards whatever it is given.
		 */
		public String getUser() { return "1001@localhost/phone"; }
		public String getConnectionID() { return "local"; }
		public boolean isConnected() { return true; }
		public boolean isAuthenticated() { return true; }
		public boolean isAnonymous() { return false; }
		public boolean isSecureConnection() { return false; }
		public boolean isUsingCompression() { return false; }
		public void connect() { }
		public void login(String username, String password, String resource) { }
		public void loginAnonymously() { }
		public void sendPacket(Packet packet) { }
		public Roster getRoster() { return null; }
		public void disconnect(Presence presence) { }
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit creates a new instance for each test, so each test gets a fresh connection with only
	 * its own listeners.
	 */
	private final LocalConnection connection = new LocalConnection();

	/**
	 * The manager is built before delivery so that its listeners are registered. The row is stored
	 * with state 1, and the packet id is set to the mid so the manager can match the row.
	 */
	private int deliverAndReadState(Message.Type type, String mid) {
		new XmppManager(app, connection);
		new MessageDB(app).insert(new MessageItem("1001", "1002", mid, "hi", null, null, 1, 0));
		Message message = new Message("1001@localhost/phone", type);
		message.setPacketID(mid);
		connection.deliver(message);
		Cursor c = new MessageDB(app).getReadableDatabase().rawQuery(
				"SELECT state FROM message WHERE uid=? AND mid=?", new String[] { "1001", mid });
		c.moveToFirst();
		int state = c.getInt(0);
		c.close();
		return state;
	}

	private long errorBroadcasts() {
		return shadowOf(app).getBroadcastIntents().stream().filter(it -> ERROR.equals(it.getAction())).count();
	}

	@Test
	public void errorMessageMarksTheSentMessageFailed() {
		assertEquals(3, deliverAndReadState(Message.Type.error, "m-error"));
		assertEquals(1, errorBroadcasts());
	}

	@Test
	public void chatMessageLeavesMessagesAlone() {
		assertEquals(1, deliverAndReadState(Message.Type.chat, "m-chat"));
		assertEquals(0, errorBroadcasts());
	}

	@Test
	public void invitationIsLoggedWithoutItsPassword() {
		new XmppManager(app, connection);
		MUCUser muc = new MUCUser();
		MUCUser.Invite invite = new MUCUser.Invite();
		invite.setFrom("1002@localhost");
		muc.setInvite(invite);
		muc.setPassword("room-secret");
		Message message = new Message("1001@localhost/phone");
		message.setFrom("room@conference.localhost");
		message.addExtension(muc);
		connection.deliver(message);
		// All log messages are joined into one string, so the check finds the invitation in
		// whichever entry logged it.
		String logged = ShadowLog.getLogs().stream().map(it -> it.msg).reduce("", String::concat);
		assertTrue(logged.contains("<password>***</password>"));
		assertFalse(logged.contains("room-secret"));
	}
}
