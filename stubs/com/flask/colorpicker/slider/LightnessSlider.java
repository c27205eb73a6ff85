/*
 * Stand-in for the lightness slider of the com.flask.colorpicker library, which no registry
 * reachable here serves. Across its width the lightness, from dark to full; it sets the
 * lightness of the ColorPickerView in the same layout and tells its listener when a touch ends.
 */
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flask.colorpicker.ColorPickerView;

public class LightnessSlider extends View {

	private float value = 1f;
	private OnValueChangedListener listener;

	public LightnessSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		value = Math.max(0f, Math.min(1f, event.getX() / Math.max(getWidth(), 1)));
		// Here the picker is found by walking the window. The library's slider acts on the picker
		// passed to setColorPicker.
		ColorPickerView picker = findPicker(getRootView());
		if (picker != null)
			picker.setLightness(value);
		invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null)
			listener.onValueChanged(value);
		return true;
	}

	private static ColorPickerView findPicker(View view) {
		if (view instanceof ColorPickerView)
			return (ColorPickerView) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ColorPickerView found = findPicker(group.getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int level = Math.round(value * 255);
		canvas.drawColor(Color.rgb(level, level, level));
	}
}
