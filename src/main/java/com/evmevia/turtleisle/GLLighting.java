package com.evmevia.turtleisle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;

/**
 * Fixed-function lighting of the scene: a material emission level and an ambient light colour,
 * switched between groups of objects while a frame is drawn.
 */
public class GLLighting {

	private final float[] mEmission = new float[] { 0, 0, 0, 1 };
	private final float[] mAmbient = new float[] { 0, 0, 0, 1 };

	public void enable(GL10 gl) {
		gl.glEnable(GL10.GL_LIGHTING);
	}

	/**
	 * The level is out of 255 and applies to every colour channel; e.g. 100 gives about 0.39.
	 */
	public void updateEmission(GL10 gl, int emission) {
		mEmission[0] = emission / 255f;
		mEmission[1] = emission / 255f;
		mEmission[2] = emission / 255f;
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, mEmission, 0);
	}

	public void updateAmbient(GL10 gl, Color color) {
		mAmbient[0] = color.r;
		mAmbient[1] = color.g;
		mAmbient[2] = color.b;
		mAmbient[3] = color.a;
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, mAmbient, 0);
	}
}
