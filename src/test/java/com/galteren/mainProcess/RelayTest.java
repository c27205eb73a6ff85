/*
 * Tests the relay screen against a local relay device. It covers the open or closed state and its
 * image from the status reply, and the toggle that switches the relay. It also covers the sleep
 * spinner, which sends F in minutes, the remaining-time button and the password error.
 */
package com.galteren.mainProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galteren.Screens;
import com.galteren.rfewifi.R;

import esp.EspDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The relay's state, open and close, timer and remaining time. */
@RunWith(RobolectricTestRunner.class)
public class RelayTest extends Screens {

	@Test
	public void showsSwitchesAndTimesTheRelay() throws Exception {
		int id = save("bahce", "sifre123", "1", "0", "EvAgi", "0", 3);
		EspDevice esp = device(EspDevice.RELAY, "bahce", "sifre123", "127.0.0.101");
		relay screen = open(screen(relay.class, id, "Röle Kontrol"));
		TextView state = (TextView) screen.findViewById(R.id.txtRSA);
		TextView remain = (TextView) screen.findViewById(R.id.txtRemain);
		ImageView image = (ImageView) screen.findViewById(R.id.ImageRelayA);
		// A fresh device has no timer, so its status is RC?0?0?OK: closed, 0 s set, 0 s run.
		waitFor(() -> text(R.string.msgRelayStateImageClose).equals(state.getText().toString()));
		assertEquals("2131165337 0 2131165338 0 2131165339", remain.getText().toString());

		screen.findViewById(R.id.toggleRelay).performClick();
		waitFor(() -> esp.relayOn && text(R.string.msgRelayStateImageOpen).equals(state.getText().toString()));
		assertEquals(R.drawable.open, shadowOf(image.getDrawable()).getCreatedFromResId());

		((Spinner) screen.findViewById(R.id.spinnersleepRelay)).setSelection(2);
		waitToast("52131165308");
		// F=5 switches the relay on and sets 5 × 60 = 300 s.
		waitFor(() -> esp.relayOn && esp.timerSeconds == 300);
		assertTrue(esp.lastRequest().endsWith("&F=5"));

		screen.findViewById(R.id.btnRemain).performClick();
		// The time left is 300 s minus the seconds run. It reads 5 min 0 s straight away, or 4 min
		// 50 to 59 s within ten seconds.
		waitFor(() -> remain.getText().toString().matches("2131165337 (5 2131165338 0|4 2131165338 5\\d) 2131165339"));
		assertEquals(text(R.string.msgRelayStateImageOpen), state.getText().toString());

		// "Kapat" closes the relay whatever timer the spinner shows
		int sent = esp.requests.size();
		screen.findViewById(R.id.toggleRelay).performClick();
		waitFor(() -> !esp.relayOn && text(R.string.msgRelayStateImageClose).equals(state.getText().toString()));
		assertEquals(R.drawable.close, shadowOf(image.getDrawable()).getCreatedFromResId());
		// R=C also clears the timer on the device, so the relay stays closed.
		assertTrue(esp.requests.get(sent).endsWith("&R=C"));
	}

	@Test
	public void reportsAWrongPassword() throws Exception {
		// Only the saved password differs from the device's, so the device replies ERROR.
		int id = save("bahce", "yanlis123", "1", "0", "X", "0", 3);
		device(EspDevice.RELAY, "bahce", "sifre123", "127.0.0.1");
		open(screen(relay.class, id, "Röle Kontrol"));
		waitToast(text(R.string.msgPassWord));
	}
}
