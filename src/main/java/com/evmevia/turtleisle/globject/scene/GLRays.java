/*
 * Draws two ray models with additive blending and depth testing off, turning them in opposite
 * directions about a vertical axis through (0, -0.5247, 12.5) at 0.6 degrees per second. For each
 * model the rotation is applied, the model drawn, and the rotation undone by the inverse calls, so
 * the modelview ends where it started. init must supply both models before draw.
 */
package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

public class GLRays {

	private GLSingleObject mDirect;
	private GLSingleObject mReverse;

	// за 10 минут (600 секунд) совершается полный цикл (360 градусов)
	private final static float ROTATION_TIME = 10f * 60f;
	private final static float ROTATION_VELOCITY = 360f / ROTATION_TIME;
	private final static Vector3 DIRECT_POSITION  = new Vector3( 0.0f, -0.5247f, 12.5f);
	private final static Vector3 REVERSE_POSITION = new Vector3( 0.0f, -0.5247f, 12.5f);

	private float mDirectAngle = 0f;
	private float mReverseAngle = 0f;

	public void draw(GL10 gl, float timePassed) {

		gl.glEnable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// GL_ONE with GL_ONE adds the rays' colour to what is already drawn, so they only brighten
		// it and their draw order does not change the result.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

			// Both angles wrap at a full turn, so the float keeps the precision that the steps need.
			mDirectAngle = (mDirectAngle + ROTATION_VELOCITY * timePassed) % 360f;
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glTranslatef(DIRECT_POSITION.x, DIRECT_POSITION.y, DIRECT_POSITION.z);
			gl.glRotatef(mDirectAngle, 0, 1.0f, 0);
			gl.glTranslatef(-DIRECT_POSITION.x, -DIRECT_POSITION.y, -DIRECT_POSITION.z);
			mDirect.draw(gl);
			gl.glTranslatef(DIRECT_POSITION.x, DIRECT_POSITION.y, DIRECT_POSITION.z);
			gl.glRotatef(-mDirectAngle, 0, 1.0f, 0);
			gl.glTranslatef(-DIRECT_POSITION.x, -DIRECT_POSITION.y, -DIRECT_POSITION.z);

			// Java's % keeps the sign, so this angle stays in (-360, 0]. After one second it is
			// -0.6.
			mReverseAngle = (mReverseAngle - ROTATION_VELOCITY * timePassed) % 360f;
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glTranslatef(REVERSE_POSITION.x, REVERSE_POSITION.y, REVERSE_POSITION.z);
			gl.glRotatef(mReverseAngle, 0, 1.0f, 0);
			gl.glTranslatef(-REVERSE_POSITION.x, -REVERSE_POSITION.y, -REVERSE_POSITION.z);
			mReverse.draw(gl);
			gl.glTranslatef(REVERSE_POSITION.x, REVERSE_POSITION.y, REVERSE_POSITION.z);
			gl.glRotatef(-mReverseAngle, 0, 1.0f, 0);
			gl.glTranslatef(-REVERSE_POSITION.x, -REVERSE_POSITION.y, -REVERSE_POSITION.z);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_BLEND);
	}

	public void init(GLSingleObject direct, GLSingleObject reverse) {
		mDirect = direct;
		mReverse = reverse;
	}
}
