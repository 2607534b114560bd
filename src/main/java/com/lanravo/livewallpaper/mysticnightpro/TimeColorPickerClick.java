/*
 * Opens a color picker for the clock color when its preference is clicked, seeded with the stored
 * "time_color" value (white if unset); the chosen color goes to a TimeColorSaver, which writes it
 * back.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class TimeColorPickerClick implements OnPreferenceClickListener {
	final Settings settings;
	
	TimeColorPickerClick(Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		SharedPreferences prefs = settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
		int currentValue = prefs.getInt("time_color", Color.WHITE);			
		new ColorPickerDialog(settings, new TimeColorSaver(this), currentValue).show();
		// Returning true marks the click as handled.
		return true;
	}
}
