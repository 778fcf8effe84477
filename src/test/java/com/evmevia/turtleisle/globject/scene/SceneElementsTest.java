/*
 * Drives single scene elements without the wallpaper service, with TestGdx serving assets from
 * src/main/assets and a GL10 that draws nothing. Each test builds an element from real model and
 * texture files, feeds it rays or time steps directly, and reads private state through
 * ReflectionHelpers. The behaviours covered are the crab's run and return, the turtle's touch
 * sequence and mode switch, fish overtaking and boost, the birds' loop wrap, bubble rise and
 * removal, and the seaplane's bob. Taps are rays from a fixed eye at (0, 0.1, 0), not screen
 * points.
 */
package com.evmevia.turtleisle.globject.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.turtleisle.TestGdx;
import com.evmevia.turtleisle.globject.scene.bird.GLBirds;
import com.evmevia.turtleisle.globject.scene.bird.GLSingleBird;
import com.evmevia.turtleisle.globject.scene.bubble.GLBubbleStream;
import com.evmevia.turtleisle.globject.scene.bubble.GLSingleBubble;
import com.evmevia.turtleisle.globject.scene.fish.GLFishTrajectory;
import com.evmevia.turtleisle.globject.scene.fish.GLFishes;
import com.evmevia.turtleisle.globject.scene.fish.GLSingleFish;
import com.evmevia.turtleisle.globject.scene.turtle.GLSingleTurtle;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.GLSingleTexture;
import com.evmevia.turtleisle.globject.structure.GLTransformObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class SceneElementsTest {
	/**
	 * Passed to the draw calls as 59 degrees over 1080x1920, with its position left at the
	 * default.
	 */
	private final PerspectiveCamera mCamera = new PerspectiveCamera(59, 1080, 1920);

	@Before
	public void setUp() {
		TestGdx.useAssets();
	}

	private static Ray rayTo(float x, float y, float z) {
		Vector3 eye = new Vector3(0, 0.1f, 0);
		// The direction is the target minus the eye and is not normalized.
		return new Ray(eye, new Vector3(x, y, z).sub(eye));
	}

	/**
	 * A morphing object made as GLObjects makes it: the first pose is the model itself.
	 */
	private static GLTransformObject poses(String texture, String... paths) {
		// Each pose is the vertex array of one model, and the first path also serves as the base
		// model.
		float[][] poses = new float[paths.length][];
		for (int i = 0; i < paths.length; i++) {
			poses[i] = GLSingleObject.getVertices("models/" + paths[i] + ".g3dt");
		}
		GLTransformObject obj = new GLTransformObject("models/" + paths[0] + ".g3dt", poses);
		obj.setMaterial(new GLSingleTexture(texture));
		return obj;
	}

	@Test
	public void aTappedCrabRunsOutAndTheNextTapBringsItBack() {
		GLSingleObject obj = new GLSingleObject("models/crab.g3dt");
		obj.setMaterial(new GLSingleTexture("textures/crab.jpg"));
		obj.setClickedArea(GLSingleObject.getTriangles("models/crab_click.g3dt"));
		GLCrab crab = new GLCrab();
		crab.init(obj);
		crab.onClick(rayTo(-1.503f, -1.662f, -6.306f));
		assertTrue(crab.isAnimation());
		// 60 frames of 1/60 s make one second, after which the run is over and the crab rests at
		// offset (2.177, -0.794).
		for (int i = 0; i < 60; i++) {
			crab.draw(Gdx.gl10, mCamera, 1 / 60f);
		}
		assertFalse(crab.isAnimation());
		// The same Vector3 is checked again after the return, so it must be updated in place.
		Vector3 offset = ReflectionHelpers.getField(crab, "mCurrentPosition");
		assertEquals(2.177f, offset.x, 1e-4f);
		assertEquals(-0.794f, offset.z, 1e-4f);

		// The old point now misses; the old point plus the offset, -1.503 + 2.177 = 0.674 and
		// -6.306 - 0.794 = -7.1, hits and brings the crab back to zero offset.
		crab.onClick(rayTo(-1.503f, -1.662f, -6.306f));
		assertFalse(crab.isAnimation());
		crab.onClick(rayTo(0.674f, -1.662f, -7.1f));
		assertTrue(crab.isAnimation());
		for (int i = 0; i < 60; i++) {
			crab.draw(Gdx.gl10, mCamera, 1 / 60f);
		}
		assertEquals(0f, offset.x, 0);
		assertEquals(0f, offset.z, 0);
	}

	private static void draw(GLSingleTurtle turtle, int frames) {
		for (int i = 0; i < frames; i++) {
			// Each turtle frame is 0.05 s.
			turtle.draw(Gdx.gl10, 0.05f);
		}
	}

	@Test
	public void aTappedTurtlePlaysItsTouchSequenceAndSwitchesModeByMorphing() {
		GLTransformObject obj = poses("textures/turtle_1.jpg", "turtle_1_1", "turtle_1_2", "turtle_1_3", "turtle_1_4",
				"turtle_1_n1", "turtle_1_n2", "turtle_1_n3", "turtle_1_n4", "turtle_1_t1", "turtle_1_t2");
		obj.setClickedArea();
		GLSingleTurtle turtle = new GLSingleTurtle(obj, 3, 4.5f);
		draw(turtle, 3);
		// The crab point misses the turtle, while the next ray hits it.
		turtle.onClick(rayTo(-1.503f, -1.662f, -6.306f), false);
		assertFalse(turtle.isAnimation());
		turtle.onClick(rayTo(-1.2f, -1.1f, -5.0f), false);
		assertTrue(turtle.isAnimation());
		// At 98 frames (4.9 s) it still animates, and after ten more (5.4 s) it has stopped.
		draw(turtle, 98);
		assertTrue(turtle.isAnimation());
		draw(turtle, 10);
		assertFalse(turtle.isAnimation());

		// The mode switch is a morph that ends within 24 frames (1.2 s) and leaves mMode at night.
		turtle.setMode(GLSingleTurtle.NIGHT_MODE);
		assertTrue(turtle.isAnimation());
		draw(turtle, 24);
		assertFalse(turtle.isAnimation());
		assertEquals(GLSingleTurtle.NIGHT_MODE, (int) ReflectionHelpers.getField(turtle, "mMode"));
	}

	@Test
	public void aFishOvertakesUntil25PositionsAheadAcrossTheWrap() {
		GLFishes fishes = new GLFishes();
		fishes.init(false, poses("textures/fish_1.jpg", "fish_1", "fish_1_left", "fish_1_right"),
				poses("textures/fish_2.jpg", "fish_2", "fish_2_left", "fish_2_right"));
		List<GLSingleFish> list = ReflectionHelpers.getField(fishes, "mFishes");
		int maximum = ReflectionHelpers.<GLFishTrajectory>getField(fishes, "mTrajectory").maximum;
		GLSingleFish slow = list.get(0);
		GLSingleFish fast = list.get(1);
		// Slow is 8 and fast 14 positions before the end, so fast starts 6 behind and boosting
		// must carry it past slow and over the wrap.
		slow.pointPos = maximum - 8;
		fast.pointPos = maximum - 14;
		fast.startAccelerate();

		boolean overtaking = false;
		// Stops at the first frame after an overtake has ended, or after 600 frames (12 s).
		for (int i = 0; i < 600 && !(overtaking && !fast.isOvertakeActive); i++) {
			fishes.draw(Gdx.gl10, mCamera, 0.02f);
			overtaking |= fast.isOvertakeActive && slow.isOvertakePassive;
		}
		assertTrue(overtaking);
		assertFalse(fast.isOvertakeActive);
		// Being below its start shows that fast wrapped past the end.
		assertTrue(fast.pointPos < maximum - 14);
		// Distance is measured across the wrap: with a maximum of 100, fast at 30 and slow at 95
		// give (30 - 95 + 100) % 100 = 35.
		assertTrue((fast.pointPos - slow.pointPos + maximum) % maximum > 25);
		// Slow's passive flag clears only on the next draw.
		fishes.draw(Gdx.gl10, mCamera, 0.02f);
		assertFalse(slow.isOvertakePassive);
	}

	@Test
	public void aFishLeavesItsBoostAtTheCruiseSpeedItChoseThen() {
		GLFishes fishes = new GLFishes();
		fishes.init(false, poses("textures/fish_1.jpg", "fish_1", "fish_1_left", "fish_1_right"));
		GLSingleFish fish = ReflectionHelpers.<List<GLSingleFish>>getField(fishes, "mFishes").get(0);
		fish.updatePosition(0.5f);
		fish.startAccelerate();
		// 2 s at full boost, then one 1 s step eases all the way to the chosen cruise speed.
		for (int i = 0; i < 3; i++) {
			fish.updatePosition(1);
		}
		// The speed is read once the boost has eased out; one more full step and a short one must
		// leave it unchanged.
		float chosen = fish.getVelocity();
		fish.updatePosition(1);
		fish.updatePosition(0.01f);
		assertEquals(chosen, fish.getVelocity(), 1e-4f);
	}

	@Test
	public void birdsStartTheirLoopAgainPastItsEnd() {
		GLBirds birds = new GLBirds();
		birds.init(poses("textures/bird.png", "bird", "bird_2", "bird_3"));
		List<GLSingleBird> list = ReflectionHelpers.getField(birds.mTrajectory1, "mBirdList");
		// The first bird starts 0.1 before the end, and a 1 s draw puts it exactly at minimum, not
		// minimum plus the leftover, while the second bird moves maximum / 180.
		list.get(0).pointPos = birds.mTrajectory1.maximum - 0.1f;
		float second = list.get(1).pointPos;
		birds.draw(Gdx.gl10, mCamera, 1);
		assertEquals(birds.mTrajectory1.minimum, list.get(0).pointPos, 0);
		assertEquals(second + birds.mTrajectory1.maximum / 180f, list.get(1).pointPos, 1e-4f);
	}

	@Test
	public void bubblesRiseAndAreDroppedAtTheTop() {
		GLSingleTexture texture = new GLSingleTexture("textures/bubble_1.png");
		GLSingleBubble bubble = new GLSingleBubble(texture, new Vector3(0.567f, -1.77f, -2.661f));
		bubble.setMaxSizeScale(1);
		int steps = 0;
		// Update returns true while rising, and each 0.1 s step adds 0.02, so reaching -0.15 from
		// -1.77 takes about 81 steps.
		while (bubble.update(0.1f)) {
			steps++;
			assertEquals(-1.77f + 0.02f * steps, bubble.getY(), 1e-4f);
		}
		assertTrue(bubble.getY() >= -0.15f);

		GLBubbleStream stream = new GLBubbleStream(new Vector3(0.567f, -1.77f, -2.661f), texture);
		DecalBatch batch = new DecalBatch();
		// 600 steps of 0.1 s make 60 s of stream.
		for (int i = 0; i < 600; i++) {
			stream.draw(Gdx.gl10, mCamera, 0.1f, batch);
		}
		List<GLSingleBubble> bubbles = ReflectionHelpers.getField(stream, "mBubbles");
		assertFalse(bubbles.isEmpty());
		// Every bubble left is below the top, so those that reached it have left the list.
		for (GLSingleBubble b : bubbles) {
			assertTrue(b.getY() < -0.15f);
		}
		// Bubbles that reached the top no longer listen to the texture.
		assertEquals(bubbles.size(), ReflectionHelpers.<List<?>>getField(texture, "mUpdateListeners").size());
	}

	@Test
	public void theSeaplaneBobsBetweenItsBounds() {
		GLSingleObject obj = new GLSingleObject("models/seaplane.g3dt");
		GLIsland island = new GLIsland();
		// One model fills the isle slots, with a texture built from null.
		island.init(obj, new GLSingleTexture(null), obj, obj, obj, obj,
				poses("textures/palms_4.png", "palms", "palms_2", "palms_3", "palms_4", "palms_5"));
		float lowest = 0;
		boolean back = false;
		for (int i = 0; i < 60; i++) {
			// The offset must stay within [-0.1, 0], reach -0.1 exactly and later return to
			// exactly 0 within 60 steps.
			island.drawPlane(Gdx.gl10, mCamera, 0.5f, 0.05f);
			float offset = ReflectionHelpers.getField(island, "mPlaneOffset");
			assertTrue(offset >= -0.1f && offset <= 0);
			lowest = Math.min(lowest, offset);
			back |= lowest == -0.1f && offset == 0;
		}
		assertEquals(-0.1f, lowest, 0);
		assertTrue(back);
	}
}
