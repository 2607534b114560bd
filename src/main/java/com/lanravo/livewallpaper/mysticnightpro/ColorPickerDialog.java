/*
 * Builds its layout in code: a swatch, three sliders from 0 to 255 seeded with the starting
 * colour's red, green and blue, and an OK button. Each slider change rebuilds color from all three
 * sliders and repaints the swatch.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Shows a colour with a red, a green and a blue slider. OK passes the colour to the listener once
 * and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	final ValueListener listener;
	final View swatch;
	final SeekBar[] channels = new SeekBar[3];
	/**
	 * Shown and returned on OK; its alpha always stays that of the starting colour.
	 */
	int color;

	public ColorPickerDialog(Context context, ValueListener listener, int color) {
		super(context);
		this.listener = listener;
		this.color = color;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		swatch.setBackgroundColor(color);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
		for (int ix = 0; ix < channels.length; ix++) {
			channels[ix] = new SeekBar(context);
			channels[ix].setMax(255);
			channels[ix].setProgress(values[ix]);
			// Attached after setProgress: if it were attached before, the first slider's change
			// would read the second and third sliders while they are still null and throw.
			channels[ix].setOnSeekBarChangeListener(this);
			layout.addView(channels[ix]);
		}
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Example: sliders at 51, 102 and 204 on an opaque colour give Color.rgb(51, 102, 204).
		color = Color.argb(Color.alpha(color), channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
		swatch.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View view) {
		listener.onValue(color);
		dismiss();
	}
}
