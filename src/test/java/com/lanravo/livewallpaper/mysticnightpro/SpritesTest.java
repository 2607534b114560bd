/*
 * Plain JUnit tests, without Robolectric, of ScreenInfo and of the update rules for clouds, birds
 * and elements. ScreenInfo is static, so the cloud and bird tests reset the orientation that
 * another test may have changed.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import static org.junit.Assert.*;

import com.lanravo.core.ScreenInfo;

import org.junit.Test;

public class SpritesTest {
	@Test
	public void screenSizesFollowTheOrientation() {
		ScreenInfo.setSize(480, 800);
		ScreenInfo.setLandscape(false);
		assertEquals(480, ScreenInfo.getWidth());
		assertEquals(800, ScreenInfo.getHeight());
		assertEquals(800, ScreenInfo.getSceneSize());
		ScreenInfo.setLandscape(true);
		assertEquals(800, ScreenInfo.getWidth());
		assertEquals(480, ScreenInfo.getHeight());
		assertEquals(800, ScreenInfo.getSceneSize());
	}

	@Test
	public void cloudsDriftAndWrapToTheOtherSide() {
		ScreenInfo.setLandscape(false);
		WrapSprite cloud = new WrapSprite(470, 100, 200, 100, 480, 800);
		cloud.velocity.set(40, 0);
		cloud.speed.set(cloud.velocity);
		// Half a second at 40 px/s: 470 + 20 = 490, and bounds follow.
		cloud.update(0.5f);
		assertEquals(490, cloud.location.x, 1e-4);
		assertEquals(490, cloud.bounds.x, 1e-4);
		// One more second reaches 530, past the 480 width, so it restarts at -200 with a new y.
		cloud.update(1f);
		assertEquals(-200, cloud.location.x, 0);
		assertTrue(cloud.location.y >= 50 && cloud.location.y <= 50 + 800 / 3f);

		cloud.velocity.set(-40, 0);
		cloud.speed.set(cloud.velocity);
		// Moving left from -200 by 40 leaves the screen on that side, so it reappears at x 480.
		cloud.update(1f);
		assertEquals(480, cloud.location.x, 0);
	}

	@Test
	public void birdsWaitTheirDelayThenFlyAndRespawn() {
		ScreenInfo.setLandscape(false);
		ScrollingSprite bird = new ScrollingSprite(-32, 200, 32, 32, 480, 800);
		bird.velocity.set(20, 5);
		bird.speed.set(bird.velocity);
		bird.delay = 10;
		bird.update(10f);
		assertEquals(-32, bird.location.x, 0);
		// The first 10 s used up the delay; 2 s at (20, 5) from (-32, 200) gives (8, 210), and
		// elapsed counts only those 2 s.
		bird.update(2f);
		assertEquals(8, bird.location.x, 1e-4);
		assertEquals(210, bird.location.y, 1e-4);
		assertEquals(2f, bird.elapsed, 0);
		bird.location.x = 600;
		// Placed beyond the 480 width, it respawns at -32 with a new y and a new speed.
		bird.update(0.01f);
		assertEquals(-32, bird.location.x, 0);
		assertTrue(bird.location.y >= 200 && bird.location.y <= 240);
		assertTrue(bird.speed.x >= 10 && bird.speed.x <= 30);
		bird.update(1f);
		assertEquals("it waits its delay again", -32, bird.location.x, 0);
	}

	@Test
	public void elementsWrapAroundAndPauseAfterThreeSeconds() {
		BouncingSprite element = new BouncingSprite(505, 100, 10, 10, 480, 800);
		element.speed.set(10, 0);
		// At 505 it is off the right edge, so it wraps to -10 and gets a new speed of at most 0.5.
		element.update(0f);
		assertEquals(-10, element.location.x, 0);
		assertTrue(element.speed.x >= 0 && element.speed.x <= 0.5f);

		element.location.set(100, -40);
		element.update(0f);
		assertEquals(800, element.location.y, 0);

		element.update(3.5f);
		assertEquals(0, element.pulseTime, 0);
		assertEquals(0, element.speed.x, 0);
		assertTrue(element.delay >= 1 && element.delay <= 4);

		element.looping = false;
		element.delay = 0;
		element.update(5f);
		assertEquals("without animation it never pauses", 1, element.pulseTime, 0);
	}
}
