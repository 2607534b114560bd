/*
 * Writes a color chosen in the picker to the "time_color" key of the "settings" preferences, the
 * same file and key the picker reads and the renderer watches to rebuild the clock.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

class TimeColorSaver implements ValueListener {
	final TimeColorPickerClick parent;
	
	TimeColorSaver(TimeColorPickerClick parent) {
		this.parent = parent;
	}

	@Override
	public void onValue(int newValue) {
		SharedPreferences prefs = parent.settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("time_color", newValue);
		// commit writes the value before returning.
		editor.commit();
	}
}
