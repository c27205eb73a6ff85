/*
 * Holds the app's HTTP helpers. httpPost form-encodes the name/value pairs into a request body,
 * sends it with the given method and timeout, and reads the whole reply through
 * SimpleSocketClient.readAll. getWifiName reads the SSID of the current Wi-Fi connection from
 * WifiManager.
 */
package com.galteren.rfewifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class wifiMethods {

	// Ciftler form kodlu olarak govdede gonderilir; cevabin govdesi doner, hata olursa null.
	public String httpPost(String url, String method, List<NameValuePair> params, int timeout) {
		// AP modunda url sadece adrestir (modStatic.url)
		if (!url.startsWith("http://"))
			url = "http://" + url + ":" + modStatic.port;
		// Stays null until openConnection succeeds, so finally only disconnects a connection that
		// was actually opened.
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Unlike SimpleSocketClient, names and values are URL-encoded here, so a value "a b"
			// is sent as "a+b".
			for (NameValuePair pair : params) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The fixed length has to be the byte count, which is why the body is turned into
			// UTF-8 bytes before this call.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			// getInputStream throws for error status codes, so those replies end in the catch
			// below.
			InputStream in = conn.getInputStream();
			String answer = SimpleSocketClient.readAll(in);
			in.close();
			return answer;
		} catch (Exception e) {
			// Any failure, including a bad URL, a timeout or an error status, gives null rather
			// than an empty string.
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	// Bagli agin adi, WifiManager'in verdigi gibi tirnak icinde
	public static String getWifiName(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getSSID();
	}
}
