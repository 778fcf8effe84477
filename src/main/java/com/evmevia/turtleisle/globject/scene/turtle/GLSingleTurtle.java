/*
 * Drives one turtle mesh through three kinds of vertex morphing: a looping usual cycle, a looping
 * night cycle, and scripted transitions queued as AnimationAction items. Each vertex keeps one
 * pose per morph index (usual 0–3, night 4–7, touch 8–9), and a night index is the matching usual
 * index plus MORFING_COUNT. setMode and onClick capture the current cycle pose as the "from" pose,
 * queue actions and raise mIsAnimation. draw pops one action each time the timer runs out, moves
 * the previous target into the "from" pose, and has AnimationVertexContainer rebuild each vertex's
 * endpoints. When the queue is empty, draw falls back to the cycle container that mMode selects.
 */
package com.evmevia.turtleisle.globject.scene.turtle;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.GLTransformObject;
import com.evmevia.turtleisle.globject.structure.vertex.SmoothSeqTransformVertexContainer;
import com.evmevia.turtleisle.globject.structure.vertex.TransformVertex;
import com.evmevia.turtleisle.globject.structure.vertex.TransformVertexContainer;
import com.evmevia.turtleisle.globject.structure.vertex.Vertex;

import java.util.ArrayList;

/**
 * одна черепаха с обычным, ночным морфингом и анимацией по клику
 */
public class GLSingleTurtle {

    // type morfing
    private static final int NO_MORFING = -1;
    /**
     * Values 0–9 index each vertex's transformVertex array. As a target, NO_MORFING holds the
     * current "from" pose for the action's time and leaves that pose in place for the next action.
     */
    private static final int USUAL_1_MORFING = 0;
    private static final int USUAL_2_MORFING = 1;
    private static final int USUAL_3_MORFING = 2;
    private static final int USUAL_4_MORFING = 3;
    private static final int NIGHT_1_MORFING = 4;
    private static final int NIGHT_2_MORFING = 5;
    private static final int NIGHT_3_MORFING = 6;
    private static final int NIGHT_4_MORFING = 7;
    private static final int TOUCH_1_MORFING = 8;
    private static final int TOUCH_2_MORFING = 9;

    public static final int USUAL_MODE = 0;
    public static final int NIGHT_MODE = 1;

    /**
     * Number of poses per cycle; adding it to a usual index gives the matching night index, e.g.
     * USUAL_3_MORFING (2) + 4 = NIGHT_3_MORFING (6).
     */
    private static final int MORFING_COUNT = 4;

    /**
     * FIFO queue of pending steps: draw consumes it from index 0, while setMode and onClick append
     * to it.
     */
    private ArrayList<AnimationAction> mActions;
    private GLTransformObject mObj;

    private int mMode;

    // animation variables
    private boolean mIsAnimation;
    /**
     * The "from" pose is the blend of the two from-types at mFromProgressMorfing, and the "to"
     * pose is built the same way. An action moves each vertex between the points at mProgressStart
     * and mProgressEnd along from→to over mAnimationTime, while mAnimationTimer counts down to
     * zero.
     */
    private int mFromFirstMorfingType;
    private int mFromSecondMorfingType;
    private float mFromProgressMorfing;
    private int mToFirstMorfingType;
    private int mToSecondMorfingType;
    private float mToProgressMorfing;
    private float mProgressStart;
    private float mProgressEnd;
    private float mAnimationTime;
    private float mAnimationTimer;

    private AnimationVertexContainer mAnimationVertexContainer;
    private SmoothSeqTransformVertexContainer mUsualVertexContainer;
    private SmoothSeqTransformVertexContainer mNightVertexContainer;

    /**
     * draw and setMode both lock on this around the action queue and the animation fields.
     */
    private Object syncObj = new Object();

    /**
     * obj is cast to GLTransformObject without a check. resetAnimation leaves the turtle in the
     * usual cycle with no pending action.
     */
    public GLSingleTurtle(GLSingleObject obj, float usualMorfTime, float nightMorfTime) {
        mObj = (GLTransformObject) obj;
        mAnimationVertexContainer = new AnimationVertexContainer(mObj);
        mUsualVertexContainer = new SmoothSeqTransformVertexContainer(mObj, USUAL_1_MORFING, USUAL_4_MORFING, usualMorfTime);
        mNightVertexContainer = new SmoothSeqTransformVertexContainer(mObj, NIGHT_1_MORFING, NIGHT_4_MORFING, nightMorfTime);

        mMode = USUAL_MODE;

        mActions = new ArrayList<GLSingleTurtle.AnimationAction>();

        resetAnimation();
    }

    /**
     * An action is popped on a frame where the timer is at or below zero. That frame does not
     * count down, so the action's interpolation starts at progress 0.
     */
    public void draw(GL10 gl, float delta) {
        if (mIsAnimation) {
            synchronized (syncObj) {
                if (mAnimationTimer <= 0) {
                    if (mActions.size() > 0) {
                        AnimationAction action = mActions.get(0);

                        mAnimationTime = action.time;
                        mAnimationTimer = mAnimationTime;

                        mProgressStart = action.progressStart;
                        mProgressEnd = action.progressEnd;

                        // Chains actions: the previous target becomes the new start pose. This is
                        // skipped for the first action of a sequence, whose start was just
                        // captured by setMode or onClick. It is also skipped after a NO_MORFING
                        // target, so a pause keeps the pose it held.
                        if (!action.first) {
                            if (mToFirstMorfingType != NO_MORFING) {
                                mFromFirstMorfingType = mToFirstMorfingType;
                                mFromSecondMorfingType = mToSecondMorfingType;
                                mFromProgressMorfing = mToProgressMorfing;
                            }
                        }

                        mToFirstMorfingType = action.toFirstMorfingType;
                        mToSecondMorfingType = action.toSecondMorfingType;
                        mToProgressMorfing = action.toProgress;

                        mActions.remove(0);

                        // Only sets a flag; the per-vertex endpoints are rebuilt during the
                        // container update below, which reads the fields just set.
                        mAnimationVertexContainer.calculateVertices();
                    } else {
                        // The queue is empty after the last action: mIsAnimation turns false, so
                        // the code below already shows the cycle container on this frame.
                        resetAnimation();
                    }
                } else {
                    // The timer can fall below zero by up to one delta; AnimationVertex.update
                    // clamps the resulting overshoot.
                    mAnimationTimer -= delta;
                }
            }
        }

        if (mIsAnimation) {
            mAnimationVertexContainer.update(delta);
            mObj.setVertices(mAnimationVertexContainer.vertices);
        } else if (mMode == USUAL_MODE) {
            mUsualVertexContainer.update(delta);
            mObj.setVertices(mUsualVertexContainer.vertices);
        } else if (mMode == NIGHT_MODE) {
            mNightVertexContainer.update(delta);
            mObj.setVertices(mNightVertexContainer.vertices);
        }

        mObj.draw(gl);
    }

    /**
     * Switches cycles by morphing over 1 time unit to the matching pose of the other cycle. If
     * idle, the current cycle pose becomes the start, and the target is its toType shifted by
     * MORFING_COUNT. If an animation is running, the step is appended and its target comes from
     * the current container's fromType. The other container is set to the type the transition ends
     * on. Passing the current mode does nothing.
     */
    public void setMode(int mode) {
        if (mode != mMode) {
            synchronized (syncObj) {
                if (!mIsAnimation) {
                    if (mMode == USUAL_MODE) {
                        mFromFirstMorfingType = mUsualVertexContainer.fromType;
                        mFromSecondMorfingType = mUsualVertexContainer.toType;
                        mFromProgressMorfing = mUsualVertexContainer.progress;

                        // E.g. usual fromType 1, toType 2, progress .3: the start blends USUAL_2
                        // and USUAL_3 at .3, the target is 2+4=6 (NIGHT_3), and the night
                        // container gets type 2.
                        AnimationAction action = new AnimationAction(mFromSecondMorfingType + MORFING_COUNT, 1);
                        action.first = true;
                        mActions.add(action);

                        mNightVertexContainer.setType(mFromSecondMorfingType);
                    } else if (mMode == NIGHT_MODE) {
                        // The code counts the night container's types from its own first pose, so
                        // it adds MORFING_COUNT to reach vertex indices and subtracts it again for
                        // the usual target.
                        mFromFirstMorfingType = mNightVertexContainer.fromType + MORFING_COUNT;
                        mFromSecondMorfingType = mNightVertexContainer.toType + MORFING_COUNT;
                        mFromProgressMorfing = mNightVertexContainer.progress;

                        AnimationAction action = new AnimationAction(mFromSecondMorfingType - MORFING_COUNT, 1);
                        action.first = true;
                        mActions.add(action);

                        mUsualVertexContainer.setType(mFromSecondMorfingType - MORFING_COUNT);
                    }
                    mIsAnimation = true;
                    // A zero timer makes the next draw pop the queued action at once.
                    mAnimationTimer = 0;
                } else {
                    if (mMode == USUAL_MODE) {
                        AnimationAction action = new AnimationAction(mUsualVertexContainer.fromType + MORFING_COUNT, 1);
                        mActions.add(action);
                        mNightVertexContainer.setType(mUsualVertexContainer.fromType);
                    } else if (mMode == NIGHT_MODE) {
                        AnimationAction action = new AnimationAction(mNightVertexContainer.fromType, 1);
                        mActions.add(action);
                        mUsualVertexContainer.setType(mNightVertexContainer.fromType);
                    }
                }
            }
            mMode = mode;
        }
    }

    /**
     * Clears all targets, restores the full 0..1 range and zeroes the timer, so the next animation
     * pops its first action immediately.
     */
    private void resetAnimation() {
        mProgressStart = 0;
        mProgressEnd = 1;
        mAnimationTimer = 0;
        mAnimationTime = 0;
        mIsAnimation = false;
        mFromFirstMorfingType = NO_MORFING;
        mFromSecondMorfingType = NO_MORFING;
        mFromProgressMorfing = 1;
        mToFirstMorfingType = NO_MORFING;
        mToSecondMorfingType = NO_MORFING;
        mToProgressMorfing = 1;
    }

    /**
     * обработка кликов пользователя
     */
    public void onClick(Ray ray, boolean isBlinking) {
        // Ignored while the mesh is not drawn, while this turtle is animating, or when the ray
        // misses the mesh.
        if (mObj.isDraw() && !mIsAnimation && mObj.hit(ray, null)) {

            // Touch sequence: move to TOUCH_1, then to TOUCH_2, hold for .5 through NO_MORFING,
            // return to TOUCH_1, then take 3 units back to the cycle's toType. The usual container
            // is set to that same type.
            if (mMode == USUAL_MODE) {
                mFromFirstMorfingType = mUsualVertexContainer.fromType;
                mFromSecondMorfingType = mUsualVertexContainer.toType;
                mFromProgressMorfing = mUsualVertexContainer.progress;

                mIsAnimation = true;
                mAnimationTimer = 0;
                AnimationAction action = new AnimationAction(TOUCH_1_MORFING, .5f);
                action.first = true;
                mActions.add(action);
                action = new AnimationAction(TOUCH_2_MORFING, .5f);
                mActions.add(action);
                action = new AnimationAction(NO_MORFING, .5f);
                mActions.add(action);
                action = new AnimationAction(TOUCH_1_MORFING, .5f);
                mActions.add(action);
                action = new AnimationAction(mFromSecondMorfingType, 3);
                mActions.add(action);

                mUsualVertexContainer.setType(mFromSecondMorfingType);
            } else if (mMode == NIGHT_MODE) {
                mFromFirstMorfingType = mNightVertexContainer.fromType + MORFING_COUNT;
                mFromSecondMorfingType = mNightVertexContainer.toType + MORFING_COUNT;
                mFromProgressMorfing = mNightVertexContainer.progress;

                mIsAnimation = true;
                mAnimationTimer = 0;
                AnimationAction action;
                // Blink: move halfway from the night pose to its usual counterpart (range 0..0.5),
                // then start from that usual pose and go from the midpoint back to night (range
                // .5..1), then move fully to usual. E.g. with night (0,0,0) and usual (2,0,0), x
                // goes 0→1, 1→0, then 0→2.
                if (isBlinking) {
                    action = new AnimationAction(mFromFirstMorfingType - MORFING_COUNT, mFromSecondMorfingType - MORFING_COUNT, mFromProgressMorfing, .2f, 0, 0.5f);
                    mActions.add(action);
                    action = new AnimationAction(mFromFirstMorfingType, mFromSecondMorfingType, mFromProgressMorfing, .2f, .5f, 1.0f);
                    mActions.add(action);
                    action = new AnimationAction(mFromFirstMorfingType - MORFING_COUNT, mFromSecondMorfingType - MORFING_COUNT, mFromProgressMorfing, .5f);
                    mActions.add(action);
                } else {
                    // Without blinking, a single 1-unit move to the usual counterpart at the same
                    // blend progress.
                    action = new AnimationAction(mFromFirstMorfingType - MORFING_COUNT, mFromSecondMorfingType - MORFING_COUNT, mFromProgressMorfing, 1);
                    mActions.add(action);
                }
                action = new AnimationAction(TOUCH_1_MORFING, .5f);
                mActions.add(action);
                action = new AnimationAction(TOUCH_2_MORFING, .5f);
                mActions.add(action);
                action = new AnimationAction(NO_MORFING, .5f);
                mActions.add(action);
                action = new AnimationAction(TOUCH_1_MORFING, .5f);
                mActions.add(action);
                action = new AnimationAction(mFromSecondMorfingType, 3);
                mActions.add(action);

                // The final action returns to the night toType captured at the click, and the
                // container takes that type without the offset.
                mNightVertexContainer.setType(mFromSecondMorfingType - MORFING_COUNT);
            }
        }
    }

    /**
     * к черепахе применяется морфинг, вычисляется целевой вектор черепахи
     */
    class AnimationVertex extends TransformVertex {
        /**
         * Endpoints of the current action for this vertex; calculateVertices sets them and update
         * reads them each frame.
         */
        private Vector3 mFromVertex;
        private Vector3 mToVertex;
        boolean isUpdate = true;

        public AnimationVertex(float fX, float fY, float fZ, float fNX, float fNY, float fNZ, float fU, float fV, Vertex[] vertices) {
            super(fX, fY, fZ, fNX, fNY, fNZ, fU, fV, vertices);
        }

        /**
         * Builds each pose from the pose entries' default positions as start + (end − start) ×
         * progress, so when both types are equal the progress has no effect. With a target, both
         * poses are then narrowed to the progressStart..progressEnd sub-range. With a NO_MORFING
         * target, only mFromVertex is built.
         */
        public void calculateVertices() {
            Vertex vertex;
            Vector3 startVertex;
            Vector3 endVertex;

            vertex = this.transformVertex[mFromFirstMorfingType];
            startVertex = new Vector3(vertex.defX, vertex.defY, vertex.defZ);
            vertex = this.transformVertex[mFromSecondMorfingType];
            endVertex = new Vector3(vertex.defX, vertex.defY, vertex.defZ);
            mFromVertex = startVertex.add(endVertex.sub(startVertex).mul(mFromProgressMorfing));

            if (mToFirstMorfingType != NO_MORFING) {
                vertex = this.transformVertex[mToFirstMorfingType];
                startVertex = new Vector3(vertex.defX, vertex.defY, vertex.defZ);
                vertex = this.transformVertex[mToSecondMorfingType];
                endVertex = new Vector3(vertex.defX, vertex.defY, vertex.defZ);
                mToVertex = startVertex.add(endVertex.sub(startVertex).mul(mToProgressMorfing));

                // libgdx Vector3 add, sub and mul change the vector they are called on. Copies are
                // therefore taken first: the next statement alters mToVertex in place, and the one
                // after it needs the unaltered pair. E.g. from (0,0,0) to (2,0,0) with range .5..1
                // gives (1,0,0) and (2,0,0).
                Vector3 from = new Vector3(mFromVertex);
                Vector3 to = new Vector3(mToVertex);
                mFromVertex = mFromVertex.add(mToVertex.sub(mFromVertex).mul(mProgressStart));
                mToVertex = from.add(to.sub(from).mul(mProgressEnd));
            }
        }

        @Override
        public void update(float deltaTime) {
            if (mToFirstMorfingType == NO_MORFING) {
                this.x = mFromVertex.x;
                this.y = mFromVertex.y;
                this.z = mFromVertex.z;
            } else {
                // The fraction is 0 on the pop frame, when the timer equals the time, and 1 when
                // the timer reaches zero. It exceeds 1 on overshoot, e.g. time .5 and timer −.02
                // give 1.04, hence the clamp below.
                float progress = (mAnimationTime - mAnimationTimer) / mAnimationTime;
                this.x = mFromVertex.x + (mToVertex.x - mFromVertex.x) * progress;
                this.y = mFromVertex.y + (mToVertex.y - mFromVertex.y) * progress;
                this.z = mFromVertex.z + (mToVertex.z - mFromVertex.z) * progress;

                // Pins each axis to the target once the interpolation has passed it in the
                // direction of travel.
                if (mToVertex != null) {
                    if ((mToVertex.x > mFromVertex.x && this.x > mToVertex.x) || (mToVertex.x < mFromVertex.x && this.x < mToVertex.x))
                        this.x = mToVertex.x;
                    if ((mToVertex.y >= mFromVertex.y && this.y > mToVertex.y) || (mToVertex.y < mFromVertex.y && this.y < mToVertex.y))
                        this.y = mToVertex.y;
                    if ((mToVertex.z >= mFromVertex.z && this.z > mToVertex.z) || (mToVertex.z < mFromVertex.z && this.z < mToVertex.z))
                        this.z = mToVertex.z;
                }
            }
        }
    }

    // container
    class AnimationVertexContainer extends TransformVertexContainer {
        /**
         * calculateVertices sets this and it is cleared after one pass, so endpoints are rebuilt
         * once per action rather than every frame.
         */
        private boolean isNeedToCalculateVertices;

        public AnimationVertexContainer(GLTransformObject obj) {
            super(obj);
            isNeedToCalculateVertices = false;
        }

        @Override
        protected void updateVertices(float deltaTime) {
            // While vertices is null nothing runs, and a pending recompute flag stays set for a
            // later update.
            if (vertices != null) {
                Vertex v;
                for (int i = 0; i < mVerticeArray.size(); i++) {
                    v = mVerticeArray.get(i);
                    if (isNeedToCalculateVertices)
                        ((AnimationVertex) v).calculateVertices();
                    v.update(deltaTime);
                }
                isNeedToCalculateVertices = false;
            }
        }

        /**
         * Factory override: vertices made here are AnimationVertex instances, which updateVertices
         * relies on when it casts.
         */
        @Override
        protected Vertex createNewVertice(float fX, float fY, float fZ, float fNX, float fNY,
                                          float fNZ, float fU, float fV, Vertex[] vertices) {
            return new AnimationVertex(fX, fY, fZ, fNX, fNY, fNZ, fU, fV, vertices);
        }

        public void calculateVertices() {
            isNeedToCalculateVertices = true;
        }
    }

    /**
     * One queued step: the target pose (two types blended at toProgress), its duration, and the
     * sub-range of the from→to path it covers. It also carries first, which stops draw from
     * replacing the captured start pose with the previous target.
     */
    class AnimationAction {
        public int toFirstMorfingType;
        public int toSecondMorfingType;
        public float toProgress;
        public float time;
        public float progressStart;
        public float progressEnd;
        public boolean first;

        /**
         * Single target type: both types are equal, so toProgress 0 has no effect, and the step
         * covers the full 0..1 range.
         */
        public AnimationAction(int toType, float time) {
            this(toType, toType, 0, time, 0, 1);
        }

        public AnimationAction(int toType, float time, float progressStart, float progressEnd) {
            this(toType, toType, 0, time, progressStart, progressEnd);
        }

        public AnimationAction(int toFirstType, int toSecondType, float toProgress, float time) {
            this(toFirstType, toSecondType, toProgress, time, 0, 1);
        }

        public AnimationAction(int toFirstType, int toSecondType, float toProgress, float time,
                               float progressStart, float progressEnd) {
            this.toFirstMorfingType = toFirstType;
            this.toSecondMorfingType = toSecondType;
            this.toProgress = toProgress;
            this.time = time;
            this.progressStart = progressStart;
            this.progressEnd = progressEnd;
            this.first = false;
        }
    }

    /**
     * True from the moment setMode or onClick queues actions until draw finds the queue empty.
     */
    public boolean isAnimation() {
        return mIsAnimation;
    }
}
