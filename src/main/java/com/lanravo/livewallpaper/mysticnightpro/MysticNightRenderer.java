/*
 * Draws a layered night scene with libGDX for a live wallpaper and keeps it in step with the
 * shared "settings" preferences. onCreate loads textures and particle effects, then reads every
 * setting by calling onSharedPreferenceChanged with an empty key. Later changes either update a
 * field that onRender reads each frame or set state to Setup, which makes onRender rebuild the
 * scene through setupScene and createObjects before drawing. updateParallax moves sprite x targets
 * as the home screen scrolls, and onResize flags a rebuild when orientation flips. The preference
 * callback and setupScene are synchronized, so a setting change cannot interleave with a rebuild.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.lanravo.core.ScreenInfo;
import com.lanravo.core.WallpaperRenderer;

import java.util.Random;

public class MysticNightRenderer extends WallpaperRenderer {
	// start in setup mode
	RenderState state = RenderState.Setup;
	
	// set once the scene has been set up
	Boolean started = false;
	
	// background textures
	BackgroundAssets themeManager = new BackgroundAssets();
	
	// current camera that looks at the scene
	OrthographicCamera camera;
	// batch used to draw our textures
	SpriteBatch batch;
	
	Matrix4 transform;
	
	// setting controls
	Boolean qualityDirty = false;
	/**
	 * Target frames per second; onCreate picks 20 or 30 on first run and the "fps" preference sets
	 * it afterwards.
	 */
	int fps = 30;
	/**
	 * Milliseconds each frame should take, 1000 / fps with integer division: 30 fps gives 33 ms
	 * and 20 fps gives 50 ms. A stored fps of 0 would throw ArithmeticException.
	 */
	int frameDelay = 0;
	
	// keep track of animation
	long lastFrameTime = 0;
	/**
	 * Milliseconds since lastFrameTime, measured after drawing; onRender sleeps for whatever is
	 * left of frameDelay.
	 */
	long elapsedTime = 0;
	
	// offset for parallax
	float sceneOffset = 0;
	
	// sky sprite
	SlowSlideSprite background;
	// background
	Boolean themeDirty = false;
	/**
	 * When true the background is loaded as the "Custom" texture and tinted with bgRed, bgGreen
	 * and bgBlue each frame instead of using the named theme.
	 */
	Boolean customColorEnabled = false;
	int bgColor = Color.LTGRAY;
	/**
	 * Tint channels in 0..1 derived from bgColor, e.g. light gray 0xFFCCCCCC gives 204 / 255 = 0.8
	 * for each; they start at 1 (no tint) until the initial settings are read.
	 */
	float bgRed = 1f, bgGreen = 1f, bgBlue = 1f;
	// moon sprite
	SoftEaseSprite moon;
	/**
	 * Horizontal travel of the moon and clock over the whole scroll range; updateParallax shifts
	 * them by (0.5 - xOffset) * moonMovement, so 150 gives +75 on the first page and -75 on the
	 * last.
	 */
	float moonMovement = 150;
	// mountain sprites
	QuickEaseSprite mountain; // bar
	FastEaseSprite mountainLayer; // panel B
	// mountain controls
	Boolean mountainShow = true;
	/**
	 * When false the small mountain bar keeps its start position because updateParallax stops
	 * moving its target.
	 */
	Boolean mountainMove = true;
	// cloud sprites (1-5)
	SlowEaseSprite cloudLayer; // panel A
	/**
	 * Five drifting clouds, one per cloud texture region, rebuilt with fresh random positions and
	 * speeds on every setup.
	 */
	WrapSprite[] clouds = null;
	/**
	 * Multiplier on each frame's delta time for cloud movement, so 2 moves clouds twice as far per
	 * frame.
	 */
	float cloudSpeed = 1f;
	// bird sprites
	ScrollingSprite[] birds = null;
	/**
	 * Length of the bird array made in createObjects; a change needs a rebuild, and 0 gives no
	 * birds.
	 */
	int birdNumber = 6;
	Boolean birdShow = true;
	float birdSpeed = 1;
	/**
	 * Copied into each bird's delay at creation, so a new value applies only after a rebuild.
	 */
	float birdFrequency = 20f;
	// star sprites
	Boolean starShow = true;
	/**
	 * When true the rain effect plays only after a touch; when false a continuous rain effect
	 * runs.
	 */
	Boolean starTouch = false;
	/**
	 * Records whether the star effect for the current mode was started; cleared whenever star_show
	 * or star_touch changes so the next frame starts the continuous effect again.
	 */
	Boolean starTouched = false;
	ParticleEffect rainEffectTouch;
	ParticleEffect rainEffect;
	// digital clock
	ClockText timeDisplay;
	/**
	 * These clock flags are copied into timeDisplay every frame, so they take effect without a
	 * rebuild.
	 */
	Boolean timeShow = false;
	Boolean timeSecond = false;
	Boolean time24 = true;
	Boolean timeSingle = false;
	/**
	 * Only copied into the clock's color channels in createObjects, which is why changing
	 * time_color triggers a rebuild.
	 */
	int timeColor = Color.WHITE;
	// bouncing elements
	BouncingSprite[] elements = null;
	Boolean elementShow = true;
	/**
	 * Copied into each element's looping flag at creation, so toggling it requires a rebuild.
	 */
	Boolean elementAnime = true;
	float elementSpeed = 1f;
	
	// wallpaper service and preferences
	WallpaperService service;
	/**
	 * The same "settings" file the color savers write to; setupScene reads it again for quality,
	 * theme and smoothing.
	 */
	SharedPreferences prefs;

	public MysticNightRenderer(WallpaperService service) {
		this.service = service;
		prefs = service.getSharedPreferences("settings", Context.MODE_PRIVATE);	
	}

	/** Called when gdx-wp is initialized. */
	@Override
	public void onCreate() {
		Log.v("MysticNightLW", "create");
		
		// load background textures
		themeManager.loadTextures();
		
		// setup initial settings
		if(prefs.getBoolean("first_time", true)) {
			// First run only: choose a default frame rate from the surface size and store it as
			// text under "fps", the form later parsed with Integer.valueOf; e.g. 1280x720 has a
			// side over 1024 and gets 20, 800x480 gets 30.
			Editor editor = prefs.edit();
			editor.putBoolean("first_time", false);
			if(Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) > 1024)
				fps = 20;
			else
				fps = 30;
			editor.putString("fps", String.valueOf(fps));
			editor.commit();
		}
		
		// falling.p is started on touch and falling2.p runs continuously; both read their images
		// from the internal effects folder.
		rainEffectTouch = new ParticleEffect();
		rainEffectTouch.load(Gdx.files.internal("effects/falling.p"), Gdx.files.internal("effects"));
		rainEffect = new ParticleEffect();
		rainEffect.load(Gdx.files.internal("effects/falling2.p"), Gdx.files.internal("effects"));
		
		// Records the starting orientation so checkOrientation can later detect a flip.
		ScreenInfo.setLandscape(service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		
		//register listener
		String prefix = "com.";
		String p2 = "lanravo.";
		String p3 = "livewallpaper.";
		String p4 = "mysticnightpro";
		// The change listener is registered only when the package name equals the joined pieces;
		// otherwise settings are read once below and later edits are ignored.
		if(service.getPackageName().equals(prefix+p2+p3+p4))
			prefs.registerOnSharedPreferenceChangeListener(this);
		
		// get initial settings
		this.onSharedPreferenceChanged(prefs, "");
	}
	
	/** Called when preferences change (as in wallpaper's setting) **/
	@Override
	public synchronized void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// An empty key is the initial load from onCreate: every setting is read, textures are
		// loaded directly, and state becomes Setup so the first frame builds the scene. Each other
		// key updates only its own field; keys whose value is baked into sprites at creation also
		// set Setup.
		if(key.equals("")) { // initial setup
			// Resolution is reloaded before loadBackground, which also takes the quality flag.
			themeManager.reloadForResolution(prefs.getBoolean("quality", false));
			customColorEnabled = prefs.getBoolean("bg_custom_color", false);
			bgColor = prefs.getInt("bg_custom_color1", Color.LTGRAY);
			bgRed = Color.red(bgColor) / 255f;
			bgGreen = Color.green(bgColor) / 255f;
			bgBlue = Color.blue(bgColor) / 255f;
			if(customColorEnabled) {
				themeManager.loadBackground("Custom", prefs.getBoolean("quality", false));
			} else {
				themeManager.loadBackground(prefs.getString("theme", "Violet"), prefs.getBoolean("quality", false));
			}
			timeShow = prefs.getBoolean("time_show", false);
			timeSecond = prefs.getBoolean("time_second", false);
			time24 = prefs.getBoolean("time_24", true);
			timeSingle = prefs.getBoolean("time_single", false);
			timeColor = prefs.getInt("time_color", Color.WHITE);
			// Numeric settings are stored as strings and parsed here; text that is not a number
			// throws NumberFormatException.
			moonMovement = Float.valueOf(prefs.getString("moon_movement", "150"));
			cloudSpeed = Float.valueOf(prefs.getString("cloud_speed", "1"));
			birdShow = prefs.getBoolean("bird_show", true);
			birdSpeed = Float.valueOf(prefs.getString("bird_speed", "1"));
			birdNumber = Integer.valueOf(prefs.getString("bird_number", "6"));
			birdFrequency = Integer.valueOf(prefs.getString("bird_frequency", "20"));
			starShow = prefs.getBoolean("star_show", true);
			starTouch = prefs.getBoolean("star_touch", false);
			starTouched = false;
			mountainShow = prefs.getBoolean("mountain_show", true);
			mountainMove = prefs.getBoolean("mountain_move", true);
			elementShow = prefs.getBoolean("element_show", true);
			elementAnime = prefs.getBoolean("element_anime", true);
			elementSpeed = Float.valueOf(prefs.getString("element_speed", "1"));
			fps = Integer.valueOf(prefs.getString("fps", "20"));
			lastFrameTime = System.currentTimeMillis();
			frameDelay = 1000 / fps;
			state = RenderState.Setup;
			
		} else if(key.equals("smooth")) { // update bitmaps
			// Smoothing is applied by setFiltering inside setupScene, so a rebuild is enough.
			state = RenderState.Setup;
		} else if(key.equals("fps")) { // update fps
			// The frame timer restarts together with the new delay.
			fps = Integer.valueOf(prefs.getString("fps", "20"));
			lastFrameTime = System.currentTimeMillis();
			frameDelay = 1000 / fps;
		} else if(key.equals("quality")) { // reload
			// Both flags are set so setupScene reloads resolution first and then the background at
			// the new quality.
			qualityDirty = true;
			themeDirty = true;
			state = RenderState.Setup;
		} else if(key.equals("theme")) { // reload
			themeDirty = true;
			state = RenderState.Setup;
		} else if(key.equals("bg_custom_color")) {
			// Switching between custom color and theme needs a different background texture,
			// loaded by setupScene through themeDirty.
			customColorEnabled = prefs.getBoolean("bg_custom_color", false);
			themeDirty = true;
			state = RenderState.Setup;
		} else if(key.equals("bg_custom_color1")) {
			// Only the tint changes; onRender applies it every frame, so no rebuild is needed.
			bgColor = prefs.getInt("bg_custom_color1", Color.LTGRAY);
			bgRed = Color.red(bgColor) / 255f;
			bgGreen = Color.green(bgColor) / 255f;
			bgBlue = Color.blue(bgColor) / 255f;
		} else if(key.equals("time_show")) {
			timeShow = prefs.getBoolean("time_show", false);
		} else if(key.equals("time_second")) {
			timeSecond = prefs.getBoolean("time_second", false);
		} else if(key.equals("time_24")) {
			time24 = prefs.getBoolean("time_24", true);
		} else if(key.equals("time_single")) {
			timeSingle = prefs.getBoolean("time_single", false);
		} else if(key.equals("time_color")) {
			timeColor = prefs.getInt("time_color", Color.WHITE);
			// The color reaches the clock only in createObjects, hence the rebuild.
			state = RenderState.Setup;
		} else if(key.equals("moon_movement")) {
			moonMovement = Float.valueOf(prefs.getString("moon_movement", "150"));
		} else if(key.equals("cloud_speed")) {
			cloudSpeed = Float.valueOf(prefs.getString("cloud_speed", "1"));
		} else if(key.equals("bird_show")) {
			birdShow = prefs.getBoolean("bird_show", true);
		} else if(key.equals("bird_speed")) {
			birdSpeed = Float.valueOf(prefs.getString("bird_speed", "1"));
		} else if(key.equals("bird_number")) { // re-setup sprites
			birdNumber = Integer.valueOf(prefs.getString("bird_number", "6"));
			// Rebuilding reallocates the bird array at the new size.
			state = RenderState.Setup;
		} else if(key.equals("bird_frequency")) {
			birdFrequency = Integer.valueOf(prefs.getString("bird_frequency", "20"));
			state = RenderState.Setup;
		} else if(key.equals("star_show")) {
			starShow = prefs.getBoolean("star_show", true);
			// Clearing starTouched makes the next frame start the continuous rain again when stars
			// are shown and touch mode is off.
			starTouched = false;
		} else if(key.equals("star_touch")) {
			starTouch = prefs.getBoolean("star_touch", false);
			starTouched = false;
		} else if(key.equals("mountain_show")) {
			mountainShow = prefs.getBoolean("mountain_show", true);
		} else if(key.equals("mountain_move")) { // re-setup sprites
			mountainMove = prefs.getBoolean("mountain_move", true);
			// Rebuilding puts the mountain bar back at its start position, since its target stops
			// following the scroll when movement is off.
			state = RenderState.Setup;
		} else if(key.equals("element_show")) {
			elementShow = prefs.getBoolean("element_show", true);
		} else if(key.equals("element_anime")) { // re-setup sprites
			elementAnime = prefs.getBoolean("element_anime", true);
			state = RenderState.Setup;
		} else if(key.equals("element_speed")) {
			elementSpeed = Float.valueOf(prefs.getString("element_speed", "1"));
		}
	}
	
	/** Creates the scene. A setting that changes meanwhile waits for it, so its Setup is kept. **/
	public synchronized void setupScene() {
		// Dirty flags are cleared and the reloads happen here, on the rendering path, rather than
		// in the preference callback.
		if(qualityDirty) {
			qualityDirty = false;
			themeManager.reloadForResolution(prefs.getBoolean("quality", false));
		}
		if(themeDirty) {
			themeDirty = false;
			if(customColorEnabled)
				themeManager.loadBackground("Custom", prefs.getBoolean("quality", false));
			else
				themeManager.loadBackground(prefs.getString("theme", "Violet"), prefs.getBoolean("quality", false));
		}
		themeManager.setFiltering(prefs.getBoolean("smooth", true));
		
		// setup screen width and height
		ScreenInfo.setSize(800, 480);

		// create camera																
		if (camera == null)
			camera = new OrthographicCamera(ScreenInfo.getWidth(), ScreenInfo.getHeight());

		// The camera and batch survive rebuilds; only the viewport and projection are refreshed
		// from ScreenInfo.
		camera.viewportWidth = ScreenInfo.getWidth();
		camera.viewportHeight = ScreenInfo.getHeight();

		// Centering the camera on half width and height puts world (0,0) at the bottom-left of the
		// screen, which the positions in createObjects assume.
		camera.position.set(ScreenInfo.getWidth() / 2, ScreenInfo.getHeight() / 2, 0);

		camera.update();

		if (batch == null)
			batch = new SpriteBatch();

		// Set after camera.update so the batch uses the refreshed combined matrix.
		batch.setProjectionMatrix(camera.combined);
		
		// set up objects
		createObjects();
		
		started = true;
		// Running lets onRender draw and updateParallax move targets; both skip the scene while in
		// Setup.
		state = RenderState.Running;
	}
	
	/** Check device orientation **/
	private void checkOrientation() {
		// Compares the stored orientation before and after refreshing it from the configuration; a
		// change sets Setup so the next frame rebuilds every sprite for the new layout.
		Boolean wasLandscape = ScreenInfo.landscape;
		ScreenInfo.setLandscape(service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

		if(ScreenInfo.landscape != wasLandscape)
			state = RenderState.Setup;
	}
	
	/** Create all the objects **/
	private void createObjects() {
		transform = new Matrix4();
		
		// The clock is centered horizontally, and vertically at half height in landscape or five
		// eighths in portrait, e.g. a height of 800 gives 500.
		timeDisplay = new ClockText(ScreenInfo.getWidth() / 2f, ScreenInfo.landscape ? ScreenInfo.getHeight() / 2f : ScreenInfo.getHeight() / 8f * 5f);
		// Clock color channels are fixed here from timeColor, scaling 0..255 to 0..1.
		timeDisplay.red = Color.red(timeColor) / 255f;
		timeDisplay.green = Color.green(timeColor) / 255f;
		timeDisplay.blue = Color.blue(timeColor) / 255f;
		
		// sky background 
		background = new SlowSlideSprite(ScreenInfo.getWidth() / 2f - ScreenInfo.getSceneSize() / 2f, ScreenInfo.landscape ? ScreenInfo.getHeight() - ScreenInfo.getSceneSize() : 0f, ScreenInfo.getSceneSize(), ScreenInfo.getSceneSize());
		
		// moon
		moon = new SoftEaseSprite(ScreenInfo.getWidth() / 2f - 180, ScreenInfo.landscape ? ScreenInfo.getHeight() / 2f - 170 : ScreenInfo.getHeight() / 8f * 5f - 170, 340, 340);
		
		// mountains (small)
		mountain = new QuickEaseSprite(ScreenInfo.getWidth() / 2f - ScreenInfo.getSceneSize() / 2f, ScreenInfo.landscape ? -160 : 0, ScreenInfo.getSceneSize(), 310);
		
		// panel A
		cloudLayer = new SlowEaseSprite(ScreenInfo.getWidth() / 2f - ScreenInfo.getSceneSize() / 2f, ScreenInfo.landscape ? ScreenInfo.getHeight() / 2f - 500 : ScreenInfo.getHeight() / 2f - 280, ScreenInfo.getSceneSize(), 592);

		// panel B
		mountainLayer = new FastEaseSprite(ScreenInfo.getWidth() / 2f - ScreenInfo.getSceneSize() / 2f, ScreenInfo.landscape ? -275 : 0, ScreenInfo.getSceneSize(), 550);
		
		// A new unseeded Random on each rebuild gives a fresh cloud, bird and element layout every
		// setup.
		Random r = new Random();
		float x, y, width, height, mx, spr;

		// clouds
		r.nextInt(2); // result unused
		// Each cloud starts at a random x across the width and a random y between 50 and 50 +
		// height / 3, e.g. 50 to 210 for a height of 480; width and height are that cloud's fixed
		// size.
		x = r.nextFloat() * ScreenInfo.getWidth();
		y = r.nextFloat() * (ScreenInfo.getHeight() / 3f) + 50f;
		clouds = new WrapSprite[5];
		width = 215;
		height = 231;
		clouds[0] = new WrapSprite(x, y, width, height, ScreenInfo.getWidth(), ScreenInfo.getHeight());
		clouds[0].sprite = themeManager.cloudRegionA;
		
		x = r.nextFloat() * ScreenInfo.getWidth();
		y = r.nextFloat() * (ScreenInfo.getHeight() / 3f) + 50f;
		width = 268;
		height = 192;
		clouds[1] = new WrapSprite(x, y, width, height, ScreenInfo.getWidth(), ScreenInfo.getHeight());
		clouds[1].sprite = themeManager.cloudRegionB;
		
		x = r.nextFloat() * ScreenInfo.getWidth();
		y = r.nextFloat() * (ScreenInfo.getHeight() / 3f) + 50f;
		width = 240;
		height = 117;
		clouds[2] = new WrapSprite(x, y, width, height, ScreenInfo.getWidth(), ScreenInfo.getHeight());
		clouds[2].sprite = themeManager.cloudRegionC;
		
		x = r.nextFloat() * ScreenInfo.getWidth();
		y = r.nextFloat() * (ScreenInfo.getHeight() / 3f) + 50f;
		width = 200;
		height = 153;
		clouds[3] = new WrapSprite(x, y, width, height, ScreenInfo.getWidth(), ScreenInfo.getHeight());
		clouds[3].sprite = themeManager.cloudRegionD;
		
		x = r.nextFloat() * ScreenInfo.getWidth();
		y = r.nextFloat() * (ScreenInfo.getHeight() / 3f) + 50f;
		width = 258;
		height = 139;
		clouds[4] = new WrapSprite(x, y, width, height, ScreenInfo.getWidth(), ScreenInfo.getHeight());
		clouds[4].sprite = themeManager.cloudRegionE;
		
		// Each cloud gets a random direction (mx is 1 or -1) and speed 10 to 50; startPos and
		// location are copied from the bounds the constructor set, and speed keeps the initial
		// velocity.
		for(int ix = 0; ix < clouds.length;ix++) {
			mx = r.nextInt(2) == 0 ? 1 : -1;
			clouds[ix].startPos.set(clouds[ix].bounds.x, clouds[ix].bounds.y);
			clouds[ix].location.x = clouds[ix].startPos.x; clouds[ix].location.y = clouds[ix].startPos.y;
			clouds[ix].velocity.set(mx * (r.nextFloat() * 40 + 10), 0);
			clouds[ix].speed.set(clouds[ix].velocity);
		}
		
		// birds
		birds = new ScrollingSprite[birdNumber];
		// All birds share an x velocity of 20 and one y, a quarter of the height plus up to 20, so
		// they fly as one flock.
		mx = 20;
		width = height = 32;
		y = r.nextFloat() * 20 + ScreenInfo.getHeight() / 4f;
		for(int ix = 0; ix < birds.length; ix++) {
			r.nextInt(2); // result unused
			// Birds start off the left edge 40 apart: with width 32, bird 0 is at -32, bird 1 at
			// -72, bird 2 at -112.
			x = -40 * ix - width;
			birds[ix] = new ScrollingSprite(x, y, width, height, ScreenInfo.getWidth(), ScreenInfo.getHeight());
			birds[ix].startPos.set(birds[ix].bounds.x, birds[ix].bounds.y);
			birds[ix].location.x = birds[ix].startPos.x; birds[ix].location.y = birds[ix].startPos.y;
			// Vertical speed is random between 5 and 10 per bird.
			birds[ix].velocity.set(mx, r.nextFloat() * 5 + 5);
			birds[ix].speed.set(birds[ix].velocity);
			// A random elapsed offsets each bird's wing frame, since onRender picks the key frame
			// from elapsed.
			birds[ix].elapsed = r.nextFloat() * 10;
			birds[ix].delay = birdFrequency;
		}
		
		// element
		elements = new BouncingSprite[12];
		for(int ix = 0; ix < elements.length; ix++) {
			spr = (r.nextFloat() * 0.6f + 0.4f) * 20; // 8px to 20px
			elements[ix] = new BouncingSprite(r.nextFloat() * ScreenInfo.getWidth(), r.nextFloat() * ScreenInfo.getHeight(), spr, spr, ScreenInfo.getWidth(), ScreenInfo.getHeight());
			elements[ix].startPos.set(elements[ix].bounds.x, elements[ix].bounds.y);
			elements[ix].location.x = elements[ix].startPos.x; elements[ix].location.y = elements[ix].startPos.y;
			// Velocity components are random in -0.5 to 0.5 so elements drift slowly in any
			// direction; delay is random from 0 to 10.
			elements[ix].velocity.set(r.nextFloat() - 0.5f, r.nextFloat() - 0.5f);
			elements[ix].speed.set(elements[ix].velocity);
			elements[ix].delay = r.nextFloat() * 10;
			elements[ix].looping = elementAnime;
		}
	}

	/** Called when the wp is rendered. */
	@Override
	public void onRender() {
		// if wallpaper isn't setup or is dirty..
		if (state == RenderState.Setup) {
			// setupScene switches state to Running, so the same frame goes on to draw the new
			// scene.
			setupScene();
		}

		if (state == RenderState.Running) {
			// clear the screen to black
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
						
			// The background is drawn in its own batch pass with blending off, so its pixels
			// replace the cleared screen; blending is turned back on for every later layer.
			batch.disableBlending();
			batch.begin();
			// The custom color tints the background through the batch color, which is reset to
			// white afterwards so later sprites are untinted.
			if(customColorEnabled)
				batch.setColor(bgRed, bgGreen, bgBlue, 1f);
			background.update(); background.draw(batch, themeManager.bgRegion);
			batch.setColor(1f, 1f, 1f, 1f);
			batch.end();
			batch.enableBlending();
			batch.begin();
			if(starShow) {
				// The continuous effect is started once after each mode change; in touch mode each
				// new touch restarts the touch effect from the top-left corner (0, height).
				if(!starTouched) { starTouched = true; if(!starTouch) rainEffect.start(); }
				if(starTouch) {
					if(Gdx.input.justTouched()) {
						rainEffectTouch.setPosition(0, ScreenInfo.getHeight());
						rainEffectTouch.start();
					}
					rainEffectTouch.update(Gdx.graphics.getDeltaTime());
					rainEffectTouch.draw(batch);
				} else {
					rainEffect.setPosition(0, ScreenInfo.getHeight());
					rainEffect.update(Gdx.graphics.getDeltaTime());
					rainEffect.draw(batch);
				}
			}
			// Clock options are copied every frame, so changing them needs no rebuild.
			if(timeShow) {
				timeDisplay.showSeconds = timeSecond;
				timeDisplay.use24Hour = time24;
				timeDisplay.noLeadingZero = timeSingle;
				timeDisplay.updateTime(themeManager.tahomaLargeFont, themeManager.tahomaSmallFont); // update time text
				timeDisplay.draw(batch, themeManager.tahomaLargeFont, themeManager.tahomaSmallFont);
			}
			// Layers are drawn back to front after the stars and clock: moon, cloud panel,
			// mountain panel, birds, mountain bar, clouds, then bouncing elements.
			moon.update(); moon.draw(batch, themeManager.moonRegion);
			cloudLayer.update(); mountainLayer.update();
			cloudLayer.draw(batch, themeManager.panelRegionA);
			mountainLayer.draw(batch, themeManager.panelRegionB);
			if(birdShow) {
				for(int ix = 0; ix < birds.length;ix++) {
					// Speed settings scale the frame's delta time, so birdSpeed 2 moves birds
					// twice as far per frame; the looping wing frame comes from each bird's
					// elapsed.
					birds[ix].update(Gdx.graphics.getDeltaTime() * birdSpeed); birds[ix].draw(batch, themeManager.birdAnimation.getKeyFrame(birds[ix].elapsed, true));
				}
			}
			// The bar is updated even when hidden, so it keeps easing toward its target and shows
			// in place when turned back on.
			mountain.update(); if(mountainShow) mountain.draw(batch, themeManager.barRegion);
			for(int ix = 0; ix < clouds.length;ix++) { clouds[ix].update(Gdx.graphics.getDeltaTime() * cloudSpeed); clouds[ix].draw(batch); }
			if(elementShow) {
				for(int ix = 0; ix < elements.length; ix++) {
					// Each element's pulseTime picks its looping shine frame.
					elements[ix].update(Gdx.graphics.getDeltaTime() * elementSpeed); elements[ix].draw(batch, themeManager.shineAnimation.getKeyFrame(elements[ix].pulseTime, true));
				}
			}
			batch.end();
			
			// logic for limiting frames per second
			try {
				// Time since the previous frame ended includes this frame's drawing; only the rest
				// of frameDelay is slept, e.g. a 33 ms delay with 12 ms spent sleeps 21 ms, and a
				// slow frame does not sleep at all.
				elapsedTime = System.currentTimeMillis() - lastFrameTime;
				if (elapsedTime < frameDelay) {
					Thread.sleep(frameDelay - elapsedTime);
					// lastFrameTime is taken after the sleep in both branches, so the next
					// measurement starts here.
					lastFrameTime = System.currentTimeMillis();
				} else {
					lastFrameTime = System.currentTimeMillis();
				}
			} catch (Throwable x) {
				x.printStackTrace();
			}
		}
	}
	
	/** Called when wp is scrolled. */
	@Override
	public void updateParallax(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		// Targets move only while Running, because the sprites are created during the first setup.
		if (state == RenderState.Running) {
			if(isPreview) {
				// In the preview the scene stays centered: when the scene is wider than the screen
				// the offset is negative, half the overflow.
				sceneOffset = (ScreenInfo.getWidth() - ScreenInfo.getSceneSize()) / 2f;
				// The sky follows at 0.4 of the offset, slower than the panels, which gives the
				// layers depth.
				background.target.x = sceneOffset * 0.4f;
				moon.target.x = ScreenInfo.getWidth() / 2 - 180f;
				cloudLayer.target.x = sceneOffset; mountainLayer.target.x = sceneOffset;
				if(mountainMove)
					mountain.target.x = sceneOffset;
			} else {
				// sceneOffset runs from 0 on the first page to width - sceneSize on the last.
				sceneOffset = (ScreenInfo.getWidth() - ScreenInfo.getSceneSize()) * xOffset;
				// A zero offset, as at xOffset 0 or when the scene is exactly as wide as the
				// screen, leaves every target unchanged.
				if(sceneOffset != 0) {
					background.target.x = sceneOffset * 0.4f;
					// Moon and clock shift against the scroll by (0.5 - xOffset) * moonMovement,
					// e.g. xOffset 0.25 with 150 gives +37.5.
					moon.target.x = ScreenInfo.getWidth() / 2 - 180f + (0.5f - xOffset) * moonMovement;
					timeDisplay.targetPosition.x = ScreenInfo.getWidth() / 2 + (0.5f - xOffset) * moonMovement;
					cloudLayer.target.x = sceneOffset; mountainLayer.target.x = sceneOffset;
					if(mountainMove)
						mountain.target.x = sceneOffset;
				}
			}
		}
	}

	/** Called when the surface is resized. */
	@Override
	public void onResize(int width, int height) {
		Log.v("MysticNightLW", "resize");
		// A flip detected here triggers a rebuild on the next frame.
		checkOrientation();
	}

	/** Called when wp is resumed. */
	@Override
	public void onResume() {
		Log.v("MysticNightLW", "resume");
	}

	/** Called when wp is paused. */
	@Override
	public void onPause() {
		Log.v("MysticNightLW", "pause");
	}

	/** Called when wp is destroyed. */
	@Override
	public void onDispose() {
		Log.v("MysticNightLW", "dispose");
		// Setting changes stop before the textures, batch and both particle effects are released;
		// each is disposed only if it was created.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		try {
			if(themeManager.itemTexture != null)
				themeManager.itemTexture.dispose();
			if(themeManager.item2Texture != null)
				themeManager.item2Texture.dispose();
			if(themeManager.bgTexture != null)
				themeManager.bgTexture.dispose();
			if(batch != null)
				batch.dispose();
			if(rainEffectTouch != null)
				rainEffectTouch.dispose();
			if(rainEffect != null)
				rainEffect.dispose();
		} catch (Exception e) {
			
		}
	}
}
