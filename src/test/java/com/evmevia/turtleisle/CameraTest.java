package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	private static float cameraX(WallpaperHost host, float offset) {
		host.offset(offset);
		host.frames(1);
		return host.motion().camera.position.x;
	}

	@Test
	public void homeScreenOffsetsPanTheCameraAndTurnTheIsland() {
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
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
		WallpaperHost.prefs().edit().putString("camera_mode", "1").commit();
		assertEquals(0f, cameraX(host, 0), 1e-4f);
		WallpaperHost.prefs().edit().putString("camera_mode", "0").putString("camera_direction", "1").commit();
		assertEquals(1.5f, cameraX(host, 0), 1e-4f);

		assertEquals(59f, host.motion().camera.fieldOfView, 1e-4f);
		WallpaperHost.prefs().edit().putString("camera_zoom", "1").commit();
		assertEquals(53.2f, host.motion().camera.fieldOfView, 1e-4f);
		WallpaperHost.prefs().edit().putString("camera_zoom", "5").commit();
		assertEquals(30f, host.motion().camera.fieldOfView, 1e-4f);
	}

	@Test
	public void verticalDragTiltsWithinItsLimitAndTheHeightIsReadAtTheNextStart() {
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
		host.touch(MotionEvent.ACTION_DOWN, 540, 1900);
		for (int y = 1800; y >= 0; y -= 100) {
			host.touch(MotionEvent.ACTION_MOVE, 540, y);
			host.frames(40);
		}
		host.touch(MotionEvent.ACTION_UP, 540, 0);
		host.frames(2);
		assertEquals(-600f, host.motion().vertOffset, 1e-4f);
		assertEquals(-600f, WallpaperHost.prefs().getFloat("camera_fixed_view_control", 0), 1e-4f);

		WallpaperHost next = new WallpaperHost();
		next.frames(1);
		assertEquals(-600f, next.motion().mCurrentTarget.y, 1e-4f);
	}
}
