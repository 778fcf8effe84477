/*
 * Checks that GLSingleObject and GLSingleTexture reload only when given a new asset path, that
 * they call their update listener on each reload and on dispose, and that a transparent texture
 * makes an object's draw start by enabling blending. Each test builds its objects from asset
 * paths, counts listener calls in mUpdates, and reads results back through getters or through the
 * GL call list that TestGdx.gl fills. TestGdx.useAssets() runs before every test.
 */
package com.evmevia.turtleisle.globject.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmevia.turtleisle.TestGdx;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GLSingleObjectTest {
	/**
	 * One-element array so the listener lambdas can increment a count they capture; JUnit 4 makes
	 * a new test instance for each test method, so it starts at zero in every test.
	 */
	private final int[] mUpdates = new int[1];

	@Before
	public void setUp() {
		TestGdx.useAssets();
	}

	@Test
	public void objectsReloadOnlyForANewPathAndTellTheirListeners() {
		GLSingleObject obj = new GLSingleObject("models/rock.g3dt");
		obj.setUpdateListener(() -> mUpdates[0]++);
		GLSingleTexture texture = new GLSingleTexture("textures/rock.jpg");
		// Passing the path the object already has returns false and must not call the listener.
		assertFalse(obj.update("models/rock.g3dt", texture));
		assertEquals(0, mUpdates[0]);
		assertTrue(obj.update("models/crab.g3dt", texture));
		assertEquals(1, mUpdates[0]);
		// The crab model gives 36 vertices of 8 floats each.
		assertEquals(36 * 8, obj.getVertices().length);
		obj.dispose();
		// The second dispose must not call the listener again: the count goes from 1 to 2, not 3.
		obj.dispose();
		assertEquals(2, mUpdates[0]);
		assertFalse(obj.isDraw());
		assertNull(obj.getVertices());
	}

	@Test
	public void texturesReloadOnlyForANewPathAndTellTheirListeners() {
		GLSingleTexture texture = new GLSingleTexture("textures/rock.jpg");
		texture.setUpdateListener(() -> mUpdates[0]++);
		// Same rule as for objects: an unchanged path gives false and no call, a new path gives
		// true and one call.
		assertFalse(texture.update("textures/rock.jpg"));
		assertTrue(texture.update("textures/crab.jpg"));
		assertEquals(1, mUpdates[0]);
		texture.dispose();
		assertEquals(2, mUpdates[0]);
		assertNull(texture.getTexture());
	}

	@Test
	public void pngTexturesOrForcedOnesDrawTheirObjectBlended() {
		// A .png path makes a texture transparent, and the true flag forces it for a .jpg.
		assertTrue(new GLSingleTexture("textures/moon.png").isTransparent());
		assertFalse(new GLSingleTexture("textures/rock.jpg").isTransparent());
		assertTrue(new GLSingleTexture("textures/rock.jpg", true).isTransparent());

		List<String> gl = new ArrayList<String>();
		GLSingleObject obj = new GLSingleObject("models/grass.g3dt");
		obj.setMaterial(new GLSingleTexture("textures/rock.jpg"), new GLSingleTexture("textures/grass_1.png"));
		obj.draw(TestGdx.gl(gl));
		// 3042 is GL_BLEND (0x0BE2 in GL10), so with a PNG texture among its materials, enabling
		// blending is the first GL call of the draw.
		assertEquals("glEnable 3042", gl.get(0));
		gl.clear();
		obj.setMaterial(new GLSingleTexture("textures/rock.jpg"));
		obj.draw(TestGdx.gl(gl));
		// With one opaque texture, draw makes no recorded GL call at all, not even to disable
		// blending.
		assertTrue(gl.isEmpty());
	}

	@Test
	public void noMaterialDisposesTheObject() {
		GLSingleObject obj = new GLSingleObject("models/rock.g3dt");
		// Null textures dispose the object, so it no longer draws.
		obj.setMaterial(null, null);
		assertFalse(obj.isDraw());
	}
}
