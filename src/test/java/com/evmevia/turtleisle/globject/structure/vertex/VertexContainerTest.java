/*
 * Checks the vertex containers: merging raw vertices that share a position, stepping a morph
 * through a sequence of poses with wrap-around, and a smooth morph that leaves the straight line
 * between two poses but meets it again. The helper poses turns model paths into a
 * GLTransformObject whose pose arrays are the models' raw vertices. assertBetween compares only
 * the position floats against linear interpolation between two poses.
 */
package com.evmevia.turtleisle.globject.structure.vertex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmevia.turtleisle.TestGdx;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.GLTransformObject;

import org.junit.Before;
import org.junit.Test;

public class VertexContainerTest {

	@Before
	public void setUp() {
		TestGdx.useAssets();
	}

	/**
	 * Each path's raw vertex array becomes one pose; the transform object itself is built from the
	 * first path.
	 */
	private static GLTransformObject poses(String... paths) {
		float[][] poses = new float[paths.length][];
		for (int i = 0; i < paths.length; i++) {
			poses[i] = GLSingleObject.getVertices(paths[i]);
		}
		return new GLTransformObject(paths[0], poses);
	}

	/**
	 * Position p of every raw vertex on the straight line between two poses.
	 */
	private static void assertBetween(float[] from, float[] to, float progress, float[] vertices, float delta) {
		for (int i = 0; i < vertices.length; i++) {
			// Only offsets 0 to 2 of each 8-float vertex, the position, are checked; normals and
			// uvs are not.
			if (i % 8 < 3) {
				assertEquals("float " + i, from[i] + (to[i] - from[i]) * progress, vertices[i], delta);
			}
		}
	}

	@Test
	public void equalPositionsAreMergedAndWrittenBackToEveryCopy() {
		// Overrides the vertex factory so that update(delta) only sets y to its starting value
		// plus delta, which makes any write-back easy to spot.
		VertexContainer container = new VertexContainer(new GLSingleObject("models/crab.g3dt")) {
			@Override
			protected Vertex createNewVertice(float x, float y, float z, float nx, float ny, float nz, float u, float v) {
				return new Vertex(x, y, z, nx, ny, nz, u, v) {
					@Override
					public void update(float delta) {
						y = defY + delta;
					}
				};
			}
		};
		// The crab's 36 raw vertices share 8 distinct positions: one Vertex per position, one
		// index per raw vertex.
		assertEquals(8, container.mVerticeArray.size());
		assertEquals(36, container.mVerticeIndexes.size());
		float[] before = container.vertices.clone();
		container.update(1);
		for (int i = 0; i < before.length; i++) {
			// After update(1), every float at offset 1 (y) has risen by exactly 1 and all others
			// are unchanged, so each merged vertex was written back to all of its copies.
			assertEquals(before[i] + (i % 8 == 1 ? 1 : 0), container.vertices[i], 1e-5f);
		}
	}

	@Test
	public void sequentialMorphingAdvancesAndWrapsToTheFirstPose() {
		GLTransformObject bird = poses("models/bird.g3dt", "models/bird_2.g3dt", "models/bird_3.g3dt");
		float[][] poses = bird.getTransformVertices();
		// Starting at pose 2 of 3, the next pose wraps to 0. With 1f, update(0.5f) lands halfway
		// from pose 2 to pose 0, and another 0.5f reaches pose 0 exactly, so the step becomes 0 to
		// 1 at progress 0.
		SeqTransformVertexContainer container = new SeqTransformVertexContainer(bird, 2, 1f);
		assertEquals(0, container.toType);
		container.update(0.5f);
		assertBetween(poses[2], poses[0], 0.5f, container.vertices, 1e-4f);
		container.update(0.5f);
		assertEquals(0, container.fromType);
		assertEquals(1, container.toType);
		assertBetween(poses[0], poses[1], 0, container.vertices, 1e-4f);

		container = new SeqTransformVertexContainer(bird, 1, 9, 0, 1f);
		// After one full unit of update time the container reports a step from pose 1 to pose 0
		// while its positions still equal pose 2.
		container.update(1f);
		assertEquals(1, container.fromType);
		assertEquals(0, container.toType);
		assertBetween(poses[2], poses[1], 0, container.vertices, 1e-4f);
	}

	@Test
	public void smoothMorphingJoinsItsStraightParts() {
		GLTransformObject turtle = poses("models/turtle_1_1.g3dt", "models/turtle_1_2.g3dt", "models/turtle_1_3.g3dt",
				"models/turtle_1_4.g3dt");
		float[][] poses = turtle.getTransformVertices();
		SmoothSeqTransformVertexContainer container = new SmoothSeqTransformVertexContainer(turtle, 1f);
		container.update(0.1f);
		float farthest = 0;
		for (int i = 0; i < poses[0].length; i++) {
			if (i % 8 < 3) {
				float straight = poses[0][i] + (poses[1][i] - poses[0][i]) * 0.1f;
				farthest = Math.max(farthest, Math.abs(container.vertices[i] - straight));
			}
		}
		// At 0.1 some position is more than 1e-3 off the straight line from pose 0 to pose 1, so
		// the path is curved there.
		assertTrue(farthest > 1e-3f);
		container.update(0.1f);
		// At 0.2, and again at 0.8 after update(0.6f), positions lie on that straight line within
		// 1e-3, so the curve and the straight part meet.
		assertBetween(poses[0], poses[1], 0.2f, container.vertices, 1e-3f);
		container.update(0.6f);
		assertBetween(poses[0], poses[1], 0.8f, container.vertices, 1e-3f);
	}
}
