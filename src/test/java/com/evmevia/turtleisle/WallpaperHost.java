package com.evmevia.turtleisle;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.DrawnLog;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Plays Android's part for the wallpaper: starts the service and its engine on a 1080x1920 surface,
 * advances frames with the main looper's clock and sends offsets and touches.
 */
class WallpaperHost {
	static final int WIDTH = 1080;
	static final int HEIGHT = 1920;
	static final long FRAME = 16;

	final LiveWallpaperService service;
	final WallpaperService.Engine engine;

	WallpaperHost() {
		this(false);
	}

	WallpaperHost(boolean preview) {
		service = Robolectric.setupService(LiveWallpaperService.class);
		engine = service.onCreateEngine();
		attach(engine, preview);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication());
	}

	/**
	 * Gives the engine the system's attachment, as far as Engine.isPreview reads it.
	 */
	private static void attach(WallpaperService.Engine engine, boolean preview) {
		try {
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			Object wrapper = ((sun.misc.Unsafe) f.get(null)).allocateInstance(Class.forName(
					"android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
			ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
			ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Advances the clock by that many frames and returns what they drew.
	 */
	List<String> frames(int count) {
		DrawnLog.take();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME * count));
		return DrawnLog.take();
	}

	/**
	 * Advances the clock by that many frames and returns what the last one drew.
	 */
	List<String> lastFrame(int count) {
		if (count > 1) {
			frames(count - 1);
		}
		return frames(1);
	}

	/**
	 * Index of the first entry from that index on which starts with the prefix, or -1.
	 */
	static int indexOf(List<String> drawn, String prefix, int from) {
		for (int i = from; i < drawn.size(); i++) {
			if (drawn.get(i).startsWith(prefix)) {
				return i;
			}
		}
		return -1;
	}

	void offset(float xOffset) {
		engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, 0, 0);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Screen pixel (top-left origin) at which the camera shows a world point.
	 */
	float[] project(Vector3 point) {
		PerspectiveCamera camera = motion().camera;
		Vector3 dir = new Vector3(camera.direction).nor();
		Vector3 right = new Vector3(dir).crs(camera.up).nor();
		Vector3 up = new Vector3(right).crs(dir);
		Vector3 v = new Vector3(point).sub(camera.position);
		float depth = v.dot(dir);
		float tan = (float) Math.tan(Math.toRadians(camera.fieldOfView / 2));
		float ndcX = v.dot(right) / depth / (tan * WIDTH / HEIGHT);
		float ndcY = v.dot(up) / depth / tan;
		return new float[] { (ndcX + 1) * WIDTH / 2, (1 - ndcY) * HEIGHT / 2 };
	}

	void tap(Vector3 point) {
		float[] p = project(point);
		tap(p[0], p[1]);
	}

	GLWallpaper wallpaper() {
		return ReflectionHelpers.getField(engine, "mWallpaper");
	}

	SceneMotionController motion() {
		return ReflectionHelpers.getField(wallpaper(), "mMotionController");
	}

	<T> T scene(String field) {
		return ReflectionHelpers.getField(wallpaper(), field);
	}
}
