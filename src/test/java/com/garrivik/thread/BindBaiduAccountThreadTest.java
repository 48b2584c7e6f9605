/*
 * Runs BindBaiduAccountThread against the server started in startServer and checks its two
 * outcomes. A bind on a new channel records the user in BaiduAccount and broadcasts nothing. A
 * second user binding a channel already bound to another user is not recorded, and an EVENT
 * broadcast with type 0 is sent instead.
 */
package com.garrivik.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garrivik.StubServer;
import com.garrivik.bean.BaiduAccount;
import com.garrivik.utils.CommonUtils;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindBaiduAccountThreadTest {
	private static final String EVENT = "com.garrivik.medicalcircle.brlh.action.event";

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The user id is committed synchronously before the thread starts so that the thread reads it,
	 * and join makes the thread's results visible to the assertions.
	 */
	private void bind(String uid, String channelId) throws Exception {
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("userid", uid).commit();
		Thread thread = new BindBaiduAccountThread(app, "app", "push-user", channelId);
		thread.start();
		thread.join();
	}

	/**
	 * Only EVENT intents with type 0 count; EVENT broadcasts of any other type are ignored.
	 */
	private boolean eventSent() {
		for (Intent it : shadowOf(app).getBroadcastIntents()) {
			if (EVENT.equals(it.getAction()) && it.getIntExtra("type", -1) == 0) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void acceptedBindRecordsTheUser() throws Exception {
		assertEquals("YOUR_PUSH_API_KEY", CommonUtils.getMetaValue(app, "push_api_key"));
		// Random channel ids keep the tests apart, since the server is started once for the whole
		// class.
		bind("1001", UUID.randomUUID().toString());
		assertTrue(BaiduAccount.isBindUser(app, "1001"));
		assertFalse(eventSent());
	}

	@Test
	public void channelOfAnotherUserIsAConflict() throws Exception {
		String channel = UUID.randomUUID().toString();
		bind("1001", channel);
		bind("1002", channel);
		assertFalse(BaiduAccount.isBindUser(app, "1002"));
		assertTrue(eventSent());
	}
}
