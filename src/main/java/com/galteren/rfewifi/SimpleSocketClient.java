package com.galteren.rfewifi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.apache.http.NameValuePair;

/*
 Cihaza TCP ile istek gonderir: "isim=deger" ciftleri & ile birlestirilir (cihazin gmatch
 kalibi onlari ham okur, URL kodlamasi yapilmaz), cevap cihaz baglantiyi kapatana kadar okunur.
 Cevabin basindaki "HTTP/1.1 200 OK" satiri ve ardindaki bos satir atilir.
*/
public class SimpleSocketClient {

	/**
	 * This is an ordinary method because it has a return type, even though it shares the class
	 * name. Two pairs X=salon and Y=sifre123 give "X=salon&Y=sifre123", and an empty list sends
	 * "".
	 */
	public String SimpleSocketClient(List<NameValuePair> params, String url, String port) {
		StringBuilder send = new StringBuilder();
		for (NameValuePair pair : params) {
			if (send.length() > 0)
				send.append('&');
			send.append(pair.getName()).append('=').append(pair.getValue());
		}
		return SimpleSocketClientA(send.toString(), url, port);
	}

	// Cihaza ulasilamazsa "" doner
	public String SimpleSocketClientA(String params, String url, String port) {
		Socket socket = new Socket();
		try {
			// A port that is not a number throws NumberFormatException, which is caught below and
			// yields "". The connect limit and the read limit are both modStatic.timeout.
			socket.connect(new InetSocketAddress(url, Integer.valueOf(port)), modStatic.timeout);
			socket.setSoTimeout(modStatic.timeout);
			OutputStream out = socket.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.flush();
			// This half-closes the socket so the device sees the end of the request, while the
			// reply can still be read.
			socket.shutdownOutput();

			// The status line is dropped only when a blank line follows it. "HTTP/1.1 200
			// OK\r\n\r\nOK" becomes "OK", and any other reply is returned unchanged.
			return readAll(socket.getInputStream()).replaceFirst("HTTP/1\\.1 200 OK\r?\n\r?\n", "");
		} catch (IOException | RuntimeException e) {
			return "";
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	// Karsi taraf baglantiyi kapatana kadar gelen her sey
	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		// This blocks until the peer closes. A peer that stays silent past the socket timeout ends
		// in SocketTimeoutException.
		while ((count = in.read(buffer)) != -1)
			answer.write(buffer, 0, count);
		// Decoding happens once all bytes are in, so a multi-byte character split across two reads
		// stays intact.
		return answer.toString("UTF-8");
	}
}
