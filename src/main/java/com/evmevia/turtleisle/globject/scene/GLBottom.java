package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

/**
 * Class for OpenGL bottom presentation
 */
public class GLBottom {
	private GLSingleObject mNear;
	private GLSingleObject mFar;

	/**
	 * Both objects must be set before draw(), which does not check for null.
	 */
	public void init(GLSingleObject bottomNear, GLSingleObject bottomFar){
		mNear = bottomNear;
		mFar = bottomFar;
	}

    /**
     * Draw near and far grounds
     * @param gl Current opengl instance
     * @param timeDelta the time in seconds since the last render
     */
	public void draw(GL10 gl, float timeDelta){
		mNear.draw(gl);
		mFar.draw(gl);
	}
}
