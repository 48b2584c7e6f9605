/*
 * Drives the chat worker threads end to end against the server started once for the class. Results
 * are checked in the MessageDB message table, in broadcasts recorded by Robolectric and in the
 * user's offline list fetched over HTTP. A message from uid 1001 is stored, uploaded and then
 * fetched by 1002 as an offline message. Other tests cover failed sends and uploads, a download
 * that is skipped when the file already exists, and the clock offset taken from server time.
 */
package com.garrivik.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.garrivik.StubServer;
import com.garrivik.bean.MessageItem;
import com.garrivik.bean.Session;
import com.garrivik.bean.UploadTask;
import com.garrivik.db.MessageDB;
import com.garrivik.service.ClientController;
import com.garrivik.service.http.HttpMessageService;
import com.garrivik.service.http.HttpUserService;
import com.garrivik.utils.HttpUtils_2;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatThreadsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/** A message of 1001 to 1002, held in MessageDB as sending. */
	private MessageItem newMessage(String sid, String filePath) {
		MessageItem item = new MessageItem("1001", sid, UUID.randomUUID().toString(), "hello", filePath, null, 1,
				System.currentTimeMillis());
		new MessageDB(app).insert(item);
		return item;
	}

	/**
	 * Returns null when no row matches, so a missing receiver copy can be asserted as null.
	 */
	private String column(String column, String uid, String mid) {
		Cursor c = new MessageDB(app).getReadableDatabase().rawQuery(
				"SELECT " + column + " FROM message WHERE uid=? AND mid=?", new String[] { uid, mid });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, for changes that land after a thread has
	 * ended; the final assert reports the last value read.
	 */
	private void waitFor(String expected, String column, String uid, String mid) throws Exception {
		for (int i = 0; i < 100 && !expected.equals(column(column, uid, mid)); i++) {
			Thread.sleep(50);
		}
		assertEquals(expected, column(column, uid, mid));
	}

	private Intent lastBroadcast(String action) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Walks from the newest intent back so the latest broadcast of the action is returned, or
		// null if it was never sent.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	/**
	 * The check runs on the serialized "result" object, so a mid appearing anywhere in it counts
	 * as still pending.
	 */
	private String offline(String userId) throws Exception {
		return new JSONObject(HttpUserService.getOffLine(userId)).getJSONObject("result").toString();
	}

	@Test
	public void uploadedMessageReachesTheReceiver() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), "picture bytes".getBytes("UTF-8"));
		MessageItem item = newMessage("1002", file.getPath());

		UploadThread upload = new UploadThread(app, new UploadTask(new Session("1002"), item));
		upload.start();
		upload.join();
		// "picture bytes" is 13 bytes, so the last progress broadcast must carry 13 under both
		// progeerss and total.
		Intent progress = lastBroadcast("com.garrivik.medicalcircle.brlh.action.progress");
		assertEquals(file.length(), progress.getLongExtra("progeerss", 0));
		assertEquals(file.length(), progress.getLongExtra("total", 0));
		// State 2 is polled rather than read once, since it may be written after the upload thread
		// has ended.
		waitFor("2", "state", "1001", item.getMid());
		String url = column("file_url", "1001", item.getMid());
		assertTrue(offline("1002").contains(item.getMid()));

		// From here the test acts as receiver 1002; with no active network the fetch stores no
		// copy of the message.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("userid", "1002").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Thread fetch = new GetOfflineMessageThread(app);
		fetch.start();
		fetch.join();
		assertEquals(null, column("file_url", "1002", item.getMid()));

		// With the network restored, the receiver's copy gets the sender's file_url and sid 1001,
		// and the mid then leaves the offline list, which is polled until it does.
		shadowOf(cm).setActiveNetworkInfo(network);
		fetch = new GetOfflineMessageThread(app);
		fetch.start();
		fetch.join();
		assertEquals(url, column("file_url", "1002", item.getMid()));
		assertEquals("1001", column("sid", "1002", item.getMid()));
		for (int i = 0; i < 100 && offline("1002").contains(item.getMid()); i++) {
			Thread.sleep(50);
		}
		assertFalse(offline("1002").contains(item.getMid()));
	}

	@Test
	public void failedSendsAndUploadsMarkTheMessage() throws Exception {
		// A message to "nobody" ends in state 3 with a sendfailure broadcast.
		MessageItem toNobody = newMessage("nobody", null);
		HttpMessageService.sendMessage(app, new Session("nobody"), toNobody);
		waitFor("3", "state", "1001", toNobody.getMid());
		assertTrue(lastBroadcast("com.garrivik.medicalcircle.brlh.chat.sendfailure") != null);

		// A missing file fails inside the upload thread, so state 3 and a progress of -1 are
		// already set when join returns.
		MessageItem missingFile = newMessage("1002", "/no/such/file.jpg");
		UploadThread upload = new UploadThread(app, new UploadTask(new Session("1002"), missingFile));
		upload.start();
		upload.join();
		assertEquals("3", column("state", "1001", missingFile.getMid()));
		assertEquals(-1, lastBroadcast("com.garrivik.medicalcircle.brlh.action.progress").getLongExtra("progeerss", 0));
	}

	@Test
	public void downloadsTheUploadedFileOnce() throws Exception {
		File source = File.createTempFile("voice", ".amr");
		Files.write(source.toPath(), new byte[3000]);
		String url = new JSONObject(HttpUtils_2.doUploadFile("http://files.example:8080/fileUpload/Upload",
				source.getPath())).getString("url");
		File folder = Files.createTempDirectory("download").toFile();
		// One-element arrays let the anonymous listener hand its results back to the test.
		final File[] finished = new File[1];
		final int[] progress = new int[2];
		DownloadThread.OnDownloadListener listener = new DownloadThread.OnDownloadListener() {
			public void onDownloadProgress(int total, int done) {
				progress[0] = total;
				progress[1] = done;
			}

			public void onDownloadFinish(File file) {
				finished[0] = file;
			}
		};

		DownloadThread download = new DownloadThread(app, url, folder.getPath(), "voice.amr", false, listener);
		download.start();
		download.join();
		// The listener is called through the main looper, so its callbacks run only when the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(finished[0].toPath()));
		assertEquals(3000, progress[0]);
		assertEquals(3000, progress[1]);

		// Overwriting the file and still reading "kept" afterwards shows the second run does not
		// download again, yet it reports the same file once the looper runs.
		File kept = finished[0];
		Files.write(kept.toPath(), "kept".getBytes("UTF-8"));
		finished[0] = null;
		download = new DownloadThread(app, url, folder.getPath(), "voice.amr", false, listener);
		download.start();
		download.join();
		assertEquals(null, finished[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(kept, finished[0]);
		assertEquals("kept", new String(Files.readAllBytes(finished[0].toPath()), "UTF-8"));
	}

	@Test
	public void serverTimeSetsTheClockOffset() throws Exception {
		// Long.MAX_VALUE cannot pass the 5000 ms check, so a pass shows the thread replaced the
		// offset.
		ClientController.getController(app).getClientContext().setErrorTime(Long.MAX_VALUE);
		Thread thread = new ServerTimeThread(app);
		thread.start();
		thread.join();
		assertTrue(Math.abs(ClientController.getController(app).getClientContext().getErrorTime()) < 5000);
	}
}
