/*
 * Opens a color picker for the custom background color when its preference is clicked, seeded with
 * the stored "bg_custom_color1" value (light gray if unset); the chosen color goes to a
 * BgColorSaver, which writes it back.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class BgColorPickerClick implements OnPreferenceClickListener {
	final Settings settings;
	
	BgColorPickerClick(Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		SharedPreferences prefs = settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
		int currentValue = prefs.getInt("bg_custom_color1", Color.LTGRAY);			
		new ColorPickerDialog(settings, new BgColorSaver(this), currentValue).show();
		// Returning true marks the click as handled.
		return true;
	}
}
