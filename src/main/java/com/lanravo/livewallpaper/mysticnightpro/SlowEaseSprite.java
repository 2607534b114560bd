/*
 * A sprite whose x eases toward target.x each update. It is drawn at its location with its bounds
 * size.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.lanravo.framework.DynamicGameObject;

public class SlowEaseSprite extends DynamicGameObject {
    public final Vector2 target;

    public SlowEaseSprite(float x, float y, float dx, float dy) {
        super(x, y, dx, dy);
        target = new Vector2(x, y);
    }

    public void update() {
        // Each call closes 2% of the remaining gap, so a gap of 100 moves 2 and then 1.96. The
        // rate is per call, not per second.
        location.x += ( target.x - location.x ) * 0.02f;
    }

    public void draw(SpriteBatch spriteBatch, TextureRegion fullSpriteRegion) {
        spriteBatch.draw(fullSpriteRegion, location.x, location.y, bounds.width, bounds.height);
    }
}
