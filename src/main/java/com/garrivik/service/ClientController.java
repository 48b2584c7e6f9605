package com.garrivik.service;

import android.content.Context;

/**
 * One per process: holds the client context.
 */
public class ClientController {
	private static ClientController controller;

	private final Context context;
	private final ClientContext clientContext = new ClientContext();

	private ClientController(Context context) {
		this.context = context;
	}

	public static synchronized ClientController getController(Context context) {
		if (controller == null) {
			controller = new ClientController(context.getApplicationContext());
		}
		return controller;
	}

	public ClientContext getClientContext() {
		return clientContext;
	}
}
