package com.galteren;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.RadioGroup;

import com.galteren.clientProcess.clientSelect;
import com.galteren.localDatabase.Database;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.modStatic;
import com.galteren.rfewifi.wifiMod;

import esp.EspDevice;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the screen tests share: the phone on 127.0.0.1, saved devices, stand-in devices, waiting. */
public abstract class Screens {

	protected Application app;
	/**
	 * Every EspDevice created through device(), so stopDevices can close them all. A device built
	 * with new directly would be left running.
	 */
	private final List<EspDevice> devices = new ArrayList<EspDevice>();

	@Before
	public void phone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		modStatic.url = "127.0.0.1";
		// The socket connect and read timeout in milliseconds, so a stopped device fails within
		// about two seconds.
		modStatic.timeout = 2000;
		connectWifi(app, "EvAgi");
		// the app's tasks talk to the device one after another, as they are started
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopDevices() throws Exception {
		for (EspDevice device : devices)
			device.stop();
	}

	/** The phone's Wi-Fi: address 127.0.0.1 and the given network name. */
	public static void connectWifi(Context context, String ssid) throws Exception {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** A device in AP mode answers at modStatic.url; station device number n at 127.0.0.(100+n). */
	protected EspDevice device(int kind, String name, String password, String address) throws Exception {
		// The default port is modStatic.port parsed from its string.
		return device(kind, name, password, address, Integer.parseInt(modStatic.port));
	}

	protected EspDevice device(int kind, String name, String password, String address, int port) throws Exception {
		EspDevice device = new EspDevice(kind, name, password, address, port);
		devices.add(device);
		return device;
	}

	/** Saves a row as the add screens do and returns its id. */
	protected int save(String ssid, String password, String clientNo, String ip, String ssidnet, String remote, int kind) {
		Database db = new Database(app);
		// Every row gets home password "evsifre1". The expected requests ending in D=evsifre1
		// depend on it.
		db.addClient(ssid, password, clientNo, ip, ssidnet, "evsifre1", remote, String.valueOf(kind));
		ArrayList<HashMap<String, String>> rows = db.ListClient();
		// The last listed row is taken as the one just added. On a fresh database the first save
		// returns 1.
		return Integer.parseInt(rows.get(rows.size() - 1).get("id"));
	}

	protected HashMap<String, String> row(int id) {
		return new Database(app).ClientDetail(id);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start and resume, so data that a screen loads in onResume is
		// already there.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected Intent screen(Class<?> screen, int id, String name) {
		return new Intent(app, screen).putExtra("id", id).putExtra("name", name);
	}

	/** clientSelect with a kind, then wifiMod with a mode: the screen that comes next. */
	protected <T extends Activity> T addDevice(int kindButton, int modeButton) throws Exception {
		// Follows the real add flow: pick a kind, confirm, pick a mode, confirm, then return
		// whichever screen wifiMod starts.
		clientSelect select = open(new Intent(app, clientSelect.class));
		((RadioGroup) select.findViewById(R.id.radioGroupClient)).check(kindButton);
		select.findViewById(R.id.btnSendClient).performClick();
		wifiMod mod = open(next(select));
		((RadioGroup) mod.findViewById(R.id.radioGroup)).check(modeButton);
		mod.findViewById(R.id.btnSendWifiMod).performClick();
		return open(next(mod));
	}

	protected Intent next(Activity from) {
		// Each call takes the next started activity off the queue. Calling it twice returns the
		// one after.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	/** Runs the main looper until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 10 s. Each round idles the main looper so posted results and toasts run,
		// then sleeps 20 ms so device threads can make progress.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected static void waitToast(final String text) throws Exception {
		// Only the latest toast is compared, so a matching toast that a later one replaced does
		// not count.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected String text(int resource) {
		return app.getString(resource);
	}
}
