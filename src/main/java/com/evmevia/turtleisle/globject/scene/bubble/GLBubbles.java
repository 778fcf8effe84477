/*
 * Sets up five bubble streams at fixed scene positions that share one set of textures, with the
 * fourth limited to 70% of full bubble size. Each draw turns on blending, lets every stream queue
 * its bubbles into the shared decal batch, and flushes the batch once. It then leaves blending off
 * and texturing on for later drawing.
 */
package com.evmevia.turtleisle.globject.scene.bubble;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleTexture;

import java.util.ArrayList;

public class GLBubbles {
    private ArrayList<GLBubbleStream> mStreams = new ArrayList<GLBubbleStream>();

    /**
     * Each call appends five more streams to the list, so calling init twice doubles the streams.
     */
    public void init(GLSingleTexture... textures) {
        // Создание 5ти струй
        // Создание 1й струи
        GLBubbleStream stream = new GLBubbleStream(new Vector3(0.567f, -1.77f, -2.661f), textures);
        mStreams.add(stream);
        // Создание 2й струи
        stream = new GLBubbleStream(new Vector3(-0.661f, -1.574f, -3.895f), textures);
        mStreams.add(stream);
        // Создание 3й струи
        stream = new GLBubbleStream(new Vector3(0.609f, -1.885f, -6.595f), textures);
        mStreams.add(stream);
        // Создание 4й струи
        stream = new GLBubbleStream(new Vector3(-1.521f, -1.971f, -1.659f), textures);
        stream.setMaxSizeScale(0.7f);
        mStreams.add(stream);
        // Создание 5й струи
        stream = new GLBubbleStream(new Vector3(2.013f, -1.478f, -3.107f), textures);
        mStreams.add(stream);
    }

    public void draw(GL10 gl, DecalBatch decalBatch, Camera camera, float deltaTime) {
        gl.glEnable(GL10.GL_BLEND);

        for (GLBubbleStream s : mStreams) {
            s.draw(gl, camera, deltaTime, decalBatch);
        }
        // The batch only renders when it is flushed, so the flush must happen while blending is
        // still enabled.
        decalBatch.flush();

        gl.glDisable(GL10.GL_BLEND);
        // Blending is switched off again, but the standard alpha blend function is set and
        // texturing is enabled for whatever draws next.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
}
