/*
 * Opens a dimmer from the main list and drives it against a local dimmer device through the
 * brightness arc, the on/off toggle, the output spinner and the sleep-time spinner. Arc values are
 * sent inverted, as 1023 minus the progress, because a duty of 1023 is dark on the device.
 */
package com.galteren.mainProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galteren.Screens;
import com.galteren.rfewifi.MainActivity;
import com.galteren.rfewifi.R;
import com.galteren.rfewifi.SeekArc;

import esp.EspDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dimmer's outputs, brightness arc, on/off and sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class DimmerTest extends Screens {

	@Test
	public void drivesTwoOutputsAndTheirSleepTimer() throws Exception {
		save("salon", "sifre123", "1", "0", "EvAgi", "0", 0);
		EspDevice esp = device(EspDevice.DIMMER, "salon", "sifre123", "127.0.0.101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listClient);
		list.performItemClick(list.getChildAt(0), 0, 0);
		dimmer screen = open(next(main));
		SeekArc arc = (SeekArc) screen.findViewById(R.id.seekArc);
		TextView percent = (TextView) screen.findViewById(R.id.seekArcProgress);
		ToggleButton onOff = (ToggleButton) screen.findViewById(R.id.toggleLedOnly);
		// The screen opens with a toast saying sleep mode is off, and it sends one status request.
		waitToast(text(R.string.msgDimmerSleepModeClose));
		waitFor(() -> esp.requests.size() == 1);

		// output 1: half brightness, off, full on
		arc.setProgress(512);
		// Progress 512 is sent on R as 1023 - 512 = 511.
		waitFor(() -> esp.red == 511);
		assertEquals("51", percent.getText().toString());
		assertTrue(onOff.isChecked());
		onOff.performClick();
		// Switching off sends the dark duty 1023 and drops the arc to 0. Switching on sends 0,
		// full brightness, and fills the arc.
		waitFor(() -> esp.red == 1023 && arc.getProgress() == 0);
		onOff.performClick();
		waitFor(() -> esp.red == 0 && arc.getProgress() == 1023);
		assertEquals("100", percent.getText().toString());

		// output 2 keeps its own level, then gets a sleep timer
		((Spinner) screen.findViewById(R.id.spinnerselect)).setSelection(1);
		waitFor(() -> arc.getProgress() == 0);
		arc.setProgress(700);
		// Progress 700 on output 2 goes out as G = 1023 - 700 = 323, and R stays at 0.
		waitFor(() -> esp.green == 323);
		assertEquals("X=salon&Y=sifre123&G=323", esp.lastRequest());
		assertEquals(0, esp.red);

		((Spinner) screen.findViewById(R.id.spinnersleep)).setSelection(2);
		waitToast("5" + text(R.string.msgDimmerTime));
		// The third spinner entry is 5 minutes and goes out as F2, the second output's timer. The
		// device also switches that output fully on.
		waitFor(() -> esp.sleepMinutes[1] == 5);
		assertEquals("X=salon&Y=sifre123&F2=5", esp.lastRequest());
		assertEquals(0, esp.sleepMinutes[0]);
		// off, then full on from the arc, then a sleep time: switching on sends nothing more
		arc.setProgress(0);
		arc.setProgress(1023);
		((Spinner) screen.findViewById(R.id.spinnersleep)).setSelection(3);
		waitFor(() -> esp.sleepMinutes[1] == 10);
		int sent = esp.requests.size();
		onOff.performClick();
		waitFor(() -> onOff.isChecked() && arc.getProgress() == 1023);
		assertEquals(sent, esp.requests.size());
	}
}
