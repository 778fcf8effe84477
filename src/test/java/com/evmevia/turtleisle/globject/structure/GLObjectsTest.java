/*
 * Checks how GLObjects queues texture and model changes. Requests for slots out of range, or
 * naming the path a slot already has, return false, and accepted requests take effect on update. A
 * texture given to slot 3 must reach each coral model that shares it. setUp builds the default
 * paths from WallpaperPreferences with the clock off, so the time-of-day slots start at their day
 * textures.
 */
package com.evmevia.turtleisle.globject.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.DrawnLog;
import com.evmevia.turtleisle.RecordingListener;
import com.evmevia.turtleisle.TestGdx;
import com.evmevia.turtleisle.WallpaperPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GLObjectsTest {
	private GLObjects mObjects;

	@Before
	public void setUp() {
		TestGdx.useAssets();
		// The stored choice (day), not the clock, gives the time-of-day textures.
		android.content.SharedPreferences store = android.preference.PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		store.edit().putBoolean("time_auto_change", false).commit();
		WallpaperPreferences prefs = new WallpaperPreferences(new RecordingListener(),
				RuntimeEnvironment.getApplication(), store);
		mObjects = new GLObjects(RuntimeEnvironment.getApplication());
		mObjects.setDefaultPath(prefs.getDefaultTexturesPath(), prefs.getDefaultObjectsPath());
	}

	@Test
	public void requestsWaitForLoadAndQueueByTheirRules() {
		// A dispose of slot 7 made before load stays queued through the first update and removes
		// the texture only on the update after load.
		assertTrue(mObjects.setTextureDisposed(7));
		mObjects.update();
		mObjects.load();
		assertNotNull(mObjects.getTexture(7).getTexture());
		mObjects.update();
		assertNull(mObjects.getTexture(7).getTexture());

		// NUMBER and -1 lie outside the slots, so these return false.
		assertFalse(mObjects.setTextureUpdated(GLObjects.NUMBER, "textures/crab.jpg"));
		assertFalse(mObjects.setTextureDisposed(-1));
		assertFalse(mObjects.setObjectUpdated(GLObjects.NUMBER, "models/crab.g3dt"));
		assertFalse(mObjects.setObjectDisposed(GLObjects.NUMBER));

		// Each names the path its slot already has, so each returns false.
		assertFalse(mObjects.setTextureUpdated(2, "textures/bottom_near.jpg"));
		assertFalse(mObjects.setObjectUpdated(GLObjects.OBJ_ROCK, "models/rock.g3dt"));
		assertTrue(mObjects.setTextureUpdated(22, "textures/sky_night.jpg"));
		// A request back to the current day path returns false, and after update slot 22 still
		// compares to sky_day.
		assertFalse(mObjects.setTextureUpdated(22, "textures/sky_day.jpg"));

		// Two pending changes to slot 19 are both accepted, and the later one is what update
		// applies.
		assertTrue(mObjects.setTextureUpdated(19, "textures/ocean_night.jpg"));
		assertTrue(mObjects.setTextureUpdated(19, "textures/ocean_evening.jpg"));

		// Update then dispose on slot 18 ends with no texture, while dispose then update on the
		// seaplane ends with the rock model drawn.
		assertTrue(mObjects.setTextureUpdated(18, "textures/crab.jpg"));
		assertTrue(mObjects.setTextureDisposed(18));
		assertTrue(mObjects.setObjectDisposed(GLObjects.OBJ_SEAPLANE));
		assertTrue(mObjects.setObjectUpdated(GLObjects.OBJ_SEAPLANE, "models/rock.g3dt"));
		mObjects.update();

		assertTrue(mObjects.getTexture(22).compare("textures/sky_day.jpg"));
		assertTrue(mObjects.getTexture(19).compare("textures/ocean_evening.jpg"));
		assertNull(mObjects.getTexture(18).getTexture());
		assertTrue(mObjects.get(GLObjects.OBJ_SEAPLANE).compare("models/rock.g3dt"));
		assertTrue(mObjects.get(GLObjects.OBJ_SEAPLANE).isDraw());
	}

	@Test
	public void aSharedTextureIsGivenAgainToEveryObjectThatUsesIt() {
		// Slot 3 is given coral_2 after load, and the update applies it before drawing.
		mObjects.load();
		mObjects.setTextureUpdated(3, "textures/coral_2.jpg");
		mObjects.update();
		// The log is emptied first, so only the five coral draws are compared, one per type from
		// 1A to 1E.
		DrawnLog.take();
		for (int type = GLObjects.OBJ_CORAL_1A; type <= GLObjects.OBJ_CORAL_1E; type++) {
			mObjects.draw(Gdx.gl10, type);
		}
		assertEquals(Arrays.asList("model models/coral_1a.g3dt textures/coral_2.jpg",
				"model models/coral_1b.g3dt textures/coral_2.jpg", "model models/coral_1c.g3dt textures/coral_2.jpg",
				"model models/coral_1d.g3dt textures/coral_2.jpg", "model models/coral_1e.g3dt textures/coral_2.jpg"),
				DrawnLog.take());
	}
}
