/*
 * Moves one fish along a trajectory position (pointPos) and draws it with a swimming body
 * animation. Each frame, updatePosition advances pointPos under the first matching mode: active
 * overtake, passive overtake, a timed boost, or cruising with random speed changes; each mode
 * writes mCurVelocity. draw places the mesh at the caller's point and runs FishVertexContainer,
 * whose FishVertex objects swing between their neighbours' rest positions faster as mCurVelocity
 * rises, then undoes its transforms. An overtake links two instances: the active fish watches the
 * passive fish's pointPos, and the passive fish stops once the active fish's flag clears.
 */
package com.evmevia.turtleisle.globject.scene.fish;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.GLTransformObject;
import com.evmevia.turtleisle.globject.structure.vertex.TransformVertex;
import com.evmevia.turtleisle.globject.structure.vertex.TransformVertexContainer;
import com.evmevia.turtleisle.globject.structure.vertex.Vertex;

public class GLSingleFish {
    private static final float MAX_VERTICAL_OFFSET = 0.3f;

    private static final float MAX_DELAY_TIME = 3;
    private static final float MIN_DELAY_TIME = 1;
    private static final float ACCELERATE_DELAY_TIME = 2;
    private static final float ACCELERATE_DECREASE_DELAY_TIME = 1;
    private static final float DECREASE_DELAY_TIME = 0.3f;
    /**
     * Sideways z offset an overtaking fish swings out to; it is negative, so the offset grows
     * toward it by decreasing.
     */
    private static final float MAX_AROUND_OFFSET = -0.25f;
    /**
     * Used both for the return from the side offset and for ramping the overtake speed up toward
     * its target.
     */
    private static final float AROUND_DECREASE_TIME = 1.2f; // sec


    /**
     * Set once at construction in [0, 0.3) and added to y only while drawing, so it never changes
     * pointPos.
     */
    private float mVerticalOffset;

    private GLTransformObject mObj;

    private TransformVertexContainer mVerticeContainer;

    private GLFishTrajectory mTrajectory;

    private float mMinVelocity;
    private float mMaxVelocity;
    private float mMaxAccVelocity;

    /**
     * Starts at 0, so the first cruising update picks a speed and ramps up to it from the initial
     * mVelocity of 0.
     */
    private float mDelayTimer;
    private float mDecreaseDelayTimer;
    private float mVelocity;
    private float mNewVelocity;
    private float mVelocityStep;
    private float mAccDelayTimer;
    private boolean mIsAccelerate;
    private float mAccVelocity;
    private float mAccDecreaseDelayTimer;
    private boolean mIsStartAccDecr; // start decrease velocity in animation

    private float mOvertakeOffset;
    private float mOvertakeOffsetVelocity;
    private float mOvertakeVelocity;
    private float mOvertakeVelocityStep;
    public boolean isOvertakeActive;
    public boolean isOvertakePassive;
    private boolean mIsStartOvertakeDecr;
    private float mStartOvertakeVelocity;
    private float mEndOvertakeVelocity;

    /** Current fish velocity of whichever movement mode is active. Used to drive the body animation. */
    private float mCurVelocity;

    private GLSingleFish mPassiveFish;

    private GLSingleFish mActiveFish;

    /**
     * Position along the trajectory; updatePosition advances it, and isAround compares it with
     * another fish's value against mTrajectory.minimum and maximum.
     */
    public float pointPos;

    /**
     * Last point passed to draw; null until draw has run.
     */
    public Vector3 point;


    /**
     * Cycles through four legs, each lasting animationTime: out to the right neighbour's rest
     * position, back to its own, out to the left neighbour's, and back again.
     */
    class FishVertex extends TransformVertex {
        private static final int TO_RIGHT = 0;
        private static final int FROM_RIGHT = 1;
        private static final int TO_LEFT = 2;
        private static final int FROM_LEFT = 3;
        private static final float START_OFFSET_KOEF = 2f;

        public float animationTime;
        public float startKoef;

        private float mDirection;
        boolean isUpdate = true;

        private Vertex leftVertex;
        private Vertex rightVertex;

        public FishVertex(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, Vertex[] transformVertex) {
            super(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
            leftVertex = transformVertex[0];
            rightVertex = transformVertex[1];
        }

        /**
         * With koef 1 the rest position moves fully onto the right neighbour's, with 0.75 halfway,
         * and below 0.5 not at all; the shifted position becomes the new rest position.
         */
        public void setStartKoef(float koef) {
            if (koef >= 0.5) {
                // Reads the right neighbour's current rest position, so a neighbour already
                // shifted earlier in the init loop contributes its shifted value.
                x = defX + (rightVertex.defX - defX) * START_OFFSET_KOEF * (koef - 0.5f);
                y = defY + (rightVertex.defY - defY) * START_OFFSET_KOEF * (koef - 0.5f);
                z = defZ + (rightVertex.defZ - defZ) * START_OFFSET_KOEF * (koef - 0.5f);
                defX = x;
                defY = y;
                defZ = z;
            }
            // Every vertex starts on the same leg.
            mDirection = FROM_RIGHT;
        }

        @Override
        public void update(float delta) {
            // Leg speeds are recomputed each frame from the current animationTime, so a change in
            // fish speed takes effect partway through a leg.
            float velocityLeftX = (leftVertex.defX - defX) / animationTime;
            float velocityLeftY = (leftVertex.defY - defY) / animationTime;
            float velocityLeftZ = (leftVertex.defZ - defZ) / animationTime;
            float velocityRightX = (rightVertex.defX - defX) / animationTime;
            float velocityRightY = (rightVertex.defY - defY) / animationTime;
            float velocityRightZ = (rightVertex.defZ - defZ) / animationTime;

            if (mDirection == TO_RIGHT) {
                x += velocityRightX*delta;
                y += velocityRightY*delta;
                z += velocityRightZ*delta;
                // Once isOut flags any axis, the vertex snaps to the leg's end point, so overshoot
                // from a large delta does not build up, then starts the next leg.
                if (isOut(defX, rightVertex.defX, x) || isOut(defY, rightVertex.defY, y) || isOut(defZ, rightVertex.defZ, z)) {
                    x = rightVertex.defX;
                    y = rightVertex.defY;
                    z = rightVertex.defZ;
                    mDirection = FROM_RIGHT;
                }
            } else if (mDirection == FROM_RIGHT) {
                // Reverses the right-leg speed, bringing the vertex back from the right neighbour
                // to its own rest position; FROM_LEFT does the same for the left leg.
                x -= velocityRightX*delta;
                y -= velocityRightY*delta;
                z -= velocityRightZ*delta;
                if (isOut(rightVertex.defX, defX, x) || isOut(rightVertex.defY, defY, y) || isOut(rightVertex.defZ, defZ, z)) {
                    x = defX;
                    y = defY;
                    z = defZ;
                    mDirection = TO_LEFT;
                }
            } else if (mDirection == TO_LEFT) {
                x += velocityLeftX*delta;
                y += velocityLeftY*delta;
                z += velocityLeftZ*delta;
                if (isOut(defX, leftVertex.defX, x) || isOut(defY, leftVertex.defY, y) || isOut(defZ, leftVertex.defZ, z)) {
                    x = leftVertex.defX;
                    y = leftVertex.defY;
                    z = leftVertex.defZ;
                    mDirection = FROM_LEFT;
                }
            } else if (mDirection == FROM_LEFT) {
                x -= velocityLeftX*delta;
                y -= velocityLeftY*delta;
                z -= velocityLeftZ*delta;
                if (isOut(leftVertex.defX, defX, x) || isOut(leftVertex.defY, defY, y) || isOut(leftVertex.defZ, defZ, z)) {
                    x = defX;
                    y = defY;
                    z = defZ;
                    mDirection = TO_RIGHT;
                }
            }
        }
    }

    class FishVertexContainer extends TransformVertexContainer {
        private static final float MIN_ANIMATION_TIME = 0.1f;
        private static final float MAX_ANIMATION_TIME = 0.5f;

        public FishVertexContainer(GLTransformObject obj) {
            super(obj);
        }

        @Override
        protected Vertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, Vertex[] transformVertex) {
            return new FishVertex(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
        }

        @Override
        public void init(GLTransformObject obj) {
            super.init(obj);
            if (vertices != null) {
                // Finds the vertical span of the mesh, so k runs from 0 at the lowest vertex to 1
                // at the highest.
                float min = mVerticeArray.get(0).defY;
                float max = min;
                for (int i = 1; i < mVerticeArray.size(); i++) {
                    Vertex v = mVerticeArray.get(i);
                    if (v.defY > max) {
                        max = v.defY;
                    }
                    if (v.defY < min) {
                        min = v.defY;
                    }
                }

                for (int i=0; i< mVerticeArray.size(); i++) {
                    FishVertex v = (FishVertex)mVerticeArray.get(i);
                    // Example: min 0, max 2, defY 1.5 gives k 0.75. If every vertex has the same
                    // height, 0/0 gives NaN, the >= 0.5 test fails and no vertex is shifted.
                    float k = (v.defY - min)/(max-min);
                    v.setStartKoef(k);
                }
            }
        }

        @Override
        protected void updateVertices(float delta) {
            if (vertices != null) {
                // Example: min velocity 1, boost 5, current 3 gives k 0.5 and a 0.3 s cycle. The
                // value is not clamped, so speeds above the boost speed give cycles shorter than
                // 0.1 s.
                float k = (mCurVelocity - GLSingleFish.this.mMinVelocity) /
                        (mMaxAccVelocity - GLSingleFish.this.mMinVelocity);
                float animationTime = MAX_ANIMATION_TIME-(MAX_ANIMATION_TIME - MIN_ANIMATION_TIME)*k;
                for (Vertex v: mVerticeArray) {
                    ((FishVertex)v).animationTime = animationTime / 4;     // 4 - count animated pair
                    v.update(delta);
                }
            }
        }
    }

    public GLSingleFish(GLFishTrajectory trajectory, GLSingleObject fish, float minVelocity, float maxVelocity, float accVelocity) {
        mTrajectory = trajectory;
        // The cast throws ClassCastException unless fish is a GLTransformObject.
        mObj = (GLTransformObject)fish;
        mVerticeContainer = new FishVertexContainer(mObj);
        mVerticalOffset = (float)(Math.random()*MAX_VERTICAL_OFFSET);
        mMinVelocity = minVelocity;
        mMaxVelocity = maxVelocity;
        mMaxAccVelocity = accVelocity;
    }

    public void draw(GL10 gl, Vector3 point, float angle, float delta) {
        this.point = point;

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // The overtake offset shifts the fish along z only in the drawn position, never in
        // pointPos.
        gl.glTranslatef(point.x, point.y + mVerticalOffset, point.z + mOvertakeOffset);
        gl.glRotatef(angle, 0,1,0);

        mVerticeContainer.update(delta);
        mObj.setVertices(mVerticeContainer.vertices);
        mObj.draw(gl);

        // The rotation is undone before the translation, in reverse order, so the modelview matrix
        // returns to its state before the call.
        gl.glRotatef(-angle, 0,1,0);
        gl.glTranslatef(-point.x, -point.y - mVerticalOffset, -point.z - mOvertakeOffset);
    }

    public boolean isDraw() {
        return mObj.isDraw();
    }

    public void updatePosition(float delta) {
        // Modes are checked in priority order, so an overtake suspends a boost instead of ending
        // it.
        if (isOvertakeActive) {
            if (mIsStartOvertakeDecr) {
                if (mOvertakeOffset < 0) {
                    // Both the offset and the step are negative, so subtracting moves the offset
                    // back toward 0 over AROUND_DECREASE_TIME, while the speed falls toward its
                    // starting value.
                    mOvertakeOffset -= mOvertakeOffsetVelocity * delta;
                    mOvertakeVelocity -= mOvertakeVelocityStep * delta;
                    if (mOvertakeVelocity < mStartOvertakeVelocity) {
                        mOvertakeVelocity = mStartOvertakeVelocity;
                    }
                    // The boost timer keeps running during the overtake, so a boost resumes with
                    // only the time it has left.
                    if (mIsAccelerate && !mIsStartAccDecr) {
                        mAccDelayTimer -= delta;
                    }
                    pointPos += mOvertakeVelocity * delta;
                } else {
                    mIsStartOvertakeDecr = false;
                    mOvertakeOffset = 0;
                    mOvertakeVelocity = mStartOvertakeVelocity;
                    stopActiveOvertakeAnimation();
                }
            } else {
                // The fish must be more than 25 units past the passive fish before it starts
                // moving back.
                if (isAround(pointPos, mPassiveFish.pointPos)) {
                    mIsStartOvertakeDecr = true;
                    // Example: an offset of -0.25 gives an offset velocity of about -0.21 per
                    // second, so the return takes 1.2 s.
                    mOvertakeOffsetVelocity = mOvertakeOffset / AROUND_DECREASE_TIME;
                    mOvertakeVelocityStep = (mEndOvertakeVelocity - mStartOvertakeVelocity)/AROUND_DECREASE_TIME;
                } else {
                    if (mOvertakeOffset > MAX_AROUND_OFFSET) {
                        // Adding the negative offset velocity moves the fish sideways; it reaches
                        // -0.25 after about 25 units of travel at the starting speed.
                        mOvertakeOffset += mOvertakeOffsetVelocity * delta;
                        if (mOvertakeOffset < MAX_AROUND_OFFSET) {
                            mOvertakeOffset = MAX_AROUND_OFFSET;
                        }
                    }
                    if (mOvertakeVelocity < mEndOvertakeVelocity) {
                        mOvertakeVelocity += mOvertakeVelocityStep * delta;
                        if (mOvertakeVelocity > mEndOvertakeVelocity) {
                            mOvertakeVelocity = mEndOvertakeVelocity;
                        }
                    }
                    if (mIsAccelerate && !mIsStartAccDecr) {
                        mAccDelayTimer -= delta;
                    }
                    pointPos += mOvertakeVelocity * delta;
                }
            }
            mCurVelocity = mOvertakeVelocity;
        } else if (isOvertakePassive) {
            if (!mActiveFish.isOvertakeActive) {
                stopPassiveOvertakeAnimation();
            } else {
                // The passive fish holds the speed it was given at the start of the overtake and
                // does not change it.
                pointPos += mOvertakeVelocity * delta;
            }
            mCurVelocity = mOvertakeVelocity;
        } else if (mIsAccelerate) {
            // The boost holds mMaxAccVelocity for ACCELERATE_DELAY_TIME seconds. It then picks the
            // next cruise speed and eases toward it for ACCELERATE_DECREASE_DELAY_TIME seconds
            // before handing back to normal mode. mDelayTimer, mVelocity and its target
            // mNewVelocity are set here so normal mode resumes at this speed.
            if (mAccDelayTimer <= 0) {
                if (!mIsStartAccDecr) {
                    mDelayTimer = randDelayTime();
                    mVelocity = randVelocity();
                    mNewVelocity = mVelocity;
                    mIsStartAccDecr = true;
                    mAccDecreaseDelayTimer = ACCELERATE_DECREASE_DELAY_TIME;
                }
            } else {
                mAccDelayTimer -= delta;
            }

            if (mIsStartAccDecr) {
                if (mAccDecreaseDelayTimer <= 0) {
                    stopAccelerate();
                } else {
                    mAccDecreaseDelayTimer -= delta;
                    // The remaining gap shrinks in proportion to delta. Example: boost 5, cruise
                    // 2, delta 0.1 gives 5 - 0.3 = 4.7. After one second at 0.1 s steps about a
                    // third of the gap is left, and cruising then continues at mVelocity.
                    mAccVelocity -= (mAccVelocity - mVelocity)*(delta)/ ACCELERATE_DECREASE_DELAY_TIME;
                }
            }

            pointPos += mAccVelocity * delta;
            mCurVelocity = mAccVelocity;
        } else {
            // Example: from 2 to a new speed of 3 gives a step of about 3.33 per second for 0.3 s.
            // The delay timer does not count down during the ramp.
            if (mDelayTimer <= 0) {
                mDelayTimer = randDelayTime();
                mNewVelocity = randVelocity();
                mVelocityStep = (mNewVelocity - mVelocity) / DECREASE_DELAY_TIME;
                mDecreaseDelayTimer = DECREASE_DELAY_TIME;
            }

            if (mDecreaseDelayTimer > 0) {
                mDecreaseDelayTimer -= delta;
                mVelocity += mVelocityStep * delta;
            } else {
                // Snapping to the target removes any overshoot left by the final ramp frame.
                mVelocity = mNewVelocity;
                mDelayTimer -= delta;
            }

            pointPos += mVelocity * delta;
            mCurVelocity = mVelocity;
        }
    }

    /**
     * Returns true when after leads before by more than 25 units, measuring across the
     * trajectory's end when one position is near each end. Example: maximum 100, before 90, after
     * 10 gives 100 - 90 + 10 = 20, so the result is false.
     */
    private boolean isAround(float afterPointPos, float beforePointPos) {
        boolean isAround = true;
        if (afterPointPos < mTrajectory.minimum + 25 && beforePointPos > mTrajectory.maximum - 25) {
            if (!(mTrajectory.maximum - beforePointPos + afterPointPos > 25)) {
                isAround = false;
            }
        } else if (beforePointPos < mTrajectory.minimum + 25 && afterPointPos > mTrajectory.maximum - 25) {
            if (!(mTrajectory.maximum - afterPointPos + beforePointPos > 25)) {
                isAround = false;
            }
        } else if (!(afterPointPos - beforePointPos > 25)) {
            isAround = false;
        }
        return isAround;
    }

    private float randDelayTime() {
        // Uniform in [1, 3) seconds.
        return (float)(MIN_DELAY_TIME + Math.random() * (MAX_DELAY_TIME-MIN_DELAY_TIME));
    }

    private float randVelocity() {
        // Uniform in [mMinVelocity, mMaxVelocity).
        return (float)(mMinVelocity + Math.random()*(mMaxVelocity - mMinVelocity));
    }

    public GLSingleObject getObj() {
        return mObj;
    }

    public void startAccelerate() {
        // Ignored while a boost is already running or while either overtake role is active.
        if (!mIsAccelerate && !isOvertakeActive && !isOvertakePassive) {
            mIsAccelerate = true;
            mIsStartAccDecr = false;
            mAccDelayTimer = ACCELERATE_DELAY_TIME;
            mAccVelocity = mMaxAccVelocity;
        }
    }

    /**
     * Also called by updatePosition when the ease-down ends; mVelocity and mDelayTimer keep the
     * values set during the boost, so cruising resumes from them.
     */
    public void stopAccelerate() {
        mIsAccelerate = false;
        mIsStartAccDecr = false;
    }

    public void startActiveOvertakeAnimation(GLSingleFish passiveFish) {
        mPassiveFish = passiveFish;

        isOvertakeActive = true;
        mOvertakeOffset = 0;

        // During the full-speed part of a boost, the overtake keeps the boost speed unchanged.
        if (mIsAccelerate && !mIsStartAccDecr) {
            mStartOvertakeVelocity = mAccVelocity;
            mEndOvertakeVelocity = mStartOvertakeVelocity;
            mOvertakeVelocityStep = 0;
        } else {
            float curVelocity;
            if (mIsStartAccDecr) {
                curVelocity = mAccVelocity;
            } else {
                curVelocity = mVelocity;
            }
            // Reads the passive fish's mCurVelocity from its last update, which is 0 if it has
            // never been updated.
            float passiveVelocity = mPassiveFish.getVelocity();

            mStartOvertakeVelocity = curVelocity;
            // Example: current speed 4 and passive speed 3 give a target of 6 and a step of (6 -
            // 4) / 1.2, about 1.67 per second.
            if (passiveVelocity * 2 > curVelocity) {
                mEndOvertakeVelocity = passiveVelocity * 2;
                mOvertakeVelocityStep = (mEndOvertakeVelocity - mStartOvertakeVelocity) / AROUND_DECREASE_TIME;
            } else {
                mEndOvertakeVelocity = mStartOvertakeVelocity;
                mOvertakeVelocityStep = 0;
            }
        }

        mOvertakeVelocity = mStartOvertakeVelocity;
        // Scaling by speed / 25 makes the offset reach -0.25 after 25 units of travel. Example:
        // speed 4 gives -0.04 per second, reaching -0.25 after 6.25 s.
        mOvertakeOffsetVelocity = MAX_AROUND_OFFSET * mOvertakeVelocity / 25;

    }

    public void stopActiveOvertakeAnimation() {
        isOvertakeActive = false;
        mOvertakeOffset = 0;
    }

    public void startPassiveOvertakeAnimation(GLSingleFish activeFish) {
        mActiveFish = activeFish;
        isOvertakePassive = true;
        // Uses the cruising speed even when a boost is under way.
        mOvertakeVelocity = mVelocity;
    }

    public void stopPassiveOvertakeAnimation() {
        isOvertakePassive = false;
    }

    public float getVelocity() {
        // The speed of whichever mode ran in the last updatePosition call; 0 before the first
        // call.
        return mCurVelocity;
    }
}
