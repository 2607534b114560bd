/*
 * Stand-in for libGDX's live-wallpaper application (the GL host), which needs a device's OpenGL
 * surface. It runs the listener as libGDX does, on the main looper; its GL draws nothing, and
 * Gdx.files is gdx-backend-android's DefaultAndroidFiles over the service's assets.
 */
package com.badlogic.gdx.backends.android;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class LiveWallpaperApplication implements InvocationHandler {
	static {
		GdxNativesLoader.load();
	}

	/** Time between two frames, as a display's refresh would give it. */
	static final long FRAME_MILLIS = 16;

	final ContextWrapper context;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable frame = this::renderFrame;
	ApplicationListener listener;
	int width, height, lastId;
	boolean created, visible, paused, touched, justTouched;
	long lastFrameNanos;
	float deltaTime;

	public LiveWallpaperApplication(ContextWrapper context) {
		this.context = context;
	}

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration configuration, boolean wallpaper) {
		this.listener = listener;
		Gdx.app = proxy(Application.class);
		Gdx.graphics = proxy(Graphics.class);
		Gdx.input = proxy(Input.class);
		Gdx.gl = Gdx.gl20 = proxy(GL20.class);
		Gdx.files = new DefaultAndroidFiles(context.getAssets(), context, false);
	}

	/** The listener is created once the surface has a size, then resized with it. */
	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		if (!created) {
			listener.create();
			created = true;
			lastFrameNanos = System.nanoTime();
		}
		listener.resize(width, height);
		schedule();
	}

	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (!created) return;
		if (visible && paused) {
			paused = false;
			listener.resume();
			lastFrameNanos = System.nanoTime();
		} else if (!visible && !paused) {
			paused = true;
			listener.pause();
		}
		schedule();
	}

	public void onTouch() {
		touched = true;
	}

	public void onDestroy() {
		visible = false;
		handler.removeCallbacks(frame);
		if (!created) return;
		if (!paused) listener.pause();
		listener.dispose();
		created = false;
	}

	void schedule() {
		handler.removeCallbacks(frame);
		if (created && visible) handler.postDelayed(frame, FRAME_MILLIS);
	}

	void renderFrame() {
		long now = System.nanoTime();
		deltaTime = (now - lastFrameNanos) / 1e9f;
		lastFrameNanos = now;
		justTouched = touched;
		touched = false;
		listener.render();
		schedule();
	}

	@SuppressWarnings("unchecked")
	<T> T proxy(Class<T> type) {
		return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
	}

	/** Answers for Gdx.app, graphics, input and gl: every other call does nothing and returns zero. */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "getWidth": case "getBackBufferWidth": return width;
		case "getHeight": case "getBackBufferHeight": return height;
		case "getDeltaTime": return deltaTime;
		case "getGL20": return Gdx.gl20;
		case "justTouched": return justTouched;
		case "getType": return Application.ApplicationType.Android;
		// Ids simply count up from 1, whereas a real GL driver picks its own.
		case "glCreateShader": case "glCreateProgram": return ++lastId;
		// Any shader query answers 1, so every compile passes, whereas a real GL reports the
		// actual status.
		case "glGetShaderiv": ((IntBuffer)args[2]).put(0, 1); return null;
		case "glGetProgramiv": if ((Integer)args[1] == GL20.GL_LINK_STATUS) ((IntBuffer)args[2]).put(0, 1); return null;
		case "hashCode": return System.identityHashCode(proxy);
		case "equals": return proxy == args[0];
		case "toString": return "LiveWallpaperApplication";
		}
		Class<?> type = method.getReturnType();
		// So Input.getX and getY read 0, whereas a real device reports the touch position.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
