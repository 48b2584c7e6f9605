package com.garrivik.bean;

/**
 * A chat message as MessageDB keeps it: owner uid, session sid (the other party) and message mid.
 * State 2 is sent, 3 failed.
 */
public class MessageItem {
	private String uid;
	private String sid;
	private String mid;
	private String content;
	private String filePath;
	private String fileUrl;
	private int state;
	private long time;

	public MessageItem(String uid, String sid, String mid, String content, String filePath,
			String fileUrl, int state, long time) {
		this.uid = uid;
		this.sid = sid;
		this.mid = mid;
		this.content = content;
		this.filePath = filePath;
		this.fileUrl = fileUrl;
		this.state = state;
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public String getSid() {
		return sid;
	}

	public String getMid() {
		return mid;
	}

	public String getContent() {
		return content;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getTime() {
		return time;
	}
}
