/*
 * Plain JUnit tests of SceneMotionController on its own, without Robolectric. Each controller gets
 * its camera settings first and is then resized to a 1080 by 1920 screen. The tests cover
 * offset-to-position mapping, the centred preview and still modes, the mirrored direction, fling
 * limits, how drags are classed as vertical, the view-control modes and the zoom steps.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SceneMotionControllerTest {

	private static SceneMotionController controller(int mode, int direction, int viewControl, boolean preview) {
		SceneMotionController c = new SceneMotionController();
		// Zoom and the last argument are both 0 here. updateCamera runs before resize, and the
		// preview flag arrives only through resize.
		c.updateCamera(mode, direction, viewControl, 0, 0);
		c.resize(1080, 1920, preview);
		return c;
	}

	private static float cameraX(SceneMotionController c, float offset) {
		c.setTarget(offset);
		// The tests expect the asserted x after this single 16 ms update.
		c.update(0.016f);
		return c.camera.position.x;
	}

	/**
	 * A vertical drag of 20 px, then a fling at that vertical speed, run out.
	 */
	private static void fling(SceneMotionController c, float velocity) {
		c.onTouchDown(0, 0);
		c.onDrag(0, 20, 0, 0);
		// The second drag reports a vertical distance of 20, so the fling that follows is taken as
		// vertical.
		c.onDrag(0, 40, 0, 20);
		c.onFling(0, velocity);
		// Ten 0.1 s updates, one second in all, let the fling run out.
		for (int i = 0; i < 10; i++) {
			c.update(0.1f);
		}
	}

	@Test
	public void offsetsMapOntoCameraXWithClamping() {
		SceneMotionController c = controller(0, 0, 0, false);
		assertEquals(-1.5f, cameraX(c, 0), 1e-4f);
		// The target x moves opposite to the camera, 200 units per unit of offset: 0 gives 100 and
		// 0.75 gives 100 - 150 = -50. Offset 1.4 is clamped to 1, so x is 1.5.
		assertEquals(100f, c.mCurrentTarget.x, 1e-3f);
		assertEquals(0.75f, cameraX(c, 0.75f), 1e-4f);
		assertEquals(0.75f, c.posKoef, 1e-4f);
		assertEquals(-50f, c.mCurrentTarget.x, 1e-3f);
		assertEquals(1.5f, cameraX(c, 1.4f), 1e-4f);
		assertEquals(1f, c.posKoef, 1e-4f);
	}

	@Test
	public void previewAndStillModeCentreAndReversedDirectionMirrors() {
		assertEquals(0f, cameraX(controller(0, 0, 0, true), 0.1f), 1e-4f);
		assertEquals(0f, cameraX(controller(1, 0, 0, false), 0.1f), 1e-4f);
		// A reversed direction mirrors the pan: offset 0.1 would give -1.5 + 0.3 = -1.2, so the
		// result is 1.2.
		assertEquals(1.2f, cameraX(controller(0, 1, 0, false), 0.1f), 1e-4f);
	}

	@Test
	public void flingsTiltWithinTheVerticalLimitsAndAskToStoreTheHeight() {
		SceneMotionController c = controller(0, 0, 0, false);
		// A huge fling speed drives the height to its limit of -600 downward, or 300 upward. The
		// flag asks for the new height to be stored.
		fling(c, -100000);
		assertEquals(-600f, c.vertOffset, 0);
		assertEquals(-600f, c.mCurrentTarget.y, 0);
		assertTrue(c.isNeedToStoreVertOffset);
		fling(c, 100000);
		assertEquals(300f, c.vertOffset, 0);
	}

	@Test
	public void dragsFartherThan45DegreesFromHorizontalAreVertical() {
		SceneMotionController c = controller(0, 0, 0, false);
		c.onTouchDown(0, 0);
		// The first drag sits exactly at 45 degrees and the second just under it, so no vertical
		// move happens. At 10 by 11 the drag is steeper than 45 degrees and counts as vertical.
		c.onDrag(5, 5, 0, 0);
		c.onDrag(10, 9, 0, 0);
		c.onTouchUp(10, 9);
		assertFalse(c.isNeedToStoreVertOffset);
		c.onTouchDown(0, 0);
		c.onDrag(10, 11, 0, 0);
		c.onTouchUp(10, 11);
		assertTrue(c.isNeedToStoreVertOffset);
	}

	@Test
	public void separateControlIgnoresVerticalDragsWhileScrollingAndFixedControlOutsidePreview() {
		SceneMotionController separate = controller(0, 0, 1, false);
		// View control 1 with a nonzero offset drops vertical flings. Control 2 drops them outside
		// preview but allows them in preview.
		separate.setTarget(0.3f);
		fling(separate, -100000);
		assertEquals(0f, separate.vertOffset, 0);

		SceneMotionController fixed = controller(0, 0, 2, false);
		fling(fixed, -100000);
		assertEquals(0f, fixed.vertOffset, 0);
		SceneMotionController preview = controller(0, 0, 2, true);
		fling(preview, -100000);
		assertEquals(-600f, preview.vertOffset, 0);
	}

	@Test
	public void zoomStepsNarrowTheFieldOfViewFrom59To30() {
		SceneMotionController c = controller(0, 0, 0, false);
		// The field of view steps down by 5.8 degrees from 59. Steps beyond 5 stay at 30.
		float[] fovs = { 59f, 53.2f, 47.4f, 41.6f, 35.8f, 30f };
		for (int zoom = 0; zoom < fovs.length; zoom++) {
			c.updateCamera(0, 0, 0, zoom, 0);
			assertEquals(fovs[zoom], c.camera.fieldOfView, 1e-4f);
		}
		c.updateCamera(0, 0, 0, 9, 0);
		assertEquals(30f, c.camera.fieldOfView, 1e-4f);
	}
}
