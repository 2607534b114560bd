/*
 * Bundles a sprite's position, hit box and velocity; position and box start at the constructor's
 * corner, velocity at zero.
 */
package com.lanravo.framework;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A sprite's place, size and current speed. Subclasses move location and keep bounds in step.
 */
public class DynamicGameObject {
    /**
     * Final, so callers change components in place and never swap the objects.
     */
    public final Vector2 location;
    public final Rectangle bounds;
    public final Vector2 speed;

    public DynamicGameObject(float x, float y, float width, float height) {
        location = new Vector2(x, y);
        bounds = new Rectangle(x, y, width, height);
        speed = new Vector2();
    }
}
