/*
 * Times five frames and checks that the average is padded to the power_fps rate: at least 40 ms at
 * 25 fps, and at least 66 ms after the preference is set to 15.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameRateTest {

	private static long frameMillis(WallpaperHost host) {
		long start = System.nanoTime();
		host.frames(5);
		// The millisecond average is truncated, so the bounds are whole values: 1000/25 is 40 and
		// 1000/15 is 66.
		return (System.nanoTime() - start) / 5 / 1000000;
	}

	@Test
	public void eachFrameIsPaddedToTheChosenRate() {
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
		long ms = frameMillis(host);
		assertTrue(ms + " ms at 25 fps", ms >= 40);
		WallpaperHost.prefs().edit().putString("power_fps", "15").commit();
		ms = frameMillis(host);
		assertTrue(ms + " ms at 15 fps", ms >= 66);
	}
}
