/*
 * Runs the wallpaper through one scripted session and prints what it draws instead of asserting
 * anything. The session prints the first frame, the last frame after about three seconds, the
 * camera x at five home-screen offsets, and a tap on the crab with whether the crab then runs, and
 * finally hides and destroys the engine. Every step uses one WallpaperHost, so each frame count
 * moves the same main-looper clock further on.
 */
package com.evmevia.turtleisle;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start: Android's part only. Run with mvn -q test -Dtest=StartWallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

	@Test
	public void start() {
		WallpaperHost host = new WallpaperHost();
		print("first frame", host.frames(1));
		// 3000 / 16 is 187 frames, so the clock moves 2992 ms, and only the calls of the 187th
		// frame are printed.
		print("last frame after 3 s", host.lastFrame(3000 / (int) WallpaperHost.FRAME));
		List<String> drawn = null;
		for (int i = 0; i <= 4; i++) {
			// The offsets run 0, 0.25, 0.5, 0.75 and 1, and each is drawn for one frame before the
			// camera x is read.
			host.offset(i / 4f);
			drawn = host.frames(1);
			System.out.println("home-screen offset " + i / 4f + ": camera x " + host.motion().camera.position.x);
		}
		print("last frame after scrolling across the home screens", drawn);
		host.offset(0.5f);
		host.tap(new Vector3(-1.503f, -1.662f, -6.306f));
		print("frame after a tap on the crab", host.frames(1));
		System.out.println("crab runs: " + ((com.evmevia.turtleisle.globject.scene.GLCrab) host.scene("mCrab")).isAnimation());
		host.engine.onVisibilityChanged(false);
		host.engine.onDestroy();
	}

	private static void print(String step, List<String> drawn) {
		System.out.println(step + ":");
		for (String entry : drawn) {
			System.out.println("  " + entry);
		}
	}
}
