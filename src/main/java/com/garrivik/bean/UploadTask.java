package com.garrivik.bean;

import java.io.File;

/**
 * The upload of a message's file: the message, its conversation and how much was sent.
 */
public class UploadTask {
	private Session session;
	private MessageItem msgItem;
	private long totalSize;
	private long sendSize;

	public UploadTask(Session session, MessageItem msgItem) {
		this.session = session;
		this.msgItem = msgItem;
		this.totalSize = new File(msgItem.getFilePath()).length();
	}

	public MessageItem getMsgItem() {
		return msgItem;
	}

	public Session getSession() {
		return session;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getSendSize() {
		return sendSize;
	}

	public void setSendSize(long sendSize) {
		this.sendSize = sendSize;
	}
}
