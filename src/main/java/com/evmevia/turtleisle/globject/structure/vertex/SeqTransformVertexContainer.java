/*
 * Animates a transform object's vertex positions through a cyclic sequence of keyframe poses,
 * blending linearly from one pose to the next over a fixed morphing time. updateVertices counts
 * down a shared timer and turns it into progress. When the timer runs out it calls setType to step
 * to the following pose, wrapping to the first. Each SeqTransformVertex then reads fromType,
 * toType and progress from the enclosing container to place itself between its two keyframe
 * positions.
 */
package com.evmevia.turtleisle.globject.structure.vertex;

import com.evmevia.turtleisle.globject.structure.GLTransformObject;

public class SeqTransformVertexContainer extends TransformVertexContainer {
    public int fromType;
    public int toType;
    public float progress;

    protected float mMorfingTime;
    protected float mAnimationTimer;

    protected int mStart;
    protected int mEnd;
    protected int mCount;

    public SeqTransformVertexContainer(GLTransformObject obj, float morfingTime) {
        this(obj, 0, obj.getTransformVertices().length - 1, 0, morfingTime);
    }

    public SeqTransformVertexContainer(GLTransformObject obj, int type, float morfingTime) {
        this(obj, 0, obj.getTransformVertices().length - 1, type, morfingTime);
    }

    public SeqTransformVertexContainer(GLTransformObject obj, int start, int end, float morfingTime) {
        this(obj, start, end, 0, morfingTime);
    }

    public SeqTransformVertexContainer(GLTransformObject obj, int start, int end, int type, float morfingTime) {
        super(obj);

        mMorfingTime = morfingTime;

        mStart = start;
        // end is clamped to the last keyframe, so mCount is the number of poses in range; for
        // example, start 1 and end 9 with 4 keyframes gives mEnd 3 and mCount 3.
        mEnd = Math.min(end, obj.getTransformVertices().length - 1);
        mCount = mEnd - mStart + 1;
        setType(type);
    }

    /**
     * Clamps type to the last pose and picks the next pose, wrapping to 0: with mCount 3, a type
     * of 2 or 5 gives fromType 2 and toType 0. It also restarts the timer at the full morphing
     * time.
     */
    public void setType(int type) {
        fromType = Math.min(type, mCount - 1);
        if (fromType < mCount - 1) {
            toType = fromType + 1;
        } else {
            toType = 0;
        }
        progress = 0;
        mAnimationTimer = mMorfingTime;
    }

    @Override
    protected Vertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, Vertex[] transformVertex) {
        return new SeqTransformVertex(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
    }

    @Override
    protected void updateVertices(float delta) {
        if (vertices != null) {
            mAnimationTimer -= delta;
            // With morfingTime 2 and deltas of 0.5, progress goes 0.25, 0.5, 0.75, 1. At 1,
            // setType resets progress to 0 before the vertices update, so that frame shows the new
            // from pose.
            progress = 1f - mAnimationTimer / mMorfingTime;
            if (mAnimationTimer <= 0) {
                setType(toType);
            }

            for(int i = 0; i < mVerticeArray.size(); ++i) {
                Vertex v = mVerticeArray.get(i);
                v.update(delta);
            }
        }
    }

    class SeqTransformVertex extends TransformVertex {
        public SeqTransformVertex(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, Vertex[] transformVertex) {
            super(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
        }

        @Override
        public void update(float delta) {
            // fromType and toType are relative to mStart, so only transformVertex[mStart..mEnd] is
            // used.
            Vertex fromVertex = transformVertex[mStart + fromType];
            Vertex toVertex = transformVertex[mStart + toType];

            x = fromVertex.defX + (toVertex.defX - fromVertex.defX) * progress;
            y = fromVertex.defY + (toVertex.defY - fromVertex.defY) * progress;
            z = fromVertex.defZ + (toVertex.defZ - fromVertex.defZ) * progress;
        }
    }
}
