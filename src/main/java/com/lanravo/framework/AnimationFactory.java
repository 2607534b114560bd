/*
 * Builds a libGDX Animation from a grid of equal frames on one texture.
 */
package com.lanravo.framework;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimationFactory {
    /**
     * Cuts frameCount frames from texture, left to right from (x, y), areaWidth / frameWidth to a
     * row, each next row frameHeight lower.
     */
    public static Animation<TextureRegion> create(float frameDuration, Texture texture, int x, int y, int frameCount, int areaWidth, int frameWidth, int frameHeight) {
        // An areaWidth below frameWidth gives 0 here, and the modulo below then throws
        // ArithmeticException.
        int perRow = areaWidth / frameWidth;
        TextureRegion[] frames = new TextureRegion[frameCount];
        for (int ix = 0; ix < frameCount; ix++) {
            // Example: with x 224, y 544, 32-pixel frames and 8 to a row, frame 7 sits at (448,
            // 544) and frame 8 wraps to (224, 576).
            frames[ix] = new TextureRegion(texture, x + ix % perRow * frameWidth, y + ix / perRow * frameHeight, frameWidth, frameHeight);
        }
        return new Animation<TextureRegion>(frameDuration, frames);
    }
}
