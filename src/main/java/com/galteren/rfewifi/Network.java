package com.galteren.rfewifi;

import java.io.IOException;
import java.net.InetAddress;

public class Network {

	// Cihaz cevap verdiginde "" doner, aksi halde bos olmayan bir metin
	public static String ping(String host) throws IOException, InterruptedException {
		// If the host name cannot be resolved, this throws instead of returning the message.
		if (InetAddress.getByName(host).isReachable(modStatic.timeout))
			return "";
		return host + " cevap vermiyor";
	}
}
