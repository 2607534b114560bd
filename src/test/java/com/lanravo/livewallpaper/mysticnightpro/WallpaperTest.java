package com.lanravo.livewallpaper.mysticnightpro;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	@Test
	public void start() throws Exception {
		MysticNightWallpaperEngine engine = Android.startWallpaper(false, 480, 800);
		MysticNightRenderer renderer = (MysticNightRenderer)engine.renderer;
		assertNotNull(renderer);
		assertEquals("30", renderer.prefs.getString("fps", null));
		Android.frames(3);
		assertEquals(RenderState.Running, renderer.state);
	}
}
