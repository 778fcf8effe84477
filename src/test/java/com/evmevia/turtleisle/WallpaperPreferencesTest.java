/*
 * Tests WallpaperPreferences against the Robolectric default shared preferences. Each case writes
 * keys into mStore, builds a WallpaperPreferences around a RecordingListener, and checks its
 * flags, the texture and object path lists by slot index, and the calls the listener records. Keys
 * committed after construction still reach the listener, so whether a commit comes before or after
 * prefs() decides what is tested. The default time zone is captured when the class loads and put
 * back after each test.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferencesTest {
	/**
	 * Read once at class load, before any test can change the default zone.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();

	/**
	 * Records each callback as one string such as "updateTexture 22 textures/sky_evening.jpg",
	 * which the asserts match exactly.
	 */
	private final RecordingListener mListener = new RecordingListener();
	private final SharedPreferences mStore = WallpaperHost.prefs();

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	private WallpaperPreferences prefs() {
		return new WallpaperPreferences(mListener, RuntimeEnvironment.getApplication(), mStore);
	}

	/**
	 * Turns the clock off and stores the time name in one commit before building, so getTimeType
	 * follows the stored choice.
	 */
	private WallpaperPreferences chosenTime(String time) {
		mStore.edit().putBoolean("time_auto_change", false).putString("time_of_day", time).commit();
		return prefs();
	}

	@Test
	public void theClockGivesTheTimeOfDayByHourBands() {
		// Hours and types pair by index: 5 is night, 6 and 9 morning, 10 and 17 day, 18 and 21
		// evening, 22 night, so each pair straddles the edge between two bands.
		int[] hours = { 5, 6, 9, 10, 17, 18, 21, 22 };
		int[] types = { WallpaperPreferences.NIGHT_TYPE, WallpaperPreferences.MORNING_TYPE,
				WallpaperPreferences.MORNING_TYPE, WallpaperPreferences.DAY_TYPE, WallpaperPreferences.DAY_TYPE,
				WallpaperPreferences.EVENING_TYPE, WallpaperPreferences.EVENING_TYPE,
				WallpaperPreferences.NIGHT_TYPE };
		for (int i = 0; i < hours.length; i++) {
			SettingsReachWallpaperTest.setLocalHour(hours[i]);
			// A new instance per hour, so each read starts from the hour just set.
			assertEquals("hour " + hours[i], types[i], prefs().getTimeType());
		}
	}

	@Test
	public void withoutTheClockTheChosenTimeOrDayIsUsed() {
		mStore.edit().putBoolean("time_auto_change", false).commit();
		WallpaperPreferences prefs = prefs();
		// With the clock off and no time_of_day stored, day is used, and texture slot 22 holds the
		// sky.
		assertEquals(WallpaperPreferences.DAY_TYPE, prefs.getTimeType());
		assertEquals("textures/sky_day.jpg", prefs.getDefaultTexturesPath().get(22));
		// Committed to the existing instance, so the listener must get an updateTexture for slot
		// 22.
		mStore.edit().putString("time_of_day", "evening").commit();
		assertEquals(WallpaperPreferences.EVENING_TYPE, prefs.getTimeType());
		assertTrue(mListener.calls.contains("updateTexture 22 textures/sky_evening.jpg"));
	}

	@Test
	public void nothingStoredMeansEveryElementOnAtFullDensity() {
		// With nothing stored every flag is true, density is 4 as palms_4 and grass_4 show, and
		// the power fps reported is 25.
		WallpaperPreferences prefs = prefs();
		assertTrue(prefs.isFishesEnabled && prefs.isCoralsEnabled && prefs.isTurtle1Enabled
				&& prefs.isTurtle2Enabled && prefs.isTurtle3Enabled && prefs.isStarsEnabled && prefs.isCrabEnabled
				&& prefs.isBubblesEnabled && prefs.isRaysEnabled && prefs.isIsleEnabled && prefs.isRockEnabled
				&& prefs.isLighthouseEnabled && prefs.isPlaneEnabled && prefs.isPalmsEnabled
				&& prefs.isPlantsEnabled && prefs.isBirdsEnabled && prefs.autoFillFish());
		assertEquals("textures/palms_4.png", prefs.getDefaultTexturesPath().get(20));
		assertEquals("textures/grass_4.png", prefs.getDefaultTexturesPath().get(0));
		// The fps is reported through the listener, not returned.
		prefs.updatePowerFps();
		assertTrue(mListener.calls.contains("updatePowerFps 25"));
	}

	@Test
	public void turtleKeysAreCrossed() {
		// The underwater_turtle_3 key switches turtle 1 off, so texture slot 14 and object slot 20
		// go null while object slot 22 keeps turtle_3_1; the underwater_turtle_1 key later
		// switches turtle 3 off and disposes object 22.
		mStore.edit().putBoolean("underwater_turtle_3", false).commit();
		WallpaperPreferences prefs = prefs();
		assertFalse(prefs.isTurtle1Enabled);
		assertTrue(prefs.isTurtle3Enabled);
		assertNull(prefs.getDefaultTexturesPath().get(14));
		assertNull(prefs.getDefaultObjectsPath().get(20));
		assertEquals("models/turtle_3_1.g3dt", prefs.getDefaultObjectsPath().get(22));
		mStore.edit().putBoolean("underwater_turtle_1", false).commit();
		assertFalse(prefs.isTurtle3Enabled);
		assertTrue(mListener.calls.contains("disposeObject 22"));
	}

	@Test
	public void lighthouseShinesOnlyAtNightWithIsleLighthouseAndShineOn() {
		WallpaperPreferences prefs = chosenTime("night");
		assertTrue(prefs.isLighthouseLightEnabled);
		assertEquals("textures/lighthouse_light.png", prefs.getDefaultTexturesPath().get(38));
		mStore.edit().putBoolean("isle_lighthouse_shines", false).commit();
		assertFalse(prefs.isLighthouseLightEnabled);
		// The dispose of slot 38 must be the latest listener call.
		assertEquals("disposeTexture 38", mListener.calls.get(mListener.calls.size() - 1));
		// With the isle off, both the lighthouse and its light are off even though shine is on.
		mStore.edit().putBoolean("isle_lighthouse_shines", true).putBoolean("isle", false).commit();
		assertFalse(prefs.isLighthouseLightEnabled);
		assertFalse(prefs.isLighthouseEnabled);

		// By day the light stays off and slot 38 is null even with the isle and lighthouse on.
		prefs = chosenTime("day");
		mStore.edit().putBoolean("isle", true).commit();
		assertTrue(prefs.isLighthouseEnabled);
		assertFalse(prefs.isLighthouseLightEnabled);
		assertNull(prefs.getDefaultTexturesPath().get(38));
	}

	@Test
	public void raysTakeTheNightVariantByDay() {
		// Slot 37 holds the rays: day takes the night texture, evening its own.
		assertEquals("textures/rays_night.png", chosenTime("day").getDefaultTexturesPath().get(37));
		assertEquals("textures/rays_evening.png", chosenTime("evening").getDefaultTexturesPath().get(37));
		// Switching the evening instance to day must send rays_night and never rays_day.
		mStore.edit().putString("time_of_day", "day").commit();
		assertTrue(mListener.calls.contains("updateTexture 37 textures/rays_night.png"));
		assertFalse(mListener.calls.contains("updateTexture 37 textures/rays_day.png"));
	}

	@Test
	public void densityEntryZeroMeansOff() {
		// A density of "0" turns plants off and nulls slot 0 in both lists; palms at "0" dispose
		// texture 20 and object 27, and "3" brings back palms_3.
		mStore.edit().putString("isle_plants_density", "0").commit();
		WallpaperPreferences prefs = prefs();
		assertFalse(prefs.isPlantsEnabled);
		assertNull(prefs.getDefaultTexturesPath().get(0));
		assertNull(prefs.getDefaultObjectsPath().get(0));
		mStore.edit().putString("isle_palms_density", "0").commit();
		assertFalse(prefs.isPalmsEnabled);
		assertTrue(mListener.calls.containsAll(java.util.Arrays.asList("disposeTexture 20", "disposeObject 27")));
		mStore.edit().putString("isle_palms_density", "3").commit();
		assertTrue(prefs.isPalmsEnabled);
		assertTrue(mListener.calls.contains("updateTexture 20 textures/palms_3.png"));
	}

	@Test
	public void disposedPreferencesNoLongerReachTheListenerOrTheClock() {
		mStore.edit().putBoolean("time_auto_change", false).commit();
		// After dispose, neither the crab change nor switching the clock back on may call the
		// listener or leave a receiver registered.
		prefs().dispose();
		mStore.edit().putBoolean("underwater_crab", false).putBoolean("time_auto_change", true).commit();
		assertTrue(mListener.calls.isEmpty());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void verticalOffsetIsStoredAndReadBack() {
		WallpaperPreferences prefs = prefs();
		assertEquals(0f, prefs.getVerticalOffset(), 0);
		// A fresh instance reads the stored value back, while nothing stored reads as 0.
		prefs.storeVerticalOffset(-123.5f);
		assertEquals(-123.5f, prefs().getVerticalOffset(), 0);
	}
}
