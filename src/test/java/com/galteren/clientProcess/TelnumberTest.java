/*
 * Tests the alarm's phone-number screen: on opening it reads the number with GSM=88, it saves a
 * new number with GSMW, and it reports a wrong password from the device's ERROR reply.
 */
package com.galteren.clientProcess;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.galteren.Screens;
import com.galteren.rfewifi.R;

import esp.EspDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The alarm's phone number. */
@RunWith(RobolectricTestRunner.class)
public class TelnumberTest extends Screens {

	@Test
	public void readsAndWritesThePhoneNumber() throws Exception {
		int id = save("kapi", "sifre123", "1", "0", "X", "0", 4);
		EspDevice esp = device(EspDevice.ALARM, "kapi", "sifre123", "127.0.0.1");
		telnumber screen = open(screen(telnumber.class, id, "Alarm"));
		// The device's phone starts as -1, and the screen answers that by asking for a number.
		waitToast(text(R.string.msgTelEnterNumber));
		assertEquals("X=kapi&Y=sifre123&GSM=88", esp.lastRequest());

		EditText number = (EditText) screen.findViewById(R.id.txtTelNumberEntry);
		number.setText("");
		screen.findViewById(R.id.btnSavedTelNumber).performClick();
		assertEquals(text(R.string.msgTelNotEmpty), ShadowToast.getTextOfLatestToast());

		number.setText("05321234567");
		screen.findViewById(R.id.btnSavedTelNumber).performClick();
		waitToast(text(R.string.msgTelSaved));
		// The leading 0 is dropped when the number is sent and is put back when the next opening
		// reads it.
		assertEquals("X=kapi&Y=sifre123&GSMW=5321234567", esp.lastRequest());
		assertEquals("5321234567", esp.phone);

		telnumber again = open(screen(telnumber.class, id, "Alarm"));
		EditText read = (EditText) again.findViewById(R.id.txtTelNumberEntry);
		waitFor(() -> read.getText().toString().equals("05321234567"));
	}

	@Test
	public void reportsAWrongPassword() throws Exception {
		int id = save("kapi", "yanlis123", "1", "0", "EvAgi", "0", 4);
		// Only the saved password differs from the device's, so every reply is ERROR.
		device(EspDevice.ALARM, "kapi", "sifre123", "127.0.0.101");
		open(screen(telnumber.class, id, "Alarm"));
		waitToast(text(R.string.msgPassWord));
	}
}
