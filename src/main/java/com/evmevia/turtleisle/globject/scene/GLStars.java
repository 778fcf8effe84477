/*
 * Draws four star models in a fixed order with no transform or GL state changes of its own. init
 * must supply all four before draw.
 */
package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

public class GLStars {

	private GLSingleObject mStar1;
	private GLSingleObject mStar2;
	private GLSingleObject mStar3;
	private GLSingleObject mStar4;

	public void draw(GL10 gl, float timePassed) {
		mStar1.draw(gl);
		mStar2.draw(gl);
		mStar3.draw(gl);
		mStar4.draw(gl);
	}

	public void init(GLSingleObject star1, GLSingleObject star2, GLSingleObject star3, GLSingleObject star4) {
		mStar1 = star1;
		mStar2 = star2;
		mStar3 = star3;
		mStar4 = star4;
	}
}
