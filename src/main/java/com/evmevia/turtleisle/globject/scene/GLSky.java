package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

public class GLSky {

	private GLSingleObject mObj;

	// за 32 минуты (1920 секунд) совершается полный цикл (360 градусов)
	private final static float ROTATION_TIME = 32f * 60f;
	private final static float ROTATION_VELOCITY = 360f / ROTATION_TIME;

	private float mAngle = 0f;

	public void draw(GL10 gl, float timePassed) {
		// The sky turns at -0.1875 degrees per second, one full turn in 1920 s. The angle wraps at
		// a full turn, so the float keeps the precision that the small steps need.
		mAngle = (mAngle - ROTATION_VELOCITY * timePassed) % 360f;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glRotatef(mAngle, 0, 1.0f, 0);
		mObj.draw(gl);
		// The rotation is undone here because this class never reloads the camera.
		gl.glRotatef(-mAngle, 0, 1.0f, 0);
	}

	public void init(GLSingleObject sky) {
		mObj = sky;
	}
}
