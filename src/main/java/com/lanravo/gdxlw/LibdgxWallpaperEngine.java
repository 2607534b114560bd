/*
 * Passes Android's wallpaper callbacks to a libGDX LiveWallpaperApplication and a
 * WallpaperRenderer. onCreate turns touches on and then calls the subclass's onInitialize; until
 * renderer is set, every later callback is dropped. Surface size, visibility and destruction go to
 * the application, scroll offsets go straight to the renderer, and only a finger going down counts
 * as a touch.
 */
package com.lanravo.gdxlw;

import android.content.ContextWrapper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.LiveWallpaperApplication;
import com.lanravo.core.WallpaperRenderer;

/**
 * Runs a libGDX wallpaper application for the renderer that onInitialize sets, and passes it the
 * surface, visibility, scrolling, touches and destruction. Without a renderer the engine stays idle.
 */
public abstract class LibdgxWallpaperEngine extends WallpaperService.Engine {
    protected final LiveWallpaperApplication application;
    public WallpaperRenderer renderer;

    public LibdgxWallpaperEngine(ContextWrapper context, LibdgxWallpaperService service) {
        // Engine is an inner class of WallpaperService, so its constructor needs the enclosing
        // service instance.
        service.super();
        application = new LiveWallpaperApplication(context);
    }

    /** Sets the renderer and starts the application. */
    protected abstract void onInitialize(LiveWallpaperApplication application);

    public void setRenderer(WallpaperRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // Touch events are off by default for an engine; without this onTouchEvent is never
        // called.
        setTouchEventsEnabled(true);
        onInitialize(application);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        if (renderer != null)
            application.onSurfaceChanged(width, height);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (renderer != null) {
            // Copied before the application is told, so a pause or resume that the call triggers
            // already sees the current flag.
            renderer.isPreview = isPreview();
            application.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        if (renderer != null)
            renderer.updateParallax(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (renderer != null && event.getAction() == MotionEvent.ACTION_DOWN)
            application.onTouch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (renderer != null)
            application.onDestroy();
    }
}
