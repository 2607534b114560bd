/*
 * Turns libGDX's ApplicationListener calls into abstract on* hooks. create, render, resize, pause,
 * resume and dispose only forward to their counterparts, so subclasses implement the hooks and the
 * preference-change callback, which stays abstract here.
 */
package com.lanravo.core;

import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;

/**
 * A libGDX listener for a wallpaper that also follows its preferences. The engine sets isPreview
 * and passes the scroll offsets to updateParallax.
 */
public abstract class WallpaperRenderer implements ApplicationListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Copied from Engine.isPreview() by LibdgxWallpaperEngine on each visibility change; false
     * until the first one.
     */
    public boolean isPreview = false;

    public abstract void onCreate();

    public abstract void onRender();

    public abstract void onResize(int width, int height);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDispose();

    /**
     * Gets the six values of WallpaperService.Engine.onOffsetsChanged unchanged, whether or not
     * the application has created the listener yet.
     */
    public abstract void updateParallax(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);

    @Override
    public void create() {
        onCreate();
    }

    @Override
    public void render() {
        onRender();
    }

    @Override
    public void resize(int width, int height) {
        onResize(width, height);
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void resume() {
        onResume();
    }

    @Override
    public void dispose() {
        onDispose();
    }
}
