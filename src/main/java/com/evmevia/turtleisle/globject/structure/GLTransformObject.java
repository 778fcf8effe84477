/*
 * Model object that also keeps caller-supplied vertex arrays, returned unchanged by
 * getTransformVertices.
 */
package com.evmevia.turtleisle.globject.structure;

public class GLTransformObject extends GLSingleObject {

    private float[][] transformVertices;

    public GLTransformObject(String path, float[]... transformVertices){
        super(path);
        this.transformVertices = transformVertices;
    }

    public float[][] getTransformVertices(){
        return transformVertices;
    }

}
