/*
 * Robolectric tests of the settings screen: the preference tree and the licence outcome, then each
 * colour picker opened through its click listener, moved and confirmed, with the saved value and
 * its effect on a running wallpaper checked.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Field initialisers run for each test, so every test gets a fresh activity whose licence
	 * check has already answered.
	 */
	Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
	SharedPreferences prefs = settings.getSharedPreferences("settings", 0);

	@Test
	public void openingShowsEveryPreferenceAndTheRefusedLicenceDisablesIt() {
		String[] keys = {"theme", "bg_custom_color", "bg_custom_color1", "quality", "smooth", "fps", "time_show", "time_24",
				"time_second", "time_single", "time_color", "moon_movement", "cloud_speed", "bird_show", "bird_speed",
				"bird_number", "bird_frequency", "star_show", "star_touch", "mountain_show", "mountain_move", "element_show",
				"element_anime", "element_speed"};
		for (String key : keys)
			assertNotNull(key, settings.findPreference(key));
		assertEquals("Violet", prefs.getString("theme", null));
		View spinner = settings.getWindow().getDecorView().findViewById(settings.getResources().getIdentifier("progress_circular", "id", "android"));
		// The licence checker refuses synchronously on the main thread, where runOnUiThread runs
		// at once, so after setup the spinner is off and the screen is disabled.
		assertNotEquals(View.VISIBLE, spinner.getVisibility());
		assertFalse(settings.findPreference("settings").isEnabled());
		assertEquals("Error...", ShadowToast.getTextOfLatestToast());

		// Calling the callback directly shows each answer enabling or disabling the root screen
		// again.
		new LicenseCallback(settings).allow();
		assertTrue(settings.findPreference("settings").isEnabled());
		new LicenseCallback(settings).applicationError(null);
		assertFalse(settings.findPreference("settings").isEnabled());
	}

	ColorPickerDialog click(String key) {
		Preference preference = settings.findPreference(key);
		assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
		return (ColorPickerDialog)ShadowDialog.getLatestDialog();
	}

	void pick(ColorPickerDialog dialog, int red, int green, int blue) {
		// Each setProgress fires onProgressChanged, so color is complete after the third call.
		dialog.channels[0].setProgress(red);
		dialog.channels[1].setProgress(green);
		dialog.channels[2].setProgress(blue);
		// The OK button was added last, so it is the layout's final child.
		ViewGroup layout = (ViewGroup)dialog.channels[0].getParent();
		((Button)layout.getChildAt(layout.getChildCount() - 1)).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pickingTheBackgroundColourSavesItAndTintsTheWallpaper() throws Exception {
		MysticNightRenderer renderer = (MysticNightRenderer)Android.startWallpaper(false, 480, 800).renderer;
		ColorPickerDialog dialog = click("bg_custom_color1");
		assertTrue(dialog.isShowing());
		// With nothing saved, the picker starts from light grey.
		assertEquals(Color.LTGRAY, dialog.color);
		pick(dialog, 51, 102, 204);
		assertEquals(Color.rgb(51, 102, 204), prefs.getInt("bg_custom_color1", 0));
		// The renderer holds the channels as 0-1 floats: 51 / 255 = 0.2 and 204 / 255 = 0.8.
		assertEquals(0.2f, renderer.bgRed, 1e-6);
		assertEquals(0.8f, renderer.bgBlue, 1e-6);
		assertEquals(Color.rgb(51, 102, 204), click("bg_custom_color1").color);
	}

	@Test
	public void pickingTheClockColourSavesItAndRebuildsTheClock() throws Exception {
		MysticNightRenderer renderer = (MysticNightRenderer)Android.startWallpaper(false, 480, 800).renderer;
		// This first frame builds the scene, so the Setup state checked below comes from the
		// colour change.
		Android.frames(1);
		ColorPickerDialog dialog = click("time_color");
		assertEquals(Color.WHITE, dialog.color);
		pick(dialog, 255, 0, 0);
		assertEquals(Color.RED, prefs.getInt("time_color", 0));
		assertEquals(RenderState.Setup, renderer.state);
		Android.frames(1);
		// The rebuilt clock holds pure red as red 1 and green 0.
		assertEquals(0f, renderer.timeDisplay.green, 0);
		assertEquals(1f, renderer.timeDisplay.red, 0);
	}
}
