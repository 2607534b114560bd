/*
 * Writes a color chosen in the picker to the "bg_custom_color1" key of the "settings" preferences,
 * the same file and key the picker reads and the renderer watches to update its background tint.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

class BgColorSaver implements ValueListener {
	final BgColorPickerClick parent;
	
	BgColorSaver(BgColorPickerClick parent) {
		this.parent = parent;
	}

	@Override
	public void onValue(int newValue) {
		SharedPreferences prefs = parent.settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("bg_custom_color1", newValue);
		// commit writes the value before returning.
		editor.commit();
	}
}
