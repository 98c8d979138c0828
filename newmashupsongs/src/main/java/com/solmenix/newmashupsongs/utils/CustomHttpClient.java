package com.solmenix.newmashupsongs.utils;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * The one HTTP client that every screen's requests share; its pooled connections may be used
 * from several tasks at once.
 */
public class CustomHttpClient extends DefaultHttpClient {

	private static CustomHttpClient instance;

	private CustomHttpClient() {
		// A pooling manager lets concurrent tasks each take their own connection from the shared
		// client.
		super(new PoolingClientConnectionManager());
	}

	/**
	 * synchronized keeps two threads from each creating an instance.
	 */
	public static synchronized CustomHttpClient getCustomHttpClient() {
		if (instance == null) {
			instance = new CustomHttpClient();
		}
		return instance;
	}
}
