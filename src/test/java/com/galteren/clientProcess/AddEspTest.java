/*
 * Robolectric tests for adding a device that joins the home network. The first test walks the real
 * flow from clientSelect through addWlan and espMod to addEsp. It then checks the request the new
 * device received, the station settings it took, and the saved row. The second opens addEsp
 * directly and checks the save-only button's refusals for an empty field, different passwords and
 * a client number already in use.
 */
package com.galteren.clientProcess;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.galteren.Screens;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.modStatic;

import esp.EspDevice;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a device in station mode: clientSelect, wifiMod (Station), addWlan, espMod, addEsp. */
@RunWith(RobolectricTestRunner.class)
public class AddEspTest extends Screens {

	private static void type(android.app.Activity screen, int field, String value) {
		((EditText) screen.findViewById(field)).setText(value);
	}

	/**
	 * Fills name, password, password again and client number, in the order addEsp's fields are
	 * checked.
	 */
	private static void fill(addEsp add, String name, String password, String again, String clientNo) {
		type(add, R.id.txtAddSSID, name);
		type(add, R.id.txtAddPass, password);
		type(add, R.id.txtAddPass1, again);
		type(add, R.id.txtAddClientNo, clientNo);
	}

	@Test
	public void savesAndSendsTheHomeNetworkToTheDevice() throws Exception {
		// Relay kind plus station mode lands on addWlan, whose network field is prefilled with the
		// current SSID.
		addWlan wlan = addDevice(R.id.radioRelay, R.id.radioStation);
		assertEquals("EvAgi", ((EditText) wlan.findViewById(R.id.txtAddSSIDNet)).getText().toString());
		type(wlan, R.id.txtAddPassNet, "evsifre1");
		type(wlan, R.id.txtAddPassNet1, "evsifre2");
		wlan.findViewById(R.id.btnSave).performClick();
		// Different home passwords stop here with a toast and no screen is started.
		assertEquals(text(R.string.msgPassNotEqual), ShadowToast.getTextOfLatestToast());
		type(wlan, R.id.txtAddPassNet1, "evsifre1");
		wlan.findViewById(R.id.btnSave).performClick();

		espMod esp_Mod = open(next(wlan));
		esp_Mod.findViewById(R.id.btnSave).performClick();
		Intent toAddEsp = next(esp_Mod);
		assertEquals("127.0.0.1", toAddEsp.getStringExtra("ipNet"));

		// the phone joins the new device's own network
		connectWifi(app, "ESP02");
		// The new device keeps its own network name and password, and the request sends them as X
		// and Y. It answers at modStatic.url.
		EspDevice esp = device(EspDevice.RELAY, "ESP02", "RFE12345", modStatic.url);
		addEsp add = open(toAddEsp);
		// The four-letter password "kisa" is refused before anything is sent.
		fill(add, "bahce", "kisa", "kisa", "1");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals(text(R.string.msgPassWord), ShadowToast.getTextOfLatestToast());

		type(add, R.id.txtAddPass, "sifre123");
		type(add, R.id.txtAddPass1, "sifre123");
		add.findViewById(R.id.btnSave).performClick();
		// The device's reply text is shown as the toast.
		waitToast("RC?0?0?OK");

		assertEquals("X=ESP02&Y=RFE12345&Q=S&I=bahce&P=sifre123&T=127Y0Y0Y101&C=EvAgi&D=evsifre1", esp.lastRequest());
		assertEquals("S", esp.mode);
		assertEquals("127.0.0.101", esp.station);
		assertEquals("EvAgi", esp.homeName);
		assertEquals("bahce", esp.name);
		// The only row on a fresh database has id 1.
		HashMap<String, String> row = row(1);
		assertEquals("bahce", row.get("ssid"));
		assertEquals("EvAgi", row.get("ssidnet"));
		assertEquals("evsifre1", row.get("passwordnet"));
		// The relay kind is stored as "3", its index in MainActivity.names.
		assertEquals("3", row.get("client_kind"));
	}

	@Test
	public void savesOnlyAndRefusesATakenNumberOrDifferentPasswords() throws Exception {
		Intent intent = new Intent(app, addEsp.class).putExtra("ssidNet", "EvAgi").putExtra("passNet", "evsifre1")
				.putExtra("ipNet", "127.0.0.1").putExtra("client", "4");
		addEsp add = open(intent);
		fill(add, "kapi", "sifre123", "sifre123", "");
		// An empty client number is refused by both the send and the save-only button.
		for (int button : new int[] { R.id.btnSave, R.id.btnSavedClient }) {
			add.findViewById(button).performClick();
			assertEquals(text(R.string.msgAddClientAllDataError), ShadowToast.getTextOfLatestToast());
		}
		fill(add, "kapi", "sifre123", "sifre124", "2");
		add.findViewById(R.id.btnSavedClient).performClick();
		assertEquals(text(R.string.msgClientPassNotEqual), ShadowToast.getTextOfLatestToast());

		type(add, R.id.txtAddPass1, "sifre123");
		add.findViewById(R.id.btnSavedClient).performClick();
		assertEquals(text(R.string.msgClientSuc), ShadowToast.getTextOfLatestToast());
		// Saved without sending, and the kind comes from the "client" extra.
		assertEquals("4", row(1).get("client_kind"));

		fill(add, "kapi2", "sifre123", "sifre123", "2");
		add.findViewById(R.id.btnSavedClient).performClick();
		// A second row with the already used client number 2 is refused with msgClientAdded.
		assertEquals(text(R.string.msgClientAdded), ShadowToast.getTextOfLatestToast());
	}
}
