/*
 * Builds the main screen under Robolectric and prints its title, the two text lines of each listed
 * device, a line when the list is empty, and the add button's text. It asserts nothing, so it
 * fails only if building the screen or reading its views throws.
 */
package com.galteren.rfewifi;

import android.widget.ListView;
import android.widget.TextView;

import com.galteren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric: builds MainActivity and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start extends Screens {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== " + main.getTitle());
		ListView list = (ListView) main.findViewById(R.id.listClient);
		for (int i = 0; i < list.getCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(android.R.id.text1);
			TextView ssid = (TextView) list.getChildAt(i).findViewById(android.R.id.text2);
			System.out.println("  " + name.getText() + " - " + ssid.getText());
		}
		if (list.getCount() == 0)
			System.out.println("  (kayitli cihaz yok)");
		System.out.println("[" + ((TextView) main.findViewById(R.id.btnAddClient)).getText() + "]");
	}
}
