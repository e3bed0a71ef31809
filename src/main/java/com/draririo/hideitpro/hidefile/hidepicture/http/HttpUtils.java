/*
 * Opens an HttpURLConnection with 15-second connect and read timeouts, reads the whole body of a
 * 200 response into memory and decodes it as UTF-8. Any other status, and any exception from the
 * URL, the connection or the read, yields null. The connection is disconnected in every case.
 */
package com.draririo.hideitpro.hidefile.hidepicture.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page as text. Any failure gives null, so callers test for null or a short answer.
 */
public class HttpUtils {
	private static final int TIMEOUT = 15000;

	/**
	 * The instance form of getStaticPage; the object keeps no state.
	 */
	public String getPage(String url) {
		return getStaticPage(url);
	}

	public static String getStaticPage(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
