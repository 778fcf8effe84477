/*
 * Robolectric tests that preference edits reach the running wallpaper. Each frame WallpaperHost
 * draws is recorded as strings such as "model <model> <texture>" or "decal <texture>", which
 * lastFrame returns. The tests cover object switches and densities, the loader image shown during
 * a slow update, the time of day from the clock or from the settings, and the fish auto-fill
 * spacing.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evmevia.turtleisle.globject.scene.fish.GLFishes;
import com.evmevia.turtleisle.globject.scene.fish.GLSingleFish;
import com.evmevia.turtleisle.globject.scene.turtle.GLSingleTurtle;
import com.evmevia.turtleisle.globject.scene.turtle.GLTurtles;
import com.evmevia.turtleisle.globject.structure.GLObjects;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsReachWallpaperTest {
	/**
	 * The default zone is saved once so that each test can undo setLocalHour, which changes it for
	 * the whole JVM.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	/**
	 * Sets the default time zone so that the clock reads half past the given hour.
	 */
	static void setLocalHour(int hour) {
		long day = 24 * 3600000L;
		// Finds the offset that turns the current UTC time of day into hour:30. Adding a whole day
		// keeps the remainder positive. For example, at 10:00 UTC with hour 12: (43200000 +
		// 1800000 - 36000000 + 86400000) % 86400000 = 9000000, which is 2.5 h.
		long offset = (hour * 3600000L + 1800000L - System.currentTimeMillis() % day + day) % day;
		// Offsets over half a day become negative so they stay within ±12 h; for example, +20 h
		// becomes -4 h.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
	}

	private static boolean drawsPrefix(List<String> drawn, String prefix) {
		// Counts a match only when the entry starts with the prefix.
		return WallpaperHost.indexOf(drawn, prefix, 0) >= 0;
	}

	@Test
	public void switchesAndDensitiesLoadOrDisposeAfterTheDelay() {
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
		GLObjects objects = host.scene("mObjects");

		WallpaperHost.prefs().edit().putBoolean("underwater_crab", false).commit();
		// Once the crab is switched off it is no longer drawn within two frames, while its object
		// still reports isDraw. Only a frame later is it marked undrawn and texture 7 released.
		assertFalse(drawsPrefix(host.lastFrame(2), "model models/crab"));
		assertTrue(objects.get(GLObjects.OBJ_CRAB).isDraw());
		host.frames(1);
		assertFalse(objects.get(GLObjects.OBJ_CRAB).isDraw());
		assertEquals(null, objects.getTexture(7).getTexture());

		WallpaperHost.prefs().edit().putBoolean("underwater_crab", true).commit();
		// Switching the crab back on reloads its model and texture within four frames.
		assertTrue(host.lastFrame(4).contains("model models/crab.g3dt textures/crab.jpg"));

		WallpaperHost.prefs().edit().putString("isle_palms_density", "2").commit();
		// Density "2" selects the palms_2 texture, and "0" removes the palms at the next frame.
		assertTrue(host.lastFrame(4).contains("model models/palms.g3dt textures/palms_2.png"));
		WallpaperHost.prefs().edit().putString("isle_palms_density", "0").commit();
		assertFalse(drawsPrefix(host.lastFrame(1), "model models/palms"));
	}

	@Test
	public void theLoaderShowsWhileASlowUpdateWaits() {
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
		GLObjects objects = host.scene("mObjects");
		WallpaperHost.prefs().edit().putBoolean("isle_rock", false).commit();
		host.frames(3);
		// A download time of 600 on the rock object makes its reload slow. The loader image then
		// shows for two frames before the rock is drawn.
		ReflectionHelpers.setField(objects.get(GLObjects.OBJ_ROCK), "mDownloadTime", 600L);

		WallpaperHost.prefs().edit().putBoolean("isle_rock", true).commit();
		assertTrue(host.lastFrame(1).contains("image loader"));
		assertTrue(host.lastFrame(1).contains("image loader"));
		assertFalse(host.lastFrame(1).contains("image loader"));
		assertTrue(host.lastFrame(1).contains("model models/rock.g3dt textures/rock.jpg"));
	}

	@Test
	public void timeOfDayFollowsTheClockOrTheChoice() {
		setLocalHour(12);
		WallpaperHost host = new WallpaperHost();
		List<String> gl = new ArrayList<String>();
		// Replaces the engine's GL with one that records every call into gl.
		ReflectionHelpers.setField(host.engine, "mGl", TestGdx.gl(gl));
		List<String> drawn = host.lastFrame(5);
		assertTrue(drawn.contains("model models/sky.g3dt textures/sky_day.jpg"));
		assertFalse(drawn.contains("decal textures/moon.png"));

		setLocalHour(23);
		// The time-tick broadcast makes the wallpaper read the clock again. The night sky, ocean,
		// sun, moon and lighthouse light are then drawn.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		drawn = host.lastFrame(4);
		assertTrue(drawn.containsAll(Arrays.asList("model models/sky.g3dt textures/sky_night.jpg",
				"model models/ocean_far.g3dt textures/ocean_night.jpg", "decal textures/sun_night.png",
				"decal textures/moon.png", "decal textures/lighthouse_light.png")));
		gl.clear();
		host.frames(1);
		// The night ambient colour from GLLighting.updateAmbient is (0, 80/255, 200/255, 1).
		assertTrue(gl.contains("glLightModelfv 2899 [0.0, " + 80 / 255f + ", " + 200 / 255f + ", 1.0] 0"));
		GLTurtles turtles = host.scene("mTurtles");
		for (String turtle : new String[] { "mTurtle1", "mTurtle2", "mTurtle3" }) {
			// Each of the three turtles is switched to NIGHT_MODE.
			assertEquals(GLSingleTurtle.NIGHT_MODE, (int) ReflectionHelpers.getField(
					ReflectionHelpers.getField(turtles, turtle), "mMode"));
		}

		// Turning auto change off and choosing morning overrides the clock, so the moon and
		// lighthouse light are no longer drawn.
		WallpaperHost.prefs().edit().putBoolean("time_auto_change", false).putString("time_of_day", "morning").commit();
		drawn = host.lastFrame(4);
		assertTrue(drawn.containsAll(Arrays.asList("model models/sky.g3dt textures/sky_morning.jpg",
				"model models/rays_1.g3dt textures/rays_morning.png", "decal textures/sun_morning.png")));
		assertFalse(drawsPrefix(drawn, "decal textures/moon"));
		assertFalse(drawsPrefix(drawn, "decal textures/lighthouse_light"));
		gl.clear();
		host.frames(1);
		// The morning ambient colour is (1, 100/255, 125/255, 1).
		assertTrue(gl.contains("glLightModelfv 2899 [1.0, " + 100 / 255f + ", " + 125 / 255f + ", 1.0] 0"));
	}

	/**
	 * Sorts the positions of the drawn fish and returns the gap from each to the next. The last
	 * gap wraps around to the first. Adding length before taking the remainder keeps that gap
	 * positive: with length 400, positions 350 and 50 give (50 - 350 + 400) % 400 = 100.
	 */
	private static float[] gaps(List<GLSingleFish> fishes, int length) {
		List<Float> positions = new ArrayList<Float>();
		for (GLSingleFish fish : fishes) {
			if (fish.isDraw()) {
				positions.add(fish.pointPos);
			}
		}
		positions.sort(null);
		float[] gaps = new float[positions.size()];
		for (int i = 0; i < gaps.length; i++) {
			gaps[i] = (positions.get((i + 1) % gaps.length) - positions.get(i) + length) % length;
		}
		return gaps;
	}

	@Test
	public void autoFillSpreadsTheDrawnFishEvenlyWhenTheSetChanges() {
		WallpaperHost host = new WallpaperHost();
		host.frames(40);
		GLFishes fishes = host.scene("mFishes");
		List<GLSingleFish> list = ReflectionHelpers.getField(fishes, "mFishes");
		// The trajectory's minimum is 0, so its maximum equals the route length.
		int length = ((com.evmevia.turtleisle.globject.scene.fish.GLFishTrajectory) ReflectionHelpers
				.getField(fishes, "mTrajectory")).maximum;

		// Disabling fish 3 while auto-fill is on spreads the remaining eight fish evenly, each
		// length/8 apart.
		WallpaperHost.prefs().edit().putBoolean("fish_3_enable", false).commit();
		host.frames(3);
		float[] gaps = gaps(list, length);
		assertEquals(8, gaps.length);
		for (float gap : gaps) {
			assertEquals(length / 8f, gap, 0.01f);
		}

		// With auto-fill off, 40 frames let the fish drift, and re-enabling fish 3 does not spread
		// them again. The first gap then differs from length/9 by more than 0.5.
		WallpaperHost.prefs().edit().putBoolean("fish_auto_fill", false).commit();
		host.frames(40);
		WallpaperHost.prefs().edit().putBoolean("fish_3_enable", true).commit();
		host.frames(3);
		gaps = gaps(list, length);
		assertEquals(9, gaps.length);
		assertNotEquals(length / 9f, gaps[0], 0.5f);
	}
}
