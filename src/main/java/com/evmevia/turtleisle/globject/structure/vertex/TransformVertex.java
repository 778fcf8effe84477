/*
 * Base for vertices that move between keyframe poses, holding a per-vertex array of keyframe
 * Vertex objects indexed by pose.
 */
package com.evmevia.turtleisle.globject.structure.vertex;

public abstract class TransformVertex extends Vertex {
    protected Vertex[] transformVertex;

    public TransformVertex(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, Vertex[] transformVertex) {
        super(x, y, z, norX, norY, norZ, texX, texY);

        this.transformVertex = transformVertex;
    }

    /**
     * True once cur reaches or passes to, moving in the direction from to; false whenever from
     * equals to.
     */
    protected boolean isOut(float from, float to, float cur) {
        if(to > from) {
            return cur >= to;
        }else if(from > to) {
            return cur <= to;
        } else {
            return false;
        }
    }
}
