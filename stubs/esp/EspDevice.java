/*
 * Stand-in for an ESP8266 device running this app's NodeMCU firmware (the Init3 scripts in
 * src/main/java/com/galteren/espScripts). The device itself is not rebuilt: this is a plain TCP
 * server on a loopback address that the tests and the start use in its place. It takes one
 * request a connection, reads the name=value pairs with the firmware's pattern, keeps the state
 * that the keys set and answers as the firmware does. It records every request it gets.
 */
package esp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EspDevice {

	public static final int DIMMER = 0, RGB = 1, THERMOMETER = 2, RELAY = 3, ALARM = 4, SCREEN_THERMOMETER = 5;

	// string.gmatch(payload, "(%w+)=([%w-+_/()]+)&*"); the relay, alarm and thermometers also take '.'
	private static final Pattern PAIRS = Pattern.compile("([A-Za-z0-9]+)=([A-Za-z0-9+_/()-]+)&*");
	private static final Pattern PAIRS_DOT = Pattern.compile("([A-Za-z0-9]+)=([A-Za-z0-9+_/().-]+)&*");
	private static final Pattern STATION = Pattern.compile("([A-Za-z0-9]+)Y([A-Za-z0-9]+)Y([A-Za-z0-9]+)Y([A-Za-z0-9]+)");
	private static final Pattern VERSION_LINE = Pattern.compile("--VERSIYONUP(\\w\\w)");
	private static final Pattern PROGRAM_FILE = Pattern.compile("(init[123])\\.lua!", Pattern.DOTALL);
	private static final Pattern CONTENT_LENGTH = Pattern.compile("(?i)content-length: *(\\d+)");

	public final int kind;
	public final String address;
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	// Settings files of the firmware
	public volatile String name, password, mode = "A", station = "", homeName = "", homePassword = "";
	public volatile int port;
	public volatile String version = "00";
	public volatile boolean programMode;
	public final Map<String, String> files = new TreeMap<String, String>();

	// Outputs and sensors
	public volatile int red = 1023, green = 1023, blue = 1023;   // PWM duties, 1023 is dark
	public final int[] sleepMinutes = new int[3];                // dimmer F1, F2, F3
	public volatile String white = "C";                          // RGB W
	public volatile String animation = "0", speed = "0";         // RGB A, S
	public volatile boolean relayOn;
	public volatile int timerSeconds;                            // relay F, in seconds
	private volatile long timerStart;
	public volatile boolean armed, motion;                       // alarm
	public volatile String phone = "-1";                         // alarm GSM number, -1 is none
	public volatile String temperature = "21.5", humidity = "40", setPoint = "25", hysteresis = "1";

	private ServerSocket server;
	private volatile boolean running = true;
	private final Thread thread;

	public EspDevice(int kind, String name, String password, String address, int port) throws IOException {
		this.kind = kind;
		this.name = name;
		this.password = password;
		this.address = address;
		this.port = port;
		server = bind();
		thread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		}, "esp-" + address);
		thread.setDaemon(true);
		thread.start();
	}

	public String lastRequest() {
		return requests.isEmpty() ? "" : requests.get(requests.size() - 1);
	}

	public void stop() throws InterruptedException {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
		}
		thread.join(2000);
	}

	private ServerSocket bind() throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName(address), port));
		return socket;
	}

	private void serve() {
		while (running) {
			try {
				Socket connection = server.accept();
				int oldPort = port;
				try {
					String request = read(connection);
					requests.add(request);
					OutputStream out = connection.getOutputStream();
					out.write(answer(request).getBytes("UTF-8"));
					out.flush();
				} finally {
					connection.close();
				}
				// U: the firmware writes PORT.txt and restarts on the new port
				if (port != oldPort) {
					server.close();
					server = bind();
				}
			} catch (IOException e) {
				if (!running)
					return;
			}
		}
	}

	// What arrives until the app stops sending: the end of the stream, the end of an HTTP body, or a pause
	private static String read(Socket connection) throws IOException {
		connection.setSoTimeout(300);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (true) {
			int count;
			try {
				count = in.read(buffer);
			} catch (SocketTimeoutException e) {
				if (data.size() > 0)
					break;
				continue;
			}
			if (count == -1)
				break;
			data.write(buffer, 0, count);
			String text = data.toString("UTF-8");
			int head = text.indexOf("\r\n\r\n");
			Matcher length = CONTENT_LENGTH.matcher(text);
			if (head >= 0 && length.find() && text.length() - head - 4 >= Integer.parseInt(length.group(1)))
				break;
		}
		return data.toString("UTF-8");
	}

	synchronized String answer(String payload) {
		if (programMode)
			return program(payload);

		String userTemp = null, passTemp = null, versionText = "", reply = null;
		String newName = name, newPassword = password;
		boolean program = false;
		Matcher pairs = (kind == DIMMER || kind == RGB ? PAIRS : PAIRS_DOT).matcher(payload);
		while (pairs.find()) {
			String h = pairs.group(1), b = pairs.group(2);
			if (h.equals("X"))
				userTemp = b;
			if (h.equals("Y"))
				passTemp = b;
			if (!name.equals(userTemp) || !password.equals(passTemp))
				continue;
			// the dimmer takes its network settings only in access point mode
			boolean settings = kind != DIMMER || mode.equals("A");
			if (h.equals("PRO"))
				program = b.equals("O");
			else if (h.equals("VERSOR"))
				versionText = version + "\n";
			else if (h.equals("Q") && settings)
				mode = b;
			else if (h.equals("I") && settings)
				newName = b;
			else if (h.equals("P") && settings)
				newPassword = b;
			else if (h.equals("T") && settings) {
				Matcher st = STATION.matcher(b);
				if (st.find())
					station = st.group(1) + "." + st.group(2) + "." + st.group(3) + "." + st.group(4);
			} else if (h.equals("C") && settings)
				homeName = b;
			else if (h.equals("D") && settings)
				homePassword = b;
			else if (h.equals("U"))
				port = Integer.parseInt(b);
			else
				reply = output(h, b, reply);
		}
		if (!name.equals(userTemp) || !password.equals(passTemp))
			return versionText + "HTTP/1.1 200 OK\n\nERROR";
		name = newName;
		password = newPassword;
		programMode = program;
		return versionText + "HTTP/1.1 200 OK\n\n" + (reply != null ? reply : status());
	}

	// The keys that drive the outputs of each kind; a reply other than the status comes back
	private String output(String h, String b, String reply) {
		if (kind == DIMMER || kind == RGB) {
			if (h.equals("R"))
				red = Integer.parseInt(b);
			if (h.equals("G"))
				green = Integer.parseInt(b);
			if (h.equals("B"))
				blue = Integer.parseInt(b);
		}
		if (kind == DIMMER && h.matches("F[123]")) {
			int output = h.charAt(1) - '1';
			sleepMinutes[output] = Integer.parseInt(b);
			// the output is switched full on until its timer ends
			if (output == 0)
				red = 0;
			else if (output == 1)
				green = 0;
			else
				blue = 0;
		}
		if (kind == RGB) {
			if (h.equals("W"))
				white = b;
			if (h.equals("A"))
				animation = b;
			if (h.equals("S"))
				speed = b;
		}
		if (kind == RELAY) {
			if (h.equals("R")) {
				timerSeconds = 0;
				if (b.equals("O") || b.equals("C"))
					relayOn = b.equals("O");
			}
			if (h.equals("F")) {
				relayOn = true;
				timerSeconds = Integer.parseInt(b) * 60;
				timerStart = System.currentTimeMillis();
			}
		}
		if (kind == ALARM) {
			if (h.equals("R") && b.equals("O"))
				armed = true;
			if (h.equals("R") && b.equals("C")) {
				armed = false;
				motion = false;
			}
			if (h.equals("GSMW"))
				phone = b;
			if (h.equals("GSM") || h.equals("GSMW"))
				reply = phone + "?" + (armed ? "AlarmOn" : "AlarmOff") + "?" + alarmSensor() + "?OK";
		}
		if (kind == THERMOMETER || kind == SCREEN_THERMOMETER) {
			if (h.equals("S"))
				setPoint = b;
			if (h.equals("H"))
				hysteresis = b;
		}
		return reply;
	}

	private String alarmSensor() {
		return armed && motion ? "RO" : "RC";
	}

	private String status() {
		switch (kind) {
		case DIMMER:
			return red + "?" + green + "?" + blue + "?OK";
		case RELAY:
			int run = 0;
			if (timerSeconds > 0) {
				run = (int) ((System.currentTimeMillis() - timerStart) / 1000);
				if (run >= timerSeconds) {
					relayOn = false;
					timerSeconds = 0;
					run = 0;
				}
			}
			return (relayOn ? "RO" : "RC") + "?" + timerSeconds + "?" + run + "?OK";
		case ALARM:
			return alarmSensor() + "?" + (armed ? "AlarmOn" : "AlarmOff") + "?OK";
		case THERMOMETER:
		case SCREEN_THERMOMETER:
			boolean heating = Double.parseDouble(temperature) < Double.parseDouble(setPoint);
			return (heating ? "RO" : "RC") + "?" + temperature + "?" + humidity + "?" + setPoint + "?" + hysteresis + "?OK";
		default:
			return "OK";
		}
	}

	// Program mode takes init1.lua!, init2.lua! and init3.lua! and answers init1, init2 and program
	private String program(String payload) {
		Matcher file = PROGRAM_FILE.matcher(payload);
		if (!file.lookingAt())
			return "HTTP/1.1 200 OK\n\nERROR";
		String step = file.group(1);
		String script = payload.substring(file.end());
		files.put(step + ".lua", script);
		if (!step.equals("init3"))
			return "HTTP/1.1 200 OK\n\n" + step;
		Matcher line = VERSION_LINE.matcher(script);
		if (line.find())
			version = line.group(1);
		programMode = false;
		return "HTTP/1.1 200 OK\n\nprogram";
	}
}
