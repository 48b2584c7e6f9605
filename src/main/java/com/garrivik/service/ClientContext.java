package com.garrivik.service;

/**
 * The client's state that outlives a screen: the server clock's offset from the local one.
 */
public class ClientContext {
	private long errorTime;

	public long getErrorTime() {
		return errorTime;
	}

	public void setErrorTime(long errorTime) {
		this.errorTime = errorTime;
	}
}
