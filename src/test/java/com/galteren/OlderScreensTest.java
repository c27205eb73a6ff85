/*
 * Robolectric tests for screens that MainActivity does not open. Each test starts the activity
 * directly with the extras its code reads, clicks its buttons, and checks what the EspDevice at
 * the expected address received and what the screen showed. The private helpers run one scenario
 * against both the mainProcess and the rfewifi class of the same name. The remaining tests cover
 * remote mode, the white-LED screen, the scan list and apMod's forward to addEsp.
 */
package com.galteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galteren.clientProcess.addEsp;
import com.galteren.clientProcess.addWlan;
import com.galteren.clientProcess.apMod;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.wifiScanResults;

import esp.EspDevice;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older screens that nothing starts, each with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends Screens {

	private EspDevice rgbDevice() throws Exception {
		return device(EspDevice.RGB, "salon", "sifre123", "127.0.0.1");
	}

	private void sendsColourButtonsAndWhiteLed(Class<? extends Activity> rgbControl) throws Exception {
		// Row arguments: name salon, password, client number 1, ip "0", ssidnet "X", remote "0",
		// kind 1 (RGB).
		int id = save("salon", "sifre123", "1", "0", "X", "0", 1);
		EspDevice esp = rgbDevice();
		Activity screen = open(screen(rgbControl, id, "RGB"));

		screen.findViewById(R.id.btnRed).performClick();
		// Sending runs off the click, so the test polls. Red is expected as R=0 with G and B at
		// 1023.
		waitFor(() -> esp.red == 0 && esp.green == 1023 && esp.blue == 1023);
		assertTrue(esp.lastRequest().startsWith("POST / HTTP/1.1"));
		// Only the end of the request is compared, because the request line and headers come
		// first. A plain colour goes with A=0 and S=500.
		assertTrue(esp.lastRequest().endsWith("X=salon&Y=sifre123&R=0&G=1023&B=1023&A=0&S=500"));
		screen.findViewById(R.id.btnNavy).performClick();
		// Navy is checked by two channels only: R back to 1023 and B at 511.
		waitFor(() -> esp.red == 1023 && esp.blue == 511);

		// Each press flips the white LED, first to "O" and then back to "C".
		screen.findViewById(R.id.toggleLedRgb).performClick();
		waitFor(() -> esp.white.equals("O"));
		screen.findViewById(R.id.toggleLedRgb).performClick();
		waitFor(() -> esp.white.equals("C"));
		// Once the device stops, the same button ends in the failure toast.
		esp.stop();
		screen.findViewById(R.id.btnRed).performClick();
		waitToast("Veri gonderilemedi");
	}

	@Test
	public void mainProcessRgbControl() throws Exception {
		sendsColourButtonsAndWhiteLed(com.galteren.mainProcess.rgbControl.class);
	}

	@Test
	public void rfewifiRgbControl() throws Exception {
		sendsColourButtonsAndWhiteLed(com.galteren.rfewifi.rgbControl.class);
	}

	private void sendsAnimationWithColourAndSpeed(Class<? extends Activity> animation) throws Exception {
		int id = save("salon", "sifre123", "1", "0", "X", "0", 1);
		EspDevice esp = rgbDevice();
		Activity screen = open(screen(animation, id, "RGB"));

		screen.findViewById(R.id.btnAnim1).performClick();
		// Clicking an animation before moving any colour bar only shows this toast.
		assertEquals("Renk Seciniz", ShadowToast.getTextOfLatestToast());

		((SeekBar) screen.findViewById(R.id.bar_greenA)).setProgress(1023);
		screen.findViewById(R.id.btnSlowAnim).performClick();
		screen.findViewById(R.id.btnAnim1).performClick();
		waitFor(() -> esp.animation.equals("1"));
		// The green bar at 1023 goes out as G=0, while untouched bars go as 1023. The slow button
		// makes S=1000.
		assertTrue(esp.lastRequest().endsWith("X=salon&Y=sifre123&R=1023&G=0&B=1023&A=1&S=1000"));

		screen.findViewById(R.id.btnFastAnim).performClick();
		screen.findViewById(R.id.btnAnim3).performClick();
		// The fast button makes S=100.
		waitFor(() -> esp.animation.equals("3") && esp.speed.equals("100"));
	}

	@Test
	public void mainProcessAnimation() throws Exception {
		sendsAnimationWithColourAndSpeed(com.galteren.mainProcess.animation.class);
	}

	@Test
	public void rfewifiAnimation() throws Exception {
		sendsAnimationWithColourAndSpeed(com.galteren.rfewifi.animation.class);
	}

	/**
	 * A scan result carrying only an SSID, enough for the list to show a name.
	 */
	private static ScanResult network(String ssid) {
		ScanResult network = new ScanResult();
		network.setWifiSsid(WifiSsid.fromBytes(ssid.getBytes()));
		return network;
	}

	@Test
	public void rgbControlAndAnimationReachADeviceInRemoteMode() throws Exception {
		int id = save("salon", "sifre123", "1", "127.0.0.50:8080", "EvAgi", "1", 1);
		EspDevice esp = device(EspDevice.RGB, "salon", "sifre123", "127.0.0.50", 8080);
		for (Class<?> rgbControl : Arrays.asList(com.galteren.mainProcess.rgbControl.class, com.galteren.rfewifi.rgbControl.class)) {
			Activity screen = open(screen(rgbControl, id, "RGB"));
			screen.findViewById(R.id.btnBlue).performClick();
			waitFor(() -> esp.blue == 0);
			// Resetting the value makes the next screen's press count as a new change, so waitFor
			// cannot pass on the state the previous screen left.
			esp.blue = 1023;
		}
		for (Class<?> animation : Arrays.asList(com.galteren.mainProcess.animation.class, com.galteren.rfewifi.animation.class)) {
			Activity screen = open(screen(animation, id, "RGB"));
			screen.findViewById(R.id.btnAnim2).performClick();
			waitFor(() -> esp.animation.equals("2"));
			// Same reset for the animation number before the next class is tried.
			esp.animation = "0";
		}
		// Two colour presses plus two animation presses mean each screen sent exactly one request.
		assertEquals(4, esp.requests.size());
	}

	@Test
	public void rfewifiOnlyledSwitchesTheWhiteLed() throws Exception {
		int id = save("salon", "sifre123", "1", "0", "X", "0", 1);
		EspDevice esp = rgbDevice();
		Activity screen = open(screen(com.galteren.rfewifi.onlyled.class, id, "RGB"));
		screen.findViewById(R.id.btnOpenLed).performClick();
		// Passes only when both the device state and the screen's result text have changed.
		waitFor(() -> esp.white.equals("O") && ((TextView) screen.findViewById(R.id.txtOnlyRes)).getText().toString().equals("Led Acik"));
	}

	@Test
	public void wifiScanResultsListsNetworksAndOpensTheChosenOne() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(network("EvAgi"), network("ESP01")));
		// The list fills only after the scan-results broadcast below arrives.
		wifiScanResults screen = open(new Intent(app, wifiScanResults.class).putExtra("state", "0"));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		ListView list = (ListView) screen.findViewById(R.id.list_viewWifi);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("ESP01", list.getItemAtPosition(1));

		// Row 1 is ESP01, and its SSID goes on to addWlan as the "ssid" extra.
		list.performItemClick(null, 1, 1);
		Intent chosen = next(screen);
		assertEquals(addWlan.class.getName(), chosen.getComponent().getClassName());
		assertEquals("ESP01", chosen.getStringExtra("ssid"));
	}

	@Test
	public void apModGoesOnToAddEsp() throws Exception {
		// These four extras are what apMod passes on to addEsp; client "4" is the alarm kind.
		apMod screen = open(new Intent(app, apMod.class).putExtra("ssidNet", "EvAgi").putExtra("passNet", "evsifre1")
				.putExtra("ipNet", "127.0.0.1").putExtra("client", "4"));
		screen.findViewById(R.id.btnEspSetting).performClick();
		// The settings button opens the system Wi-Fi picker by action, not by component.
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", next(screen).getAction());
		screen.findViewById(R.id.btnSave).performClick();
		Intent toAddEsp = next(screen);
		assertEquals(addEsp.class.getName(), toAddEsp.getComponent().getClassName());
		// the network it was given goes on with it
		assertEquals("127.0.0.1", toAddEsp.getStringExtra("ipNet"));
		assertEquals("4", toAddEsp.getStringExtra("client"));
	}
}
