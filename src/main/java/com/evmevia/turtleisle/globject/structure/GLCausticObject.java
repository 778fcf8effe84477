/*
 * Model object that loads and hit-tests like its parent but whose draw renders nothing.
 */
package com.evmevia.turtleisle.globject.structure;

import com.badlogic.gdx.graphics.GL10;

public class GLCausticObject extends GLSingleObject {

    public GLCausticObject(String path) {
        super(path);
    }

    public void draw(GL10 gl){
        return;
    }
}
