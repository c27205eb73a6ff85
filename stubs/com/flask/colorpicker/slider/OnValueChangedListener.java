/* Stand-in for the slider listener of the com.flask.colorpicker library (see LightnessSlider). */
package com.flask.colorpicker.slider;

public interface OnValueChangedListener {
	void onValueChanged(float value);
}
