/*
 * Runs a whole session and prints what happens instead of asserting: it starts the wallpaper, lets
 * 60 frames pass, scrolls and touches, hides and destroys it, then opens the settings screen, with
 * Android log output sent to stdout.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.preference.Preference;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the wallpaper and its settings screen as Android would, and prints what they do.
 * Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		MysticNightWallpaperEngine engine = Android.startWallpaper(false, 480, 800);
		MysticNightRenderer renderer = (MysticNightRenderer)engine.renderer;
		Android.frames(60);
		System.out.println("state " + renderer.state + ", fps " + renderer.fps + ", first cloud at " + renderer.clouds[0].location);
		// Scroll to the last of five pages (step 0.25), 320 pixels in; WallpaperTest checks the
		// same values.
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -320, 0);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		Android.frames(30);
		System.out.println("after scrolling, the moon heads for x " + renderer.moon.target.x);
		engine.onVisibilityChanged(false);
		engine.onDestroy();

		// The licence checker here always refuses, so this prints enabled false.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Preference root = settings.findPreference("settings");
		System.out.println("settings screen enabled: " + root.isEnabled() + ", toast: " + ShadowToast.getTextOfLatestToast());
	}
}
