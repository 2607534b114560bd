/*
 * Ends the settings screen's busy state: it hides the indeterminate progress indicator, then
 * enables or disables the whole "settings" preference screen, and shows the message as a long
 * toast only when disabling.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.preference.PreferenceScreen;
import android.widget.Toast;

class EnableSettingsRunnable implements Runnable {
	final Settings settings;
	/**
	 * Unboxed in run, so it must not be null.
	 */
	private final Boolean enabled;
	private final String message;

	EnableSettingsRunnable(Settings settings, Boolean enabled, String message) {
		this.settings = settings;
		this.enabled = enabled;
		this.message = message;
	}

	@Override
	public void run() {
		settings.setProgressBarIndeterminateVisibility(false);
		PreferenceScreen root = (PreferenceScreen)settings.findPreference("settings");
		root.setEnabled(this.enabled);
		if(!this.enabled)
			Toast.makeText(settings, this.message, Toast.LENGTH_LONG).show();
	}
}
