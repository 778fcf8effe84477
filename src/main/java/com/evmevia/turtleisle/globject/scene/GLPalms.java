/*
 * Animates the palm model through a SeqTransformVertexContainer with a 0.8 s morph time. Each draw
 * advances the container, copies its vertices into the model and draws it. init throws
 * ClassCastException unless the model is a GLTransformObject.
 */
package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.GLTransformObject;
import com.evmevia.turtleisle.globject.structure.vertex.SeqTransformVertexContainer;

public class GLPalms {

	private final static float MORFING_TIME = 0.8f;

	private GLTransformObject mObj;
	private SeqTransformVertexContainer mVertexContainer;

	public void draw(GL10 gl, float timePassed) {
		mVertexContainer.update(timePassed);
		mObj.setVertices(mVertexContainer.vertices);
		mObj.draw(gl);
	}

	public void init(GLSingleObject palms) {
		mObj = (GLTransformObject) palms;
		mVertexContainer = new SeqTransformVertexContainer(mObj, MORFING_TIME);
	}
}
