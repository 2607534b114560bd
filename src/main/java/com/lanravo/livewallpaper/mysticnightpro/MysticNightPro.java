/*
 * Each engine Android asks for is a new MysticNightWallpaperEngine, given this service as its
 * context and as its outer instance.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import com.lanravo.gdxlw.LibdgxWallpaperService;

/**
 * The wallpaper service that Android starts; each engine draws the night scene.
 */
public class MysticNightPro extends LibdgxWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new MysticNightWallpaperEngine(this, this);
    }
}
