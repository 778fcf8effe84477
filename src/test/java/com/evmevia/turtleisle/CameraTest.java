/*
 * Robolectric tests that drive the whole wallpaper through WallpaperHost. They check how
 * home-screen offsets, the camera preferences and vertical drags move the camera. Drags also
 * change the stored height, and a later start picks it up.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/**
	 * Sets the home-screen offset, draws one frame and reads the camera's x.
	 */
	private static float cameraX(WallpaperHost host, float offset) {
		host.offset(offset);
		host.frames(1);
		return host.motion().camera.position.x;
	}

	@Test
	public void homeScreenOffsetsPanTheCameraAndTurnTheIsland() {
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
		// Offsets map linearly onto x from -1.5 to 1.5: offset 0 gives -1.5, 0.5 gives 0 and 1
		// gives 1.5. posKoef follows the offset.
		assertEquals(-1.5f, cameraX(host, 0), 1e-4f);
		assertEquals(0f, host.motion().posKoef, 1e-4f);
		assertEquals(0f, cameraX(host, 0.5f), 1e-4f);
		assertEquals(1.5f, cameraX(host, 1), 1e-4f);
		assertEquals(1f, host.motion().posKoef, 1e-4f);
	}

	@Test
	public void previewKeepsTheCameraCentred() {
		WallpaperHost host = new WallpaperHost(true);
		host.frames(4);
		assertEquals(0f, cameraX(host, 0), 1e-4f);
	}

	@Test
	public void cameraSettingsSetModeDirectionAndZoom() {
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
		// A preference committed while the host runs takes effect by the next frame. Mode "1"
		// keeps the camera centred, and direction "1" mirrors the pan, so offset 0 gives +1.5.
		WallpaperHost.prefs().edit().putString("camera_mode", "1").commit();
		assertEquals(0f, cameraX(host, 0), 1e-4f);
		WallpaperHost.prefs().edit().putString("camera_mode", "0").putString("camera_direction", "1").commit();
		assertEquals(1.5f, cameraX(host, 0), 1e-4f);

		// Each zoom step narrows the field of view by 5.8 degrees: 59 by default, 53.2 at step 1,
		// 30 at step 5.
		assertEquals(59f, host.motion().camera.fieldOfView, 1e-4f);
		WallpaperHost.prefs().edit().putString("camera_zoom", "1").commit();
		assertEquals(53.2f, host.motion().camera.fieldOfView, 1e-4f);
		WallpaperHost.prefs().edit().putString("camera_zoom", "5").commit();
		assertEquals(30f, host.motion().camera.fieldOfView, 1e-4f);
	}

	/**
	 * Drags upward in 50 px moves, each followed by 40 frames, and returns how far the height
	 * changed.
	 */
	private static float drag(WallpaperHost host, int fromY, int toY) {
		float before = host.motion().vertOffset;
		host.touch(MotionEvent.ACTION_DOWN, 540, fromY);
		// From 1900 to 1650 this makes five moves, at 1850, 1800, 1750, 1700 and 1650.
		for (int y = fromY - 50; y >= toY; y -= 50) {
			host.touch(MotionEvent.ACTION_MOVE, 540, y);
			host.frames(40);
		}
		host.touch(MotionEvent.ACTION_UP, 540, toY);
		host.frames(2);
		return host.motion().vertOffset - before;
	}

	@Test
	public void verticalDragTiltsWithinItsLimitAndTheHeightIsReadAtTheNextStart() {
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
		float first = drag(host, 1900, 1650);
		assertTrue(first < 0);
		// A second identical drag changes the height by the same amount, so the change depends
		// only on the drag.
		assertEquals(first, drag(host, 1900, 1650), 1e-3f);

		// A drag to the top reaches the lower limit of -600, which is also written to
		// camera_fixed_view_control.
		drag(host, 1900, 0);
		assertEquals(-600f, host.motion().vertOffset, 1e-4f);
		assertEquals(-600f, WallpaperHost.prefs().getFloat("camera_fixed_view_control", 0), 1e-4f);

		// A new host reads the stored height, so its target starts at -600.
		WallpaperHost next = new WallpaperHost();
		next.frames(1);
		assertEquals(-600f, next.motion().mCurrentTarget.y, 1e-4f);
	}
}
