package com.garrivik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrivik.bean.MessageItem;

/**
 * Chat messages keyed by owner uid, session sid and message mid.
 */
public class MessageDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "message.db";
	private static final String TABLE = "message";

	public MessageDB(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT NOT NULL, sid TEXT NOT NULL, mid TEXT NOT NULL,"
				+ " content TEXT, file_path TEXT, file_url TEXT, state INTEGER, time INTEGER,"
				+ " PRIMARY KEY (uid, mid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Adds the message unless its owner holds one with the same mid already.
	 */
	public void insert(MessageItem item) {
		ContentValues cv = values(item);
		cv.put("uid", item.getUid());
		cv.put("sid", item.getSid());
		cv.put("mid", item.getMid());
		getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void update(MessageItem item) {
		getWritableDatabase().update(TABLE, values(item), "uid=? AND sid=? AND mid=?",
				new String[] { item.getUid(), item.getSid(), item.getMid() });
	}

	public void updateState(String uid, String sid, String mid, int state) {
		getWritableDatabase().update(TABLE, state(state), "uid=? AND sid=? AND mid=?",
				new String[] { uid, sid, mid });
	}

	public void updateState(String uid, String mid, int state) {
		getWritableDatabase().update(TABLE, state(state), "uid=? AND mid=?", new String[] { uid, mid });
	}

	private static ContentValues state(int state) {
		ContentValues cv = new ContentValues();
		cv.put("state", state);
		return cv;
	}

	private static ContentValues values(MessageItem item) {
		ContentValues cv = state(item.getState());
		cv.put("content", item.getContent());
		cv.put("file_path", item.getFilePath());
		cv.put("file_url", item.getFileUrl());
		cv.put("time", item.getTime());
		return cv;
	}
}
