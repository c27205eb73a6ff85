/*
 * Robolectric tests for adding a device in access point mode, reached through clientSelect and
 * wifiMod with AP. One test sends the new name and password to the device and checks the saved row
 * and the cleared form. The other uses the save-only button: it checks that an empty field saves
 * nothing and that a complete form saves without contacting the device.
 */
package com.galteren.clientProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galteren.Screens;
import com.galteren.localDatabase.Database;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.modStatic;

import esp.EspDevice;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a device in access point mode: clientSelect, wifiMod (AP), clientAdd. */
@RunWith(RobolectricTestRunner.class)
public class ClientAddTest extends Screens {

	private void fill(clientAdd add, String ssid, String password, String clientNo) {
		((EditText) add.findViewById(R.id.txtAddSSID)).setText(ssid);
		((EditText) add.findViewById(R.id.txtAddPassword)).setText(password);
		((EditText) add.findViewById(R.id.txtAddClientNo)).setText(clientNo);
	}

	@Test
	public void savesAndSendsTheNewNameToTheDevice() throws Exception {
		// the phone is on the new device's own network
		connectWifi(app, "ESP01");
		// The device's current name ESP01 and password go out as X and Y, and it answers at
		// modStatic.url.
		EspDevice esp = device(EspDevice.RGB, "ESP01", "RFE12345", modStatic.url);
		clientAdd add = addDevice(R.id.radioRGB, R.id.radioAP);
		// The name field starts with the SSID the phone is connected to.
		assertEquals("ESP01", ((EditText) add.findViewById(R.id.txtAddSSID)).getText().toString());

		fill(add, "salon", "sifre123", "1");
		add.findViewById(R.id.btnSave).performClick();
		waitToast("OK");

		// AP mode sends Q=A with only the new name and password, with no T, C or D.
		assertEquals("X=ESP01&Y=RFE12345&Q=A&I=salon&P=sifre123", esp.lastRequest());
		assertEquals("salon", esp.name);
		assertEquals("sifre123", esp.password);
		HashMap<String, String> row = row(1);
		assertEquals("salon", row.get("ssid"));
		// AP rows are saved with ssidnet "X".
		assertEquals("X", row.get("ssidnet"));
		assertEquals("1", row.get("client_kind"));
		// The form is cleared after a successful save.
		assertEquals("", ((EditText) add.findViewById(R.id.txtAddSSID)).getText().toString());
	}

	@Test
	public void savesOnlyAndRefusesAnEmptyField() throws Exception {
		// Created only to prove the save-only button sends nothing.
		EspDevice esp = device(EspDevice.RELAY, "ESP01", "RFE12345", modStatic.url);
		clientAdd add = addDevice(R.id.radioRelay, R.id.radioAP);

		fill(add, "bahce", "", "2");
		add.findViewById(R.id.btnSavedClient).performClick();
		assertEquals(text(R.string.msgAddClientAllDataError), ShadowToast.getTextOfLatestToast());
		// An empty password saves no row.
		assertEquals(0, new Database(app).getRowCount());

		fill(add, "bahce", "sifre123", "2");
		add.findViewById(R.id.btnSavedClient).performClick();
		assertEquals(text(R.string.msgAddClientSendOk), ShadowToast.getTextOfLatestToast());
		assertEquals("3", row(1).get("client_kind"));
		assertEquals("2", row(1).get("client_no"));
		// The pause gives any stray request time to arrive before the test checks that none did.
		Thread.sleep(300);
		assertTrue(esp.requests.isEmpty());
	}
}
