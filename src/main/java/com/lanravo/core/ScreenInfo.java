/*
 * Shared static screen layout: setSize stores the two sides, and the landscape flag decides which
 * of them getWidth and getHeight return.
 */
package com.lanravo.core;

/**
 * The scene's layout size: width and height swap with the orientation, the scene size is the long
 * side.
 */
public class ScreenInfo {
    public static boolean landscape = false;
    static int longSide = 800;
    static int shortSide = 480;

    /**
     * Argument order does not matter: (800, 480) and (480, 800) both store long 800 and short 480.
     */
    public static void setSize(int width, int height) {
        longSide = Math.max(width, height);
        shortSide = Math.min(width, height);
    }

    public static void setLandscape(boolean isLandscape) {
        landscape = isLandscape;
    }

    public static int getWidth() {
        return landscape ? longSide : shortSide;
    }

    public static int getHeight() {
        return landscape ? shortSide : longSide;
    }

    public static int getSceneSize() {
        return longSide;
    }
}
