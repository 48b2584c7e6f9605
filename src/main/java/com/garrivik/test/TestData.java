package com.garrivik.test;

/**
 * The switch to the services' sample answers; false, so they ask the server.
 */
public class TestData {
	public static final boolean TEST_DATA = false;
}
