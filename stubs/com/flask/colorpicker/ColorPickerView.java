/*
 * Stand-in for the colour picker view of the com.flask.colorpicker library, which no registry
 * reachable here serves. A plain square: across its width the hue, down its height the
 * saturation; the lightness comes from the LightnessSlider beside it. It shows the selected
 * colour and tells its listeners the colour when a touch ends.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

	private float hue = 0f;
	private float saturation = 0f;
	private float lightness = 1f;
	private final List<OnColorSelectedListener> listeners = new ArrayList<OnColorSelectedListener>();

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Always opaque; white until a colour is touched
	public int getSelectedColor() {
		float chroma = lightness * saturation;
		float sector = hue / 60f;
		float second = chroma * (1 - Math.abs(sector % 2 - 1));
		float[] rgb;
		switch ((int) sector % 6) {
		case 0: rgb = new float[] { chroma, second, 0 }; break;
		case 1: rgb = new float[] { second, chroma, 0 }; break;
		case 2: rgb = new float[] { 0, chroma, second }; break;
		case 3: rgb = new float[] { 0, second, chroma }; break;
		case 4: rgb = new float[] { second, 0, chroma }; break;
		default: rgb = new float[] { chroma, 0, second }; break;
		}
		int color = 0;
		for (float channel : rgb)
			color = (color << 8) | Math.round((channel + lightness - chroma) * 255);
		return color | 0xFF000000;
	}

	public void addOnColorSelectedListener(OnColorSelectedListener listener) {
		listeners.add(listener);
	}

	public void setLightness(float value) {
		lightness = Math.max(0f, Math.min(1f, value));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Here the hue follows x across a square. The library's view picks colours from a drawn
		// wheel instead.
		hue = 359.99f * fraction(event.getX(), getWidth());
		saturation = fraction(event.getY(), getHeight());
		invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (OnColorSelectedListener listener : listeners)
				listener.onColorSelected(getSelectedColor());
		}
		return true;
	}

	static float fraction(float position, int size) {
		return Math.max(0f, Math.min(1f, position / Math.max(size, 1)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(getSelectedColor());
	}
}
