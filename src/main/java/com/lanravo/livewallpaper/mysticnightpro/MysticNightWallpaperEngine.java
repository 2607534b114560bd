/*
 * Wallpaper engine that, when libgdx initializes it, builds a MysticNightRenderer on the wallpaper
 * service and hands it to both the engine and the libgdx application. This happens only when the
 * service's package name equals the joined pieces; otherwise no renderer is set and
 * application.initialize is not called.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.LiveWallpaperApplication;
import com.lanravo.gdxlw.LibdgxWallpaperEngine;
import com.lanravo.gdxlw.LibdgxWallpaperService;

public class MysticNightWallpaperEngine extends LibdgxWallpaperEngine {
    /**
     * The service kept with its own type; it supplies the package name and is passed to the
     * renderer as its WallpaperService.
     */
    final MysticNightPro app;

    public MysticNightWallpaperEngine(MysticNightPro wallpaperService, LibdgxWallpaperService service) {
        super(wallpaperService, service);
        this.app = wallpaperService;
    }

    @Override
    /** Initializes libdgx wallpaper. **/
    protected void onInitialize(LiveWallpaperApplication application) {
    	Log.v("MysticNightPro", "Engine initialize");
    	String prefix = "com.";
    	String p2 = "lanravo.";
    	String p3 = "livewallpaper.";
    	String p4 = "mysticnightpro";
    	
    	if(app.getPackageName().equals(prefix+p2+p3+p4)) {
	        // initialize libgdx with custom renderer
	        MysticNightRenderer listener = new MysticNightRenderer(app);
	        // set renderer for libdgx wallpaper system
	        this.setRenderer(listener);
	        // setup opengl settings
	        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
	        // Only GLES 2 is requested and the accelerometer and compass stay off; the renderer
	        // reads neither sensor.
	        configuration.useGL30 = false;
	        configuration.useAccelerometer = false;
	        configuration.useCompass = false;
	        application.initialize(listener, configuration, true); // create wallpaper
    	}
    }
    

}
