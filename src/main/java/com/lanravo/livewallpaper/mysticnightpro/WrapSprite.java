/*
 * A sprite that holds its own region, moves at speed in units per second and wraps horizontally to
 * a random height. update waits out delay, moves, syncs bounds and calls wrap. sprite must be
 * assigned before draw is called.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import java.util.Random;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.lanravo.framework.DynamicGameObject;
import com.lanravo.core.ScreenInfo;

public class WrapSprite extends DynamicGameObject {
    final int screenWidth;
    final int screenHeight;
    public TextureRegion sprite;
    public int tick = 0;
    public float elapsed = 0;
    public float scale = 1.0f;
    public final Vector2 startPos;
    public final Vector2 velocity;
    float delayTimer = 0;
    public float delay = 0;

    public WrapSprite(float x, float y, float dx, float dy, int screenWidth, int screenHeight) {
        super(x, y, dx, dy);
        startPos = new Vector2(x,y);
        velocity = new Vector2(0,0);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

    }

    public void update(float dt) {
        // delayTimer is never reset in this class, so the delay applies only once, at the start.
        if (delayTimer < delay) {
            delayTimer += dt;
            return;
        }

        location.add(dt * speed.x, dt * speed.y);

        //Keep the bounds in sync with the position.
        bounds.x = location.x;
        bounds.y = location.y;

        wrap();
    }

    public void draw(SpriteBatch spriteBatch){
        spriteBatch.draw(sprite, location.x, location.y, bounds.width, bounds.height);
    }

    public void wrap() {
        // Past the left edge by 32 beyond its width, the sprite reappears at screenWidth; past
        // screenWidth plus 32 on the right, it reappears at minus its width. The new y ranges from
        // 50 to a third of the ScreenInfo height plus 50, so a height of 1200 gives 50 to 450.
        // Speed is reset from velocity, which starts at zero, so velocity must be set for the
        // sprite to keep moving after it wraps.
        if (location.x < -bounds.width - 32) {
            location.x = screenWidth;
            location.y = new Random().nextFloat() * (ScreenInfo.getHeight()/3.0f) + 50;
            speed.x = velocity.x;
            speed.y = velocity.y;
        }
        if (location.x > screenWidth + 32) {
            location.x = -bounds.width;
            location.y = new Random().nextFloat() * (ScreenInfo.getHeight()/3.0f) + 50;
            speed.x = velocity.x;
            speed.y = velocity.y;
        }
    }
}
