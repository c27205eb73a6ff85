/*
 * Tests the alarm screen against a local alarm device. The screen reads the sensor and armed state
 * from the status reply, arms with R=O and disarms with R=C. It keeps polling on its own timer
 * with requests that carry only the name and password. Other tests cover the password error, the
 * cancelling of that timer when the screen is destroyed, and a reply with no state, which leaves
 * the display untouched.
 */
package com.galteren.mainProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteren.Screens;
import com.galteren.rfewifi.R;

import esp.EspDevice;

import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The alarm's state, arm and disarm, refresh every 10 s. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends Screens {

	@Test
	public void showsArmsAndRefreshesTheAlarm() throws Exception {
		int id = save("kapi", "sifre123", "1", "0", "EvAgi", "0", 4);
		EspDevice esp = device(EspDevice.ALARM, "kapi", "sifre123", "127.0.0.101");
		alarm screen = open(screen(alarm.class, id, "Alarm"));
		TextView sensor = (TextView) screen.findViewById(R.id.txtAlarmState);
		TextView armed = (TextView) screen.findViewById(R.id.txtAlarmOnOff);
		// Back is pressed in finally, so the screen is left even when a wait fails.
		try {
			waitFor(() -> text(R.string.msgAlarmNormal).equals(sensor.getText().toString())
					&& text(R.string.msgAlarmClose).equals(armed.getText().toString()));

			screen.findViewById(R.id.btnAlarmOpen).performClick();
			waitFor(() -> esp.armed && text(R.string.msgAlarmOpen).equals(armed.getText().toString()));
			assertEquals(R.drawable.open, shadowOf(((ImageView) screen.findViewById(R.id.ImageAlarmOnOff)).getDrawable()).getCreatedFromResId());

			// the screen asks again by itself and shows what the sensor saw
			esp.motion = true;
			// The device reports RO only while it is both armed and seeing motion, so the next
			// poll shows the alert.
			waitFor(() -> text(R.string.msgAlarmAlert).equals(sensor.getText().toString()));
			assertEquals(R.drawable.alert, shadowOf(((ImageView) screen.findViewById(R.id.ImageAlarm)).getDrawable()).getCreatedFromResId());
			// The latest request carries no command keys, so it is one of the screen's own polls.
			assertEquals("X=kapi&Y=sifre123", esp.lastRequest());

			screen.findViewById(R.id.btnAlarmClose).performClick();
			// R=C also clears motion on the device, so the sensor returns to normal along with the
			// disarm.
			waitFor(() -> !esp.armed && text(R.string.msgAlarmClose).equals(armed.getText().toString())
					&& text(R.string.msgAlarmNormal).equals(sensor.getText().toString()));
		} finally {
			screen.onBackPressed();
		}
	}

	@Test
	public void reportsAWrongPasswordAndStopsRefreshingWhenDestroyed() throws Exception {
		int id = save("kapi", "yanlis123", "1", "0", "X", "0", 4);
		device(EspDevice.ALARM, "kapi", "sifre123", "127.0.0.1");
		ActivityController<alarm> controller = Robolectric.buildActivity(alarm.class, screen(alarm.class, id, "Alarm")).setup();
		waitToast(text(R.string.msgAlarmPassError));
		// destroyed without Back, as on rotation: its refresh timer ends with it
		controller.destroy();
		try {
			// A java.util.Timer throws IllegalStateException when a task is scheduled after it has
			// been cancelled, so reaching fail means destroy left the timer running.
			controller.get().myTimer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			fail("the refresh timer still runs");
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void leavesTheStateAsItIsWhenTheReplyHasNone() throws Exception {
		// an "OK" without a state, as an RGB device answers
		int id = save("kapi", "sifre123", "2", "0", "EvAgi", "0", 4);
		EspDevice esp = device(EspDevice.RGB, "kapi", "sifre123", "127.0.0.102");
		alarm screen = open(screen(alarm.class, id, "Alarm"));
		TextView armed = (TextView) screen.findViewById(R.id.txtAlarmOnOff);
		String before = armed.getText().toString();
		// The RGB device answers a status request with a bare OK. Idling the main looper lets the
		// screen handle that reply before the text is compared.
		waitFor(() -> esp.requests.size() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, armed.getText().toString());
		screen.onBackPressed();
	}
}
