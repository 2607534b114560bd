/*
 * A sprite that drifts with random jitter, wraps around past the screen edges and pauses between
 * bursts of motion. Each update first waits out delay. It then adds random jitter to speed, moves
 * by speed, syncs bounds and wraps through bounce. Once pulseTime passes 3 it stops, picks a new
 * delay and waits again. Speed is added once per call and is not scaled by dt; only the jitter is.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.lanravo.framework.DynamicGameObject;

public class BouncingSprite extends DynamicGameObject {
    final int screenWidth;
    final int screenHeight;
    public float scale = 1.0f;
    public final Vector2 startPos;
    public final Vector2 velocity;
    public float pulseTime = 0f;
    float delayTimer = 0;
    public float delay = 0;
    /**
     * When false, update pins pulseTime at 1 on each active call, so the sprite never passes 3 and
     * never pauses again.
     */
    public Boolean looping = true;

    public BouncingSprite(float x, float y, float dx, float dy, int screenWidth, int screenHeight) {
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
        if(looping){
        	pulseTime += dt;
        }
        else{
        	pulseTime = 1;
        }
        // Adds jitter of up to ±3 per second to each speed component. For example, dt 0.016
        // changes a component by at most about 0.048 in one frame.
        speed.add((float) (Math.random() * 6.0 - 3.0) * dt, (float) (Math.random() * 6.0 - 3.0) * dt);
        location.add( speed );

        //Keep the bounds in sync with the position.
        bounds.x = location.x;
        bounds.y = location.y;

        bounce();
        // After 3 seconds of active motion, the sprite zeroes its speed and resets both timers, so
        // update returns early until the new delay has passed.
        if(pulseTime > 3){
        	delayTimer = 0;
        	pulseTime = 0;
        	delay = (float)((Math.random() * 3) + 1);//creates a delay between 1 and 4 seconds
        	speed.x =0;
        	speed.y = 0;
        }
    }

    public void draw(SpriteBatch spriteBatch, TextureRegion region) {
        spriteBatch.draw(region, location.x, location.y, bounds.width, bounds.height);
    }

    public void bounce() {
        // Each edge has a 20-pixel margin beyond the sprite's size. A sprite crossing one edge
        // re-enters from the opposite side with a fresh speed under 0.5 pointing back into the
        // screen.
        if (location.x > screenWidth + 20 + bounds.width) {
            location.x = -bounds.width;
            speed.x = (float)(Math.random() * 0.5);
        } else if (location.x < -bounds.width - 20) {
            location.x = screenWidth;
            speed.x = (float)-(Math.random() * 0.5);
        }

        if (location.y < -bounds.height - 20) {
            location.y = screenHeight;
            speed.y= (float)-(Math.random() * 0.5);
        } else if (location.y> screenHeight + bounds.height+20) {
            location.y = -bounds.height;
            speed.y= (float)(Math.random() * 0.5);
        }
    }
}
