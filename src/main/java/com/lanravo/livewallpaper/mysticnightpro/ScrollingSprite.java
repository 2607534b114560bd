/*
 * A sprite that moves at speed in units per second and, after passing the right edge, restarts at
 * the left with a random height and speed. update waits out delay, then advances elapsed and
 * location, syncs bounds and calls respawn.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import java.util.Random;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.lanravo.framework.DynamicGameObject;
import com.lanravo.core.ScreenInfo;

public class ScrollingSprite extends DynamicGameObject {
    final int screenWidth;
    final int screenHeight;
    public int tick = 0;
    public float elapsed = 0;
    public float scale = 1.0f;
    public final Vector2 startPos;
    public final Vector2 velocity;
    float delayTimer = 0;
    public float delay = 0;

    public ScrollingSprite(float x, float y, float dx, float dy, int screenWidth, int screenHeight) {
        super(x, y, dx, dy);
        startPos = new Vector2(x,y);
        velocity = new Vector2(0,0);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void update(float dt) {
        if (delayTimer < delay) {
            delayTimer += dt;
            return;
        }
        elapsed += dt;
        location.add(dt * speed.x, dt * speed.y);

        //Keep the bounds in sync with the position.
        bounds.x = location.x;
        bounds.y = location.y;
        respawn();
    }

    public void draw(SpriteBatch spriteBatch, TextureRegion region) {
        spriteBatch.draw(region, location.x, location.y, bounds.width, bounds.height);
    }

    public void respawn() {
        // Only the right edge is checked. The new y is a quarter of the ScreenInfo height plus up
        // to 40, so a height of 1920 gives 480 to 520. The new speed.x is 10 to 30. speed.y comes
        // from velocity, which starts at zero. Resetting delayTimer makes the current delay run
        // again before the sprite moves.
        if (location.x > screenWidth + 32) { //If the sprite is off-screen...
            Random random = new Random();
            location.x = -32; //Send it to the left
            location.y = random.nextFloat() * 40 + ScreenInfo.getHeight() / 4.0f;
            speed.x = random.nextFloat() * 20 + 10;
            speed.y = velocity.y;
            delayTimer = 0;
        }
    }
}
