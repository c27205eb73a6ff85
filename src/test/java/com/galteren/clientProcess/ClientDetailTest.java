/*
 * Robolectric tests for clientDetail. They check that the row's fields are shown and that delete
 * works after confirmation. The program helper drives an outdated device through the version
 * question. The tests then check the exact request sequence for the RGB and screen-thermometer
 * kinds, the single version query to a current device, and the toasts for a wrong password and for
 * a device that does not answer.
 */
package com.galteren.clientProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.galteren.Screens;
import com.galteren.espScripts.OledTemperatureScript;
import com.galteren.espScripts.RGBScripts;
import com.galteren.rfewifi.MainActivity;
import com.galteren.rfewifi.R;

import esp.EspDevice;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail screen, delete, and programming a device. */
@RunWith(RobolectricTestRunner.class)
public class ClientDetailTest extends Screens {

	/**
	 * Polls until a dialog is both created and showing, since the screens open dialogs after a
	 * background request.
	 */
	private static AlertDialog waitDialog() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showsAndDeletesTheDevice() throws Exception {
		int id = save("salon", "sifre123", "1", "0", "X", "0", 1);
		clientDetail detail = open(screen(clientDetail.class, id, "RGB"));
		assertEquals("salon", ((TextView) detail.findViewById(R.id.txtSSID1)).getText().toString());
		assertEquals("sifre123", ((TextView) detail.findViewById(R.id.txtPassword1)).getText().toString());
		assertEquals("1", ((TextView) detail.findViewById(R.id.txtClientNo1)).getText().toString());

		detail.findViewById(R.id.btnDelClient).performClick();
		waitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits because deleting happens after the click, not inside it.
		waitFor(() -> row(id).isEmpty());

		assertEquals(text(R.string.msgAddClientDeleted), ShadowToast.getTextOfLatestToast());
		// After deleting, the screen starts MainActivity and finishes itself.
		assertEquals(MainActivity.class.getName(), next(detail).getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	/** An outdated device: Program, then yes to the question, until the device is programmed. */
	private void program(EspDevice esp, int id, String name) throws Exception {
		// Version "01" makes the screen ask to program. Afterwards the device reports "00".
		esp.version = "01";
		clientDetail detail = open(screen(clientDetail.class, id, name));
		detail.findViewById(R.id.btnProgram).performClick();
		AlertDialog question = waitDialog();
		assertEquals(text(R.string.msgVersionAlert), shadowOf(question).getTitle().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast(text(R.string.msgVersionProgrammingOk));
	}

	@Test
	public void programsAnOutdatedDeviceWithItsKindsScripts() throws Exception {
		// ssidnet "EvAgi" marks a station row. Client number 1 is reached at 127.0.0.101.
		int id = save("salon", "sifre123", "1", "0", "EvAgi", "0", 1);
		EspDevice esp = device(EspDevice.RGB, "salon", "sifre123", "127.0.0.101");
		program(esp, id, "RGB");

		RGBScripts scripts = new RGBScripts();
		// The version query, then program mode, then the RGB kind's three scripts in order.
		assertEquals(Arrays.asList("X=salon&Y=sifre123&VERSOR=O", "X=salon&Y=sifre123&PRO=O",
				scripts.RGB_Init1(), scripts.RGB_Init2(), scripts.RGB_Init3()), esp.requests);
		assertEquals("00", esp.version);
		// The device leaves program mode when programming finishes.
		assertFalse(esp.programMode);
	}

	@Test
	public void programsAScreenThermometerWithItsOwnScriptsOnce() throws Exception {
		// Kind 5, the screen thermometer, with client number 2, so the device is at 127.0.0.102.
		int id = save("oda", "sifre123", "2", "0", "EvAgi", "0", 5);
		EspDevice esp = device(EspDevice.SCREEN_THERMOMETER, "oda", "sifre123", "127.0.0.102");
		program(esp, id, "Ekranli Termometre");

		OledTemperatureScript scripts = new OledTemperatureScript();
		// Its own three scripts, each sent exactly once and in order.
		assertEquals(Arrays.asList("X=oda&Y=sifre123&VERSOR=O", "X=oda&Y=sifre123&PRO=O",
				scripts.Init1(), scripts.Init2(), scripts.Init3()), esp.requests);
	}

	@Test
	public void leavesAnUpToDateDeviceAlone() throws Exception {
		// ssidnet "X" makes the screen reach this device at modStatic.url, 127.0.0.1.
		int id = save("salon", "sifre123", "1", "0", "X", "0", 3);
		EspDevice esp = device(EspDevice.RELAY, "salon", "sifre123", "127.0.0.1");
		clientDetail detail = open(screen(clientDetail.class, id, "Röle Kontrol"));

		detail.findViewById(R.id.btnProgram).performClick();
		AlertDialog answer = waitDialog();
		assertEquals(text(R.string.msgVersionIs) + "00", shadowOf(answer).getMessage().toString());
		// Only the version query was sent; nothing was programmed.
		assertEquals(1, esp.requests.size());
	}

	@Test
	public void reportsAWrongPasswordOrAMissingDevice() throws Exception {
		// The saved password differs from the device's, so the version query is refused.
		int id = save("salon", "yanlis123", "1", "0", "X", "0", 4);
		EspDevice esp = device(EspDevice.ALARM, "salon", "sifre123", "127.0.0.1");
		clientDetail detail = open(screen(clientDetail.class, id, "Alarm"));
		detail.findViewById(R.id.btnProgram).performClick();
		waitToast(text(R.string.msgVersionPassError));
		assertFalse(esp.programMode);

		esp.stop();
		detail.findViewById(R.id.btnProgram).performClick();
		// With no device the toast joins the error message, "0xF4" and the retry text.
		waitToast(text(R.string.msgProgrammingError) + "0xF4" + text(R.string.msgVersionRetry));
	}
}
