package com.garrivik.bean;

/**
 * A conversation, named by the other party's id.
 */
public class Session {
	private String sid;

	public Session(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}
}
