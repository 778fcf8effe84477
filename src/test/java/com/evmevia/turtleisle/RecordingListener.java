/*
 * Test double for the preference listener. Each callback appends one string to the public calls
 * list, made of the method name and its arguments separated by spaces. Tests can then compare the
 * exact order and values of notifications.
 */
package com.evmevia.turtleisle;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what WallpaperPreferences tells its listener, a call a line.
 */
public class RecordingListener implements WallpaperPreferences.PreferenceListener {
	/**
	 * Entries are never removed here; tests read or clear the list themselves.
	 */
	public final List<String> calls = new ArrayList<String>();

	public void updateCamera(int mode, int direction, int viewControl, int zoom) {
		// For example, mode 0, direction 1, view control 2 and zoom 3 record "updateCamera 0 1 2
		// 3".
		calls.add("updateCamera " + mode + " " + direction + " " + viewControl + " " + zoom);
	}

	public void updateTimeOfDay(int timeOfDay) {
		calls.add("updateTimeOfDay " + timeOfDay);
	}

	public void updateTexture(int type, String path) {
		// String concatenation records a null path as "null".
		calls.add("updateTexture " + type + " " + path);
	}

	public void disposeTexture(int type) {
		calls.add("disposeTexture " + type);
	}

	public void updateObject(int type, String path) {
		calls.add("updateObject " + type + " " + path);
	}

	public void disposeObject(int type) {
		calls.add("disposeObject " + type);
	}

	public void updatePowerFps(int fps) {
		calls.add("updatePowerFps " + fps);
	}

	public void autoFillFish() {
		calls.add("autoFillFish");
	}
}
