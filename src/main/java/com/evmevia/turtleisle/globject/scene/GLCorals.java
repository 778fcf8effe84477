package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

/**
 * Class for OpenGL corals scene presentation
 */
public class GLCorals {
	private GLSingleObject mCoral1a;
	private GLSingleObject mCoral1b;
	private GLSingleObject mCoral1c;
	private GLSingleObject mCoral1d;
	private GLSingleObject mCoral1e;
	private GLSingleObject mCoral2a;
	private GLSingleObject mCoral2b;
	private GLSingleObject mCoral3;
	private GLSingleObject mCoral4a;
	private GLSingleObject mCoral4b;

	/**
	 * All ten objects must be set before draw(), which calls each one without a null check.
	 */
	public void init(GLSingleObject coral1a, GLSingleObject coral1b, GLSingleObject coral1c, GLSingleObject coral1d, GLSingleObject coral1e,
			GLSingleObject coral2a, GLSingleObject coral2b,
			GLSingleObject coral3,
			GLSingleObject coral4a, GLSingleObject coral4b){
		mCoral1a = coral1a;
		mCoral1b = coral1b;
		mCoral1c = coral1c;
		mCoral1d = coral1d;
		mCoral1e = coral1e;
		mCoral2a = coral2a;
		mCoral2b = coral2b;
		mCoral3 = coral3;
		mCoral4a = coral4a;
		mCoral4b = coral4b;
	}

    /**
     * Iterate over all scene's corals and draw them
     * @param gl Current opengl instance
     * @param timeDelta the time in seconds since the last render
     */
	public void draw(GL10 gl, float timeDelta){
		mCoral1a.draw(gl);
		mCoral1b.draw(gl);
		mCoral1c.draw(gl);
		mCoral1d.draw(gl);
		mCoral1e.draw(gl);

		mCoral2a.draw(gl);
		mCoral2b.draw(gl);

		mCoral3.draw(gl);

		mCoral4a.draw(gl);
		mCoral4b.draw(gl);
	}
}
