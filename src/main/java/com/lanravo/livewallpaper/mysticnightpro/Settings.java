/*
 * Loads R.xml.settings into the preferences named "settings", hooks the two colour entries to
 * picker listeners, then starts the licence check with the title-bar spinner on; the answer comes
 * back through showLicenseResult.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.android.vending.licensing.LicenseChecker;

/**
 * The wallpaper's settings on the "settings" preferences. The spinner runs while the licence is
 * checked; the result enables or disables the screen.
 */
public class Settings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which sets the content view; requesting a window
		// feature after that throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		// Set before addPreferencesFromResource, so the entries read and write the "settings"
		// file.
		getPreferenceManager().setSharedPreferencesName("settings");
		addPreferencesFromResource(R.xml.settings);
		findPreference("bg_custom_color1").setOnPreferenceClickListener(new BgColorPickerClick(this));
		findPreference("time_color").setOnPreferenceClickListener(new TimeColorPickerClick(this));
		setProgressBarIndeterminateVisibility(true);
		new LicenseChecker(this).checkAccess(new LicenseCallback(this));
	}

	/** Called by the licence callback, possibly from another thread. */
	void showLicenseResult(String message, boolean enabled) {
		runOnUiThread(new EnableSettingsRunnable(this, enabled, message));
	}
}
