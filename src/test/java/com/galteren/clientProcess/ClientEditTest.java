/*
 * Robolectric tests for clientEdit. The screen validates the fields, then sends the device its new
 * settings. X and Y are the name and password the device currently has, and I, P and any home
 * network fields are the new values. The tests check each request body, the device's state and the
 * updated row when a device stays in access point mode, switches to station mode, moves to a new
 * client number, or goes back to access point mode.
 */
package com.galteren.clientProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.galteren.Screens;
import com.galteren.rfewifi.MainActivity;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.modStatic;

import esp.EspDevice;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit a device, save and send. */
@RunWith(RobolectricTestRunner.class)
public class ClientEditTest extends Screens {

	@Test
	public void savesAndSendsTheNewNameInAccessPointMode() throws Exception {
		// An AP row whose device answers at modStatic.url.
		int id = save("salon", "sifre123", "1", "0", "X", "0", 1);
		EspDevice esp = device(EspDevice.RGB, "salon", "sifre123", "127.0.0.1");
		clientEdit edit = open(screen(clientEdit.class, id, "RGB"));
		EditText name = (EditText) edit.findViewById(R.id.txtEditSSID);
		EditText password = (EditText) edit.findViewById(R.id.txtEditPassWord);
		assertEquals("salon", name.getText().toString());

		// A four-letter password is refused before anything is sent.
		password.setText("kisa");
		edit.findViewById(R.id.btnEdit).performClick();
		assertEquals(text(R.string.msgPassWord), ShadowToast.getTextOfLatestToast());

		name.setText("mutfak");
		password.setText("yenisifre1");
		edit.findViewById(R.id.btnEdit).performClick();
		assertEquals(text(R.string.msgEditClientEditOk), ShadowToast.getTextOfLatestToast());
		// the screen stays under its progress dialog until the device answers
		assertFalse(edit.isFinishing());
		// The request is sent after the click, so the test waits for it.
		waitFor(() -> esp.requests.size() == 1);

		// X and Y still carry the old name and password, because that is what the device knows.
		assertEquals("X=salon&Y=sifre123&Q=A&I=mutfak&P=yenisifre1", esp.lastRequest());
		waitToast("OK");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// When the device answers, the progress dialog closes and MainActivity is started.
		assertEquals(MainActivity.class.getName(), next(edit).getComponent().getClassName());
		assertEquals("mutfak", esp.name);
		assertEquals("yenisifre1", esp.password);
		HashMap<String, String> row = row(id);
		assertEquals("mutfak", row.get("ssid"));
		assertEquals("yenisifre1", row.get("password"));

		// joining the home network: the device is still reached at its AP address
		edit = open(screen(clientEdit.class, id, "RGB"));
		((EditText) edit.findViewById(R.id.txtEditSSIDNet)).setText("EvAgi");
		// Setting a home network name turns the edit into a station-mode request.
		edit.findViewById(R.id.btnEdit).performClick();
		waitFor(() -> esp.requests.size() == 2);
		assertEquals("X=mutfak&Y=yenisifre1&Q=S&I=mutfak&P=yenisifre1&T=127Y0Y0Y101&C=EvAgi&D=evsifre1", esp.lastRequest());
		assertEquals("S", esp.mode);
		// The row's ip changes from the saved "0" to 127.0.0.1.
		assertEquals("127.0.0.1", row(id).get("ip"));
	}

	@Test
	public void sendsTheHomeNetworkToAStationDeviceAtItsSavedNumber() throws Exception {
		// A station row with client number 2, so the device is at 127.0.0.102.
		int id = save("bahce", "sifre123", "2", "0", "EvAgi", "0", 3);
		EspDevice esp = device(EspDevice.RELAY, "bahce", "sifre123", "127.0.0.102");
		clientEdit edit = open(screen(clientEdit.class, id, "Röle Kontrol"));
		EditText number = (EditText) edit.findViewById(R.id.txtEditClientNo);
		// An empty client number is refused with msgAddClientAllDataError.
		number.setText("");
		edit.findViewById(R.id.btnEdit).performClick();
		assertEquals(text(R.string.msgAddClientAllDataError), ShadowToast.getTextOfLatestToast());

		number.setText("5");
		((EditText) edit.findViewById(R.id.txtEditSSIDNet)).setText("YeniAg");
		edit.findViewById(R.id.btnEdit).performClick();
		waitFor(() -> esp.requests.size() == 1);

		assertEquals("X=bahce&Y=sifre123&Q=S&I=bahce&P=sifre123&T=127Y0Y0Y105&C=YeniAg&D=evsifre1", esp.lastRequest());
		assertEquals("127.0.0.105", esp.station);
		assertEquals("YeniAg", esp.homeName);
		assertEquals("YeniAg", row(id).get("ssidnet"));
		assertEquals("5", row(id).get("client_no"));

		// back to access point mode: the device is still reached at its station address, and the row keeps the access point address
		int ap = save("kiler", "sifre123", "3", "0", "EvAgi", "0", 3);
		// A station row with client number 3, reached at 127.0.0.103.
		EspDevice station = device(EspDevice.RELAY, "kiler", "sifre123", "127.0.0.103");
		modStatic.url = "127.0.0.50";
		edit = open(screen(clientEdit.class, ap, "Röle Kontrol"));
		((EditText) edit.findViewById(R.id.txtEditSSIDNet)).setText("X");
		edit.findViewById(R.id.btnEdit).performClick();
		waitFor(() -> station.requests.size() == 1);
		// Back in AP mode, only Q=A and the name and password are sent.
		assertEquals("X=kiler&Y=sifre123&Q=A&I=kiler&P=sifre123", station.lastRequest());
		assertEquals("A", station.mode);
		// The row stores modStatic.url as its ip.
		assertEquals("127.0.0.50", row(ap).get("ip"));
	}
}
