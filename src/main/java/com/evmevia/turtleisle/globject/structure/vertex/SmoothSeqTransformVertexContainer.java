/*
 * Extends the sequential keyframe morph so each vertex follows a curve at every keyframe instead
 * of turning sharply. For each pose in range, a SmoothSeqTransformVertex precomputes a Catmull-Rom
 * path around that pose, with neighbours wrapping around the range. During the first fifth of a
 * transition, update follows the second half of the from pose's path. During the last fifth it
 * follows the first half of the to pose's path. In between it blends linearly like the parent.
 * With fewer than three poses no paths are built and motion stays linear.
 */
package com.evmevia.turtleisle.globject.structure.vertex;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLTransformObject;

import java.util.List;

public class SmoothSeqTransformVertexContainer extends SeqTransformVertexContainer {
    public SmoothSeqTransformVertexContainer(GLTransformObject obj, float morfingTime) {
        this(obj, 0, obj.getTransformVertices().length - 1, 0, morfingTime);
    }

    public SmoothSeqTransformVertexContainer(GLTransformObject obj, int type, float morfingTime) {
        this(obj, 0, obj.getTransformVertices().length - 1, type, morfingTime);
    }

    public SmoothSeqTransformVertexContainer(GLTransformObject obj, int start, int end, float morfingTime) {
        this(obj, start, end, 0, morfingTime);
    }

    public SmoothSeqTransformVertexContainer(GLTransformObject obj, int start, int end, int type, float morfingTime) {
        super(obj, start, end, type, morfingTime);
        // The vertices were created before mStart/mCount were set, so build their splines now
        if (vertices != null) {
            for (int i = 0; i < mVerticeArray.size(); ++i) {
                // The cast holds because createNewVertice here only ever creates
                // SmoothSeqTransformVertex.
                SmoothSeqTransformVertex sV = (SmoothSeqTransformVertex) mVerticeArray.get(i);
                sV.init();
            }
        }
    }

    @Override
    protected Vertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, Vertex[] transformVertex) {
        return new SmoothSeqTransformVertex(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
    }

    class SmoothSeqTransformVertex extends TransformVertex {
        /**
         * Fraction of each transition spent on a curve at each end; the curves' inner control
         * points sit at the 20% and 80% points where the linear part starts and stops.
         */
        private static final float SMOOTH_COEF = 0.2f;
        /**
         * One path per pose in range, indexed by pose number relative to mStart; stays null while
         * mCount is at most 2.
         */
        private VertexSpline[] mVertexSplines;

        public SmoothSeqTransformVertex(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, Vertex[] transformVertex) {
            super(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
            init();
        }

        /**
         * First runs from this vertex's constructor while the container is still being built, when
         * mCount is 0 and nothing is built. It runs again once the range is known. The first
         * pose's previous neighbour is the last pose, and the last pose's next neighbour is the
         * first.
         */
        public void init() {
            if(mCount > 2) {
                mVertexSplines = new VertexSpline[mCount];
                for (int i = mStart; i < mStart + mCount; ++i) {
                    Vertex v = transformVertex[i];
                    Vertex nextV;
                    if (i < mStart + mCount - 1) {
                        nextV = transformVertex[i + 1];
                    } else {
                        nextV = transformVertex[mStart];
                    }
                    Vertex prevV;
                    if (i > mStart) {
                        prevV = transformVertex[i - 1];
                    } else {
                        prevV = transformVertex[mStart + mCount - 1];
                    }
                    mVertexSplines[i - mStart] = new VertexSpline(v, nextV, prevV);
                }
            }
        }

        @Override
        public void update(float delta) {
            int from = mStart + fromType;
            int to = mStart + toType;

            Vertex fromVertex = transformVertex[from];
            Vertex toVertex = transformVertex[to];

            // Leaving the from pose, pointPos runs from the middle of its path to the last index
            // as progress goes 0 to 0.2; for a 10-point path, progress 0.1 gives 5 + 0.5 * 4 = 7.
            if(progress <= SMOOTH_COEF && mVertexSplines != null) {
                List<Vector3> trajectory = mVertexSplines[fromType].splineTrajectory;
                int trajectorySize = trajectory.size();
                float pointPos = trajectorySize * 0.5f + (progress / SMOOTH_COEF * (trajectorySize * 0.5f - 1));
                // The integer part picks a path point and the fraction blends toward the following
                // point.
                int startPointPos = (int)pointPos;
                float deltaPos = pointPos - startPointPos;

                Vector3 startPoint = trajectory.get(startPointPos);
                Vector3 endPoint;
                // When pointPos lands on the last index there is no following point, so the copy
                // holds the position on that point.
                if(startPointPos < trajectorySize - 1) {
                    endPoint = trajectory.get(startPointPos + 1);
                } else {
                    endPoint = new Vector3(startPoint);
                }
                x = startPoint.x + (endPoint.x - startPoint.x) * deltaPos;
                y = startPoint.y + (endPoint.y - startPoint.y) * deltaPos;
                z = startPoint.z + (endPoint.z - startPoint.z) * deltaPos;
            } else if (progress >= (1f - SMOOTH_COEF) && mVertexSplines != null) {
                List<Vector3> trajectory = mVertexSplines[toType].splineTrajectory;
                int trajectorySize = trajectory.size();
                float pointPos = (progress - (1f - SMOOTH_COEF)) / SMOOTH_COEF * (trajectorySize * 0.5f - 1);
                int startPointPos = (int)pointPos;
                float deltaPos = pointPos - startPointPos;

                Vector3 startPoint = trajectory.get(startPointPos);
                Vector3 endPoint;
                if(startPointPos < trajectorySize - 1) {
                    endPoint = trajectory.get(startPointPos + 1);
                } else {
                    endPoint = new Vector3(startPoint);
                }
                x = startPoint.x + (endPoint.x - startPoint.x) * deltaPos;
                y = startPoint.y + (endPoint.y - startPoint.y) * deltaPos;
                z = startPoint.z + (endPoint.z - startPoint.z) * deltaPos;
            } else {
                // Middle of the transition, or no paths built: a straight blend between the
                // default positions of the two poses.
                x = fromVertex.defX + (toVertex.defX - fromVertex.defX) * progress;
                y = fromVertex.defY + (toVertex.defY - fromVertex.defY) * progress;
                z = fromVertex.defZ + (toVertex.defZ - fromVertex.defZ) * progress;
            }
        }

        /**
         * Builds a short curve around one pose v that enters at the point 80% of the way from
         * prevV to v and leaves at the point 20% of the way from v to nextV.
         */
        class VertexSpline {
            /**
             * The outer control points sit 1% further out along the same lines; Catmull-Rom draws
             * only between its inner points and uses the outer ones to shape the ends.
             */
            private static final float SPLINE_COEF_ADD = 0.01f;
            private static final int SPLINE_INTERVAL = 8;

            public List<Vector3> splineTrajectory;

            public VertexSpline(Vertex v, Vertex nextV, Vertex prevV) {
                Vector3 startSplinePoint = new Vector3();
                startSplinePoint.x = prevV.defX + (v.defX - prevV.defX) * (1 - SMOOTH_COEF);
                startSplinePoint.y = prevV.defY + (v.defY - prevV.defY) * (1 - SMOOTH_COEF);
                startSplinePoint.z = prevV.defZ + (v.defZ - prevV.defZ) * (1 - SMOOTH_COEF);

                Vector3 addStartSplinePoint = new Vector3();
                addStartSplinePoint.x = prevV.defX + (v.defX - prevV.defX) * (1 - SMOOTH_COEF - SPLINE_COEF_ADD);
                addStartSplinePoint.y = prevV.defY + (v.defY - prevV.defY) * (1 - SMOOTH_COEF - SPLINE_COEF_ADD);
                addStartSplinePoint.z = prevV.defZ + (v.defZ - prevV.defZ) * (1 - SMOOTH_COEF - SPLINE_COEF_ADD);

                Vector3 endSplinePoint = new Vector3();
                endSplinePoint.x = v.defX + (nextV.defX - v.defX) * (SMOOTH_COEF);
                endSplinePoint.y = v.defY + (nextV.defY - v.defY) * (SMOOTH_COEF);
                endSplinePoint.z = v.defZ + (nextV.defZ - v.defZ) * (SMOOTH_COEF);

                Vector3 addEndSplinePoint = new Vector3();
                addEndSplinePoint.x = v.defX + (nextV.defX - v.defX) * (SMOOTH_COEF + SPLINE_COEF_ADD);
                addEndSplinePoint.y = v.defY + (nextV.defY - v.defY) * (SMOOTH_COEF + SPLINE_COEF_ADD);
                addEndSplinePoint.z = v.defZ + (nextV.defZ - v.defZ) * (SMOOTH_COEF + SPLINE_COEF_ADD);

                CatmullRomSpline spline = new CatmullRomSpline();

                spline.add(addStartSplinePoint);
                spline.add(startSplinePoint);
                spline.add(endSplinePoint);
                spline.add(addEndSplinePoint);

                // Computed once here and only read afterwards by update.
                splineTrajectory = spline.getPath(SPLINE_INTERVAL);
            }
        }
    }
}
