/*
 * Drives a MysticNightPro engine under Robolectric in the order the system would: attach,
 * onCreate, onSurfaceChanged, then visible. attach plants the preview flag by reflection, and
 * frames advances the main looper's clock, on which LiveWallpaperApplication posts its frames.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

import sun.misc.Unsafe;

/** Plays Android's part for the wallpaper: creates, attaches, sizes and shows its engine. */
public class Android {
	public static MysticNightWallpaperEngine startWallpaper(boolean preview, int width, int height) throws Exception {
		MysticNightPro service = Robolectric.setupService(MysticNightPro.class);
		// The cast holds because MysticNightPro always returns a MysticNightWallpaperEngine.
		MysticNightWallpaperEngine engine = (MysticNightWallpaperEngine)service.onCreateEngine();
		attach(engine, preview);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** What the system's attach gives an engine, so that isPreview() answers. */
	static void attach(WallpaperService.Engine engine, boolean preview) throws Exception {
		Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
		// allocateInstance skips every constructor, so only the field set below has a value.
		Object wrapper = ((Unsafe)unsafeField.get(null)).allocateInstance(wrapperClass);
		Field isPreview = wrapperClass.getDeclaredField("mIsPreview");
		isPreview.setAccessible(true);
		isPreview.setBoolean(wrapper, preview);
		Field wrapperField = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
		wrapperField.setAccessible(true);
		// Engine.isPreview() reads mIsPreview through this field.
		wrapperField.set(engine, wrapper);
	}

	/** Runs about that many frames of the wallpaper's main looper. */
	public static void frames(int count) {
		// 16 ms per frame, the same as FRAME_MILLIS: frames(60) advances the clock 960 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
	}
}
