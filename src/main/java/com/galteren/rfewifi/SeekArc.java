/*
 * Brings the framework SeekBar callbacks to a listener typed on SeekArc.
 * setOnSeekArcChangeListener installs a single SeekBar listener that passes each of the three
 * events on with SeekArc.this in place of the SeekBar argument.
 */
package com.galteren.rfewifi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

// Dimmer parlaklik kontrolu: 0 - 1023 arasi bir SeekBar, degisikliklerini kendi dinleyicisine verir.
public class SeekArc extends SeekBar {

	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super(), so it replaces any max that the layout attributes gave the bar.
		setMax(1023);
	}

	public void setOnSeekArcChangeListener(final OnSeekArcChangeListener listener) {
		// A SeekBar holds one change listener, so calling this again replaces the listener set
		// earlier.
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(SeekArc.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(SeekArc.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(SeekArc.this);
			}
		});
	}
}
