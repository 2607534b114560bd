/*
 * Robolectric tests of the wallpaper: each starts an engine through Android.startWallpaper,
 * advances main-looper frames and checks the renderer and its theme manager. Settings written
 * before start test how the first frame builds the scene. Settings written while running go
 * through check, which separates keys applied in place from keys that send the renderer back to
 * Setup.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.lanravo.core.ScreenInfo;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	MysticNightWallpaperEngine engine;
	MysticNightRenderer renderer;

	SharedPreferences prefs() {
		// The same file the settings screen and the renderer use.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	void start(int width, int height) throws Exception {
		engine = Android.startWallpaper(false, width, height);
		renderer = (MysticNightRenderer)engine.renderer;
	}

	@Test
	public void startLoadsAssetsStoresFpsAndReadsSettings() throws Exception {
		// Written before start, so the renderer reads it when it is created.
		prefs().edit().putString("cloud_speed", "2").commit();
		start(480, 800);
		assertEquals("30", prefs().getString("fps", null));
		// No fps was saved, so the first run stores 30; 1000 / 30 truncates to a 33 ms frameDelay.
		assertEquals(33, renderer.frameDelay);
		assertEquals(2f, renderer.cloudSpeed, 0);
		assertNotNull(renderer.themeManager.tahomaLargeFont);
		assertNotNull(renderer.rainEffect.getEmitters().first().getSprites());
		assertNotNull(renderer.rainEffectTouch.getEmitters().first().getSprites());
		// The commit notifies the renderer's preference listener synchronously, so no frame is
		// needed.
		prefs().edit().putBoolean("time_show", true).commit();
		assertTrue("the renderer listens to the settings", renderer.timeShow);
	}

	@Test
	public void firstRunOnALargeSurfaceStoresTwentyFps() throws Exception {
		start(800, 1280);
		// The larger 800x1280 surface gets 20, where 480x800 got 30.
		assertEquals("20", prefs().getString("fps", null));
	}

	@Test
	public void firstFrameBuildsTheSceneWithThemeQualityTintFilterAndFps() throws Exception {
		// With fps 20 preset, frameDelay should come out as 50, and the custom colour 204, 102, 51
		// as 0.8, 0.4, 0.2.
		prefs().edit().putBoolean("first_time", false).putString("fps", "20").putBoolean("quality", true)
				.putBoolean("smooth", false).putBoolean("bg_custom_color", true).putInt("bg_custom_color1", Color.rgb(204, 102, 51)).commit();
		start(480, 800);
		// The scene is built on the first rendered frame, not at start.
		assertEquals(RenderState.Setup, renderer.state);
		Android.frames(1);
		assertEquals(RenderState.Running, renderer.state);
		assertEquals(1022, renderer.themeManager.bgRegion.getRegionWidth());
		// smooth off shows up as Nearest filtering on the item texture.
		assertEquals(TextureFilter.Nearest, renderer.themeManager.itemTexture.getMinFilter());
		assertEquals(0.8f, renderer.bgRed, 1e-6);
		assertEquals(0.4f, renderer.bgGreen, 1e-6);
		assertEquals(0.2f, renderer.bgBlue, 1e-6);
		assertEquals(50, renderer.frameDelay);
		long before = System.currentTimeMillis();
		// Direct render calls bypass the looper, so only the renderer's own pacing can make two of
		// them last 50 ms.
		renderer.render();
		renderer.render();
		assertTrue("frames are paced at 20 fps", System.currentTimeMillis() - before >= 50);
	}

	@Test
	public void backgroundFileFollowsThemeAndQuality() throws Exception {
		start(480, 640);
		// A static switch, so it is restored in finally before other tests run.
		BackgroundAssets.useManagedTexture = false;
		try {
			BackgroundAssets assets = new BackgroundAssets();
			String[][] themes = {{"Violet", "bg1"}, {"Crimson", "bg2"}, {"Aqua", "bg3"}, {"Olive", "bg4"}, {"Custom", "bg5"},
					{"Forest", "bg6"}, {"Rose", "bg7"}, {"Unknown", "bg1"}};
			for (String[] theme : themes) {
				assets.loadBackground(theme[0], true);
				assertEquals("textures/" + theme[1] + ".jpg", ((FileTextureData)assets.bgTexture.getTextureData()).getFileHandle().path());
				// At 480x640 the region is 510 wide for every theme, and Unknown falls back to the
				// Violet file.
				assertEquals(510, assets.bgRegion.getRegionWidth());
			}
			// At 480x800 the quality flag picks the _hi file; with quality off, the plain file is
			// loaded.
			engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
			assets.loadBackground("Aqua", true);
			assertEquals("textures/bg3_hi.jpg", ((FileTextureData)assets.bgTexture.getTextureData()).getFileHandle().path());
			assets.loadBackground("Aqua", false);
			assertEquals("textures/bg3.jpg", ((FileTextureData)assets.bgTexture.getTextureData()).getFileHandle().path());
		} finally {
			BackgroundAssets.useManagedTexture = true;
		}
	}

	@Test
	public void layersMove() throws Exception {
		// List entries are stored as strings, so bird_number is "4", not 4.
		prefs().edit().putString("bird_number", "4").putBoolean("star_touch", true).commit();
		start(480, 800);
		Android.frames(5);
		WrapSprite cloud = renderer.clouds[0];
		// Speed starts as a copy of velocity, and after five frames the first cloud has moved off
		// its start.
		assertEquals(cloud.velocity, cloud.speed);
		assertNotEquals(cloud.startPos.x, cloud.location.x, 0.01);
		assertEquals(4, renderer.birds.length);
		// With default settings, the first bird gets speed 20 and a 20 s delay.
		assertEquals(20f, renderer.birds[0].speed.x, 0);
		assertEquals(20f, renderer.birds[0].delay, 0);
		assertEquals(renderer.elements[0].velocity, renderer.elements[0].speed);
		assertTrue(renderer.elements[0].looping);
		assertEquals(0, renderer.rainEffectTouch.getEmitters().first().getActiveCount());
		// The engine turns ACTION_DOWN into application.onTouch, which the next frame reports as
		// justTouched.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Android.frames(2);
		assertTrue("a touch starts the stars", renderer.rainEffectTouch.getEmitters().first().getActiveCount() > 0);
		assertEquals(0, renderer.rainEffect.getEmitters().first().getActiveCount());
	}

	@Test
	public void clockShowsTheChosenFormatAndColour() throws Exception {
		// 12-hour time with seconds, no leading zero, colour 255, 0, 51.
		prefs().edit().putBoolean("time_show", true).putBoolean("time_24", false).putBoolean("time_second", true)
				.putBoolean("time_single", true).putInt("time_color", Color.rgb(255, 0, 51)).commit();
		start(480, 800);
		Android.frames(2);
		ClockText clock = renderer.timeDisplay;
		// No leading zero in 12-hour mode: hours 1 to 12 with one or two digits.
		assertTrue(clock.timeText, clock.timeText.matches("([1-9]|1[0-2]):[0-5]\\d"));
		// Seconds and AM/PM go into the separate suffix text; 51 / 255 gives the 0.2 blue.
		assertTrue(clock.suffixText, clock.suffixText.matches(" [0-5]\\d (AM|PM)"));
		assertEquals(0.2f, clock.blue, 1e-6);
		assertTrue(clock.timeBounds.width > 0 && clock.suffixBounds.width > 0);

		clock.use24Hour = true;
		clock.showSeconds = false;
		clock.noLeadingZero = false;
		// updateTime formats the text again with the flags as they are now set.
		clock.updateTime(renderer.themeManager.tahomaLargeFont, renderer.themeManager.tahomaSmallFont);
		assertTrue(clock.timeText, clock.timeText.matches("([01]\\d|2[0-3]):[0-5]\\d"));
		assertEquals("", clock.suffixText);
	}

	@Test
	public void scrollingMovesTheLayersAndPreviewPinsThem() throws Exception {
		start(480, 800);
		Android.frames(1);
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -320, 0);
		// Each layer moves by its own share of the 320 scrolled pixels: 0.4 for the background
		// (-128), all of it for the mountains.
		assertEquals(-128f, renderer.background.target.x, 1e-4);
		assertEquals(-15f, renderer.moon.target.x, 1e-4);
		assertEquals(165f, renderer.timeDisplay.targetPosition.x, 1e-4);
		assertEquals(-320f, renderer.mountain.target.x, 1e-4);

		MysticNightWallpaperEngine preview = Android.startWallpaper(true, 480, 800);
		MysticNightRenderer pinned = (MysticNightRenderer)preview.renderer;
		Android.frames(1);
		preview.onOffsetsChanged(1f, 0f, 0.25f, 0f, -320, 0);
		// In preview the same offsets give other targets, for example moon 60 instead of -15.
		assertEquals(-160f, pinned.cloudLayer.target.x, 1e-4);
		assertEquals(60f, pinned.moon.target.x, 1e-4);
	}

	@Test
	public void rotatingRebuildsTheScene() throws Exception {
		start(480, 800);
		Android.frames(1);
		WrapSprite[] portraitClouds = renderer.clouds;
		assertEquals(480, (int)renderer.camera.viewportWidth);
		// Both the landscape qualifier and the swapped surface size change, as in a real rotation.
		RuntimeEnvironment.setQualifiers("+land");
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);
		// A resize sends the renderer back to Setup; the next frame rebuilds the scene with a new
		// cloud array.
		assertEquals(RenderState.Setup, renderer.state);
		Android.frames(1);
		assertTrue(ScreenInfo.landscape);
		assertEquals(800, (int)renderer.camera.viewportWidth);
		assertEquals(480, (int)renderer.camera.viewportHeight);
		assertNotSame(portraitClouds, renderer.clouds);
		assertEquals(800, renderer.background.bounds.width, 0);
	}

	/**
	 * Writes one preference while the renderer is marked Running, then checks the mirrored value
	 * and whether the key applied in place (Running) or forced a rebuild (Setup). The state is
	 * reset first because the previous key may have left it at Setup.
	 */
	void check(String key, Object value, Object expected, Supplier<Object> field, RenderState state) {
		renderer.state = RenderState.Running;
		SharedPreferences.Editor editor = prefs().edit();
		// Dispatches on the value's boxed type, so "300" is stored as a string and Color.BLACK as
		// an int.
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean)value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer)value);
		else
			editor.putString(key, (String)value);
		editor.commit();
		assertEquals(key, expected, field.get());
		assertEquals(key, state, renderer.state);
	}

	@Test
	public void everySettingTakesEffectWhileRunning() throws Exception {
		start(480, 800);
		Android.frames(1);
		RenderState running = RenderState.Running, setup = RenderState.Setup;
		// smooth is read back from the preferences; only the Setup state shows that the renderer
		// reacted.
		check("smooth", false, false, () -> prefs().getBoolean("smooth", true), setup);
		check("fps", "20", 50, () -> renderer.frameDelay, running);
		check("quality", true, true, () -> renderer.qualityDirty, setup);
		check("theme", "Rose", true, () -> renderer.themeDirty, setup);
		check("bg_custom_color", true, true, () -> renderer.customColorEnabled, setup);
		check("bg_custom_color1", Color.BLACK, 0f, () -> renderer.bgGreen, running);
		check("time_show", true, true, () -> renderer.timeShow, running);
		check("time_second", true, true, () -> renderer.timeSecond, running);
		check("time_24", false, false, () -> renderer.time24, running);
		check("time_single", true, true, () -> renderer.timeSingle, running);
		check("time_color", Color.RED, Color.RED, () -> renderer.timeColor, setup);
		check("moon_movement", "300", 300f, () -> renderer.moonMovement, running);
		check("cloud_speed", "0.5", 0.5f, () -> renderer.cloudSpeed, running);
		check("bird_show", false, false, () -> renderer.birdShow, running);
		check("bird_speed", "2", 2f, () -> renderer.birdSpeed, running);
		check("bird_number", "8", 8, () -> renderer.birdNumber, setup);
		check("bird_frequency", "40", 40f, () -> renderer.birdFrequency, setup);
		check("star_show", false, false, () -> renderer.starShow, running);
		check("star_touch", true, true, () -> renderer.starTouch, running);
		check("mountain_show", false, false, () -> renderer.mountainShow, running);
		check("element_show", false, false, () -> renderer.elementShow, running);
		check("element_anime", false, false, () -> renderer.elementAnime, setup);
		check("element_speed", "2", 2f, () -> renderer.elementSpeed, running);
		check("mountain_move", false, false, () -> renderer.mountainMove, setup);

		// One frame rebuilds with every change above: 8 birds, 40 s delay, no element animation,
		// quality background, Nearest filter and a red clock.
		Android.frames(1);
		assertEquals(8, renderer.birds.length);
		assertEquals(40f, renderer.birds[0].delay, 0);
		assertFalse(renderer.elements[0].looping);
		assertEquals(1022, renderer.themeManager.bgRegion.getRegionWidth());
		assertEquals(TextureFilter.Nearest, renderer.themeManager.itemTexture.getMinFilter());
		assertEquals(0f, renderer.timeDisplay.green, 0);
		float mountainX = renderer.mountain.target.x;
		// With mountain_move off, scrolling leaves the mountain target where it was.
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -320, 0);
		assertEquals("mountain_move off keeps the mountains", mountainX, renderer.mountain.target.x, 0);
	}

	@Test
	public void hidingPausesShowingResumesDestroyingDisposes() throws Exception {
		start(480, 800);
		Android.frames(2);
		engine.onVisibilityChanged(false);
		// While hidden, the application schedules no frames, so lastFrameTime stays put.
		long lastFrame = renderer.lastFrameTime;
		Android.frames(5);
		assertEquals(lastFrame, renderer.lastFrameTime);
		engine.onVisibilityChanged(true);
		Android.frames(2);
		assertNotEquals(lastFrame, renderer.lastFrameTime);
		engine.onDestroy();
		// onDestroy removes the pending frame, so no later frame runs.
		lastFrame = renderer.lastFrameTime;
		Android.frames(5);
		assertEquals(lastFrame, renderer.lastFrameTime);
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MysticNightLW"))
			calls.append(item.msg).append(' ');
		// create and resize come from the first surface change, pause and resume from hiding and
		// showing, and onDestroy pauses the still visible listener before dispose.
		assertEquals("create resize pause resume pause dispose ", calls.toString());
	}

	@Test
	public void animationFramesAreCutRowByRow() throws Exception {
		start(480, 800);
		Object[] frames = renderer.themeManager.birdAnimation.getKeyFrames();
		// 30 frames of 32 pixels, 8 to a row from (224, 544): frame 7 ends the first row at x 448,
		// frame 8 starts the next row 32 lower, and frame 29 is row 3, column 5: (224 + 160, 544 +
		// 96) = (384, 640).
		assertEquals(30, frames.length);
		TextureRegion seventh = (TextureRegion)frames[7], eighth = (TextureRegion)frames[8], last = (TextureRegion)frames[29];
		assertEquals(448, seventh.getRegionX());
		assertEquals(544, seventh.getRegionY());
		assertEquals(224, eighth.getRegionX());
		assertEquals(576, eighth.getRegionY());
		assertEquals(384, last.getRegionX());
		assertEquals(640, last.getRegionY());
		assertEquals(32, last.getRegionWidth());
	}
}
