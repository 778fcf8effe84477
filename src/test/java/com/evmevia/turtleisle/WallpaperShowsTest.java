/*
 * Runs the whole wallpaper and checks that the first two frames draw only the logo. After about
 * three seconds the logo must be gone and each element must appear in the listed order, and five
 * frames later the near ocean's and the palms' vertices must have changed. Order is checked by
 * searching each prefix from just after the previous match, so other entries may sit between the
 * listed ones.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmevia.turtleisle.globject.structure.GLObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShowsTest {

	@Test
	public void logoShowsFirstThenEveryElementDrawsInRenderOrderAndMoves() {
		WallpaperHost host = new WallpaperHost();
		assertEquals(Arrays.asList("image logo"), host.frames(1));
		assertEquals(Arrays.asList("image logo"), host.frames(1));

		// 187 frames of 16 ms, 2992 ms, and only the last frame's calls are kept.
		List<String> drawn = host.lastFrame(3000 / (int) WallpaperHost.FRAME);
		assertFalse(drawn.contains("image logo"));
		String[] order = { "model models/sky", "model models/bottom_near", "model models/coral_1a",
				"model models/star_1", "model models/turtle_1_1", "model models/turtle_3_1",
				"model models/crab", "model models/fish_1", "model models/fish_9", "model models/gradient",
				"decal textures/bubble_", "model models/rays_1", "model models/ocean_far",
				"model models/lighthouse", "model models/seaplane", "model models/rock", "model models/ground",
				"model models/grass", "model models/palms", "model models/ocean_near", "model models/bird",
				"decal textures/sun_" };
		// If "model models/sky" is found at 0, the search for bottom_near starts at 1, so an
		// element drawn earlier than listed fails.
		int from = 0;
		for (String element : order) {
			int at = WallpaperHost.indexOf(drawn, element, from);
			assertTrue(element + " after " + from + " in " + drawn, at >= 0);
			from = at + 1;
		}

		GLObjects objects = host.scene("mObjects");
		// The vertex arrays are taken before the frames run, then compared by content after five
		// frames.
		float[] ocean = objects.get(GLObjects.OBJ_OCEAN_NEAR).getVertices();
		float[] palms = objects.get(GLObjects.OBJ_PALMS).getVertices();
		host.frames(5);
		assertFalse(Arrays.equals(ocean, objects.get(GLObjects.OBJ_OCEAN_NEAR).getVertices()));
		assertFalse(Arrays.equals(palms, objects.get(GLObjects.OBJ_PALMS).getVertices()));
	}
}
