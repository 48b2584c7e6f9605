package com.garrivik.bean;

import java.io.Serializable;

/**
 * A goods item of the shop: its name and the page that shows it.
 */
public class Goods implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String url;

	public Goods(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
