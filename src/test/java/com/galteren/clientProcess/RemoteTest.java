/*
 * Drives the remote-access screen of a saved relay against a local relay device. It checks how the
 * saved address and port fill the two fields, and that an empty address or port is refused with a
 * toast before anything is stored. It checks that a valid pair is stored as address:port together
 * with the remote flag. The edit button also sends the port to the device with U, and the device
 * then reopens its socket on that port. The save-only button stores the row and sends no request.
 */
package com.galteren.clientProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.galteren.Screens;
import com.galteren.rfewifi.MainActivity;
import com.galteren.rfewifi.R;

import esp.EspDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Remote access. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest extends Screens {

	@Test
	public void savesTheRemoteAddressAndSendsThePort() throws Exception {
		int id = save("bahce", "sifre123", "1", "127.0.0.1", "EvAgi", "0", 3);
		EspDevice esp = device(EspDevice.RELAY, "bahce", "sifre123", "127.0.0.101");
		remote screen = open(screen(remote.class, id, "Röle Kontrol"));
		EditText port = (EditText) screen.findViewById(R.id.txtRemotePortA);
		assertEquals("3128", port.getText().toString());

		// a saved address without a port is shown as it is
		EditText address = (EditText) screen.findViewById(R.id.txtRemoteIPA);
		assertEquals("127.0.0.1", address.getText().toString());
		address.setText("");
		port.setText("3144");
		((CheckBox) screen.findViewById(R.id.chkRemote)).setChecked(true);
		// With the remote box checked and no address, the edit is refused, so the row keeps remote
		// 0.
		screen.findViewById(R.id.btnEdit).performClick();
		assertEquals(text(R.string.msgRemoteIpNotEmpty), ShadowToast.getTextOfLatestToast());
		assertEquals("0", row(id).get("remote"));

		address.setText("ev.example.org");
		port.setText("8080");
		screen.findViewById(R.id.btnEdit).performClick();
		// the screen stays under its progress dialog until the device answers
		assertFalse(screen.isFinishing());
		// RC?0?0?OK is the relay's plain status reply: off, no timer. It comes back after U=8080
		// because U gives no reply of its own, and the screen shows it before opening the main
		// screen.
		waitToast("RC?0?0?OK");
		assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());

		assertEquals("X=bahce&Y=sifre123&U=8080", esp.lastRequest());
		// The device has taken the new port and rebinds to it once this connection closes.
		assertEquals(8080, esp.port);
		assertEquals("ev.example.org:8080", row(id).get("ip"));
		assertEquals("1", row(id).get("remote"));
	}

	@Test
	public void savesOnlyAndRefusesAnEmptyPort() throws Exception {
		int id = save("salon", "sifre123", "2", "ev.example.org:8080", "EvAgi", "1", 0);
		EspDevice esp = device(EspDevice.DIMMER, "salon", "sifre123", "127.0.0.102");
		remote screen = open(screen(remote.class, id, "Dimmer"));
		assertTrue(((CheckBox) screen.findViewById(R.id.chkRemote)).isChecked());

		EditText address = (EditText) screen.findViewById(R.id.txtRemoteIPA);
		// The stored ev.example.org:8080 is split, and the address field holds only the part
		// before the colon.
		assertEquals("ev.example.org", address.getText().toString());
		EditText port = (EditText) screen.findViewById(R.id.txtRemotePortA);
		port.setText("");
		screen.findViewById(R.id.btnSavedClient).performClick();
		assertEquals(text(R.string.msgRemoteIpNotEmpty), ShadowToast.getTextOfLatestToast());
		address.setText("");
		port.setText("3144");
		screen.findViewById(R.id.btnSavedClient).performClick();
		assertEquals(text(R.string.msgRemoteIpNotEmpty), ShadowToast.getTextOfLatestToast());
		assertEquals("ev.example.org:8080", row(id).get("ip"));

		address.setText("ev.example.org");
		port.setText("9000");
		((CheckBox) screen.findViewById(R.id.chkRemote)).setChecked(false);
		screen.findViewById(R.id.btnSavedClient).performClick();
		assertEquals(text(R.string.msgEditClientEditOk), ShadowToast.getTextOfLatestToast());
		assertEquals("ev.example.org:9000", row(id).get("ip"));
		assertEquals("0", row(id).get("remote"));
		// Gives any request time to arrive before the test checks that saving alone never
		// contacted the device.
		Thread.sleep(300);
		assertTrue(esp.requests.isEmpty());
	}
}
