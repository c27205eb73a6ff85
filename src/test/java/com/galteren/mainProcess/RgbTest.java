/*
 * Tests the three screens opened from the RGB menu against a local RGB device. Touches on the
 * colour palette and its lightness slider, and moves of the white seek bar, become R, G, B and W
 * values. These are sent inverted, as 1023 minus the level. The animation palette sends its colour
 * with an animation number and a speed, and the white LED screen switches W between O and C.
 * openMenu stores the device and opens the menu, and each test calls it first.
 */
package com.galteren.mainProcess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galteren.Screens;
import com.galteren.clientProcess.process;
import com.galteren.rfewifi.R;

import esp.EspDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The RGB menu, its colour palette, its animation palette and its white LED. */
@RunWith(RobolectricTestRunner.class)
public class RgbTest extends Screens {

	/**
	 * Set by openMenu; the tests read the device's recorded state from it.
	 */
	private EspDevice esp;
	private process menu;

	private void openMenu() throws Exception {
		int id = save("salon", "sifre123", "1", "0", "X", "0", 1);
		esp = device(EspDevice.RGB, "salon", "sifre123", "127.0.0.1");
		menu = open(screen(process.class, id, "RGB"));
	}

	/** A tap on the palette; hue runs across it, saturation down it. */
	static void touch(View picker, float across) {
		// Touching at the full height puts the palette's saturation at 1, so only the hue changes
		// with across.
		float x = picker.getWidth() * across, y = picker.getHeight();
		long time = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void waitColour(int red, int green, int blue) throws Exception {
		waitFor(() -> esp.red == red && esp.green == green && esp.blue == blue);
	}

	@Test
	public void colourPaletteSendsTheTouchedColoursAndTheWhiteLed() throws Exception {
		openMenu();
		menu.findViewById(R.id.btnColorProc).performClick();
		rgbColorPal palette = open(next(menu));
		View picker = palette.findViewById(R.id.color_picker_view);

		touch(picker, 0f);
		// across 0 gives hue 0, pure red 255,0,0. It goes out inverted as R=0, G=1023, B=1023,
		// with A=0 and S=500.
		waitColour(0, 1023, 1023);
		assertEquals("X=salon&Y=sifre123&R=0&G=1023&B=1023&A=0&S=500", esp.lastRequest());
		touch(picker, 1 / 3f);
		// across 1/3 gives a hue just under 120, which is pure green.
		waitColour(1023, 0, 1023);
		// half lightness from the slider beside the palette
		touch(palette.findViewById(R.id.v_lightness_slider), 0.5f);
		// Lightness 0.5 takes the green channel to round(127.5) = 128, which arrives as 511.
		waitColour(1023, 511, 1023);

		((SeekBar) palette.findViewById(R.id.seekBarWhite)).setProgress(600);
		// Progress 600 goes out as 1023 - 600 = 423.
		waitFor(() -> esp.white.equals("423"));

		palette.findViewById(R.id.btnRgbClose).performClick();
		// Closing the palette sends all three channels dark.
		waitColour(1023, 1023, 1023);
	}

	@Test
	public void animationPaletteSendsTheColourAnimationAndSpeed() throws Exception {
		openMenu();
		menu.findViewById(R.id.btnAnim).performClick();
		animationpal palette = open(next(menu));

		// across 2/3 gives a hue just under 240, pure blue, sent as B=0 with the other two at
		// 1023.
		touch(palette.findViewById(R.id.color_picker_viewanim), 2 / 3f);
		waitFor(() -> esp.blue == 0 && esp.animation.equals("1") && esp.speed.equals("100"));
		assertEquals("X=salon&Y=sifre123&R=1023&G=1023&B=0&A=1&S=100", esp.lastRequest());

		palette.findViewById(R.id.btnAnim2A).performClick();
		waitFor(() -> esp.animation.equals("2"));
		// animations 4 to 6 take a tenth of the speed bar each time
		((SeekBar) palette.findViewById(R.id.animSpeed)).setProgress(401);
		palette.findViewById(R.id.btnAnim1B).performClick();
		waitFor(() -> esp.animation.equals("4") && esp.speed.equals("40"));
		palette.findViewById(R.id.btnAnim3B).performClick();
		waitFor(() -> esp.animation.equals("6") && esp.speed.equals("40"));
		palette.findViewById(R.id.btnAnim2B).performClick();
		waitFor(() -> esp.animation.equals("5"));
		assertEquals("X=salon&Y=sifre123&A=5&S=40", esp.lastRequest());
	}

	@Test
	public void whiteLedScreenSwitchesTheLed() throws Exception {
		openMenu();
		menu.findViewById(R.id.btnWhite).performClick();
		onlyled led = open(next(menu));
		TextView state = (TextView) led.findViewById(R.id.txtOnlyRes);
		ImageView image = (ImageView) led.findViewById(R.id.ImageOnlyLed);

		led.findViewById(R.id.btnOpenLed).performClick();
		waitFor(() -> esp.white.equals("O") && state.getText().toString().equals("Led Acik"));
		assertEquals(R.drawable.open, shadowOf(image.getDrawable()).getCreatedFromResId());
		led.findViewById(R.id.btnCloseLed).performClick();
		waitFor(() -> esp.white.equals("C") && state.getText().toString().equals("Led Kapali"));
		assertEquals(R.drawable.close, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
