/*
 * Performs a blocking HTTP GET and returns the response body as one string, or null if any step
 * throws.
 */
package com.velvivan.xiaogouzaijia.tools.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	public static String get(String url) {
		URL realUrl = null;
		String result = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			realUrl = new URL(url);
			connection = (HttpURLConnection) realUrl.openConnection();
			connection.setRequestMethod("GET");

			is = connection.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			String temp = "";
			StringBuilder sb = new StringBuilder();
			// readLine drops line terminators, so the lines are joined with no separators between
			// them.
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}

			result = sb.toString();
		} catch (Exception e) {
			// Any exception, including an error status from getInputStream, is only logged, and
			// result stays null.
			Log.e("upload", "http  error");
		} finally {
			// Each close has its own try, so a failure closing the reader still lets the stream
			// close and the connection disconnect.
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}
}
