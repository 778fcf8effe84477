/*
 * Draws one bird: moves the modelview origin to the given point, advances the bird's vertex
 * animation, loads those vertices into the model object, draws it and moves back. The model may be
 * shared with other birds, and each bird holds its own animation container.
 */
package com.evmevia.turtleisle.globject.scene.bird;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.GLTransformObject;
import com.evmevia.turtleisle.globject.structure.vertex.SeqTransformVertexContainer;

public class GLSingleBird {
    /**
     * This is passed to the vertex container as the duration of the vertex animation.
     */
    private static final float MORFING_TIME = 0.2f;
    private GLTransformObject mObj;
    private SeqTransformVertexContainer mVertexContainer;
    public float pointPos;

    public GLSingleBird(GLSingleObject birdObj, int fromType) {
        // The cast means the object passed in must be a GLTransformObject, or construction throws
        // ClassCastException.
        mObj = (GLTransformObject) birdObj;

        mVertexContainer = new SeqTransformVertexContainer(mObj, fromType, MORFING_TIME);
    }

    public void draw(GL10 gl, Vector3 point, float deltaTime) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        gl.glTranslatef(point.x, point.y, point.z);

        mVertexContainer.update(deltaTime);
        mObj.setVertices(mVertexContainer.vertices);
        mObj.draw(gl);

        // This undoes the earlier translation so the next bird starts from the same modelview
        // matrix; without it the offsets would pile up.
        gl.glTranslatef(-point.x, -point.y, -point.z);
    }
}
