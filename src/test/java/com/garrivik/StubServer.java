package com.garrivik;

import java.io.File;
import java.net.Socket;

/**
 * Starts the server stand-in of stubs/ on the port of the http.proxyPort setting, once for all
 * tests, and stops it when the test JVM ends.
 */
public class StubServer {

	public static synchronized void start() throws Exception {
		int port = Integer.getInteger("http.proxyPort");
		if (reachable(port)) {
			return;
		}
		final Process process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 100 && !reachable(port); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean reachable(int port) {
		try (Socket socket = new Socket("localhost", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
