/*
 * Tests the main screen's device list and where its taps lead, and checks that opening a push
 * notification starts the main screen with the push data.
 */
package com.galteren.rfewifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galteren.Screens;
import com.galteren.clientProcess.clientDetail;
import com.galteren.clientProcess.clientSelect;
import com.galteren.mainProcess.relay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Screens {

	@Test
	public void listsDevicesAndOpensTheirScreens() throws Exception {
		save("salon", "sifre123", "1", "0", "X", "0", 0);
		int relayId = save("bahce", "sifre123", "2", "0", "EvAgi", "0", 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listClient);

		// The text1 of the first row reads Dimmer rather than its saved name salon, while the
		// text2 of the second row shows the name bahce.
		assertEquals(2, list.getCount());
		assertEquals("Dimmer", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("bahce", ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());

		// A tap opens the control screen for the row and passes its id and a title as extras.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent control = next(main);
		assertEquals(relay.class.getName(), control.getComponent().getClassName());
		assertEquals(relayId, control.getIntExtra("id", 0));
		assertEquals("Röle Kontrol", control.getStringExtra("name"));

		// A long press opens the detail screen instead.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		assertEquals(clientDetail.class.getName(), next(main).getComponent().getClassName());

		main.findViewById(R.id.btnAddClient).performClick();
		assertEquals(clientSelect.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void openingAPushStartsTheMainScreen() {
		// The broadcast carries the action and JSON extra that the Parse push library uses when a
		// notification is opened. Idling the main looper delivers it.
		app.sendBroadcast(new Intent("com.parse.push.intent.OPEN").putExtra("com.parse.Data", "{\"alert\":\"Alarm\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("{\"alert\":\"Alarm\"}", started.getStringExtra("com.parse.Data"));
	}
}
