/*
 * Checks through a full WallpaperHost that a tap starts only the creature under it. A tap near the
 * top centre of the screen starts nothing, and a tap projected from the crab's point starts the
 * crab but not the turtles. A tap at the turtle point starts the turtles, and a tap on the first
 * fish's drawn body sets that fish to 45 while the second fish stays below 40. World-point taps go
 * through WallpaperHost.project, so they depend on where the camera stands after the four frames
 * drawn first.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.scene.GLCrab;
import com.evmevia.turtleisle.globject.scene.fish.GLFishes;
import com.evmevia.turtleisle.globject.scene.fish.GLSingleFish;
import com.evmevia.turtleisle.globject.scene.turtle.GLTurtles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapTest {

	@Test
	public void tapsStartTheCreatureUnderTheFingerOnly() {
		// By day no turtle is switching to its night poses, which would ignore taps.
		WallpaperHost.prefs().edit().putBoolean("time_auto_change", false).commit();
		WallpaperHost host = new WallpaperHost();
		host.frames(4);
		GLCrab crab = host.scene("mCrab");
		GLTurtles turtles = host.scene("mTurtles");
		List<GLSingleFish> fishes = ReflectionHelpers.getField(host.<GLFishes>scene("mFishes"), "mFishes");

		host.tap(540, 200);
		host.frames(1);
		assertFalse(crab.isAnimation());
		assertFalse(turtles.isAnimation());
		// A velocity below 40 counts here as an unboosted fish, and the boosted one is expected to
		// read exactly 45.
		assertTrue(fishes.get(0).getVelocity() < 40);

		host.tap(new Vector3(-1.503f, -1.662f, -6.306f));
		assertTrue(crab.isAnimation());
		assertFalse(turtles.isAnimation());

		host.tap(new Vector3(-1.2f, -1.1f, -5.0f));
		assertTrue(turtles.isAnimation());

		// The fish is drawn lifted above its route point; the tap lands on its drawn body.
		ReflectionHelpers.setField(fishes.get(0), "mVerticalOffset", 0.29f);
		// The route point is read after mVerticalOffset is set, and the tap aims 0.29 above it,
		// where the body is drawn.
		Vector3 point = fishes.get(0).point;
		host.tap(new Vector3(point.x, point.y + 0.29f, point.z));
		// The velocity is read only after one more frame has run.
		host.frames(1);
		assertEquals(45f, fishes.get(0).getVelocity(), 1e-4f);
		assertTrue(fishes.get(1).getVelocity() < 40);
	}
}
