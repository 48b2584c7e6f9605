package com.garrivik.bean;

/**
 * A file attached to a case or a performance record.
 */
public class Attachment {
	private int type;
	private String url;
	private String name;
	private long size;

	public Attachment(int type, String url, String name, long size) {
		this.type = type;
		this.url = url;
		this.name = name;
		this.size = size;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}
}
