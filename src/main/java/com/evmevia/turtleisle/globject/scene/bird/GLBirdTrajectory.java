/*
 * Moves a set of birds around a closed ring of points at a constant rate and draws each bird at a
 * position blended between two neighbouring points. The constructor copies all but the last given
 * point into a ring, where each point links to the next and the last links back to the first.
 * setBirds and setMoveTime must both run before draw: draw iterates the bird list that setBirds
 * creates, and without setMoveTime the velocity stays 0 and the birds never move. Each bird keeps
 * a fractional index into the ring, and draw advances it and interpolates linearly between
 * neighbouring points.
 */
package com.evmevia.turtleisle.globject.scene.bird;

import android.util.Pair;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

import java.util.ArrayList;
import java.util.List;

public class GLBirdTrajectory {
    public final int maximum;
    public final int minimum;
    public List<Vector3> publicTrajectory;
    private float mMoveVelocity;

    private List<TrajectoryPoint> mTrajectory = new ArrayList<GLBirdTrajectory.TrajectoryPoint>();

    private ArrayList<GLSingleBird> mBirdList;

    public GLBirdTrajectory(List<Vector3> trajectory) {
        publicTrajectory = trajectory;

        minimum = 0;
        // The last point of the list is left out of the ring, so maximum is both the highest ring
        // index and the index at which a lap ends.
        maximum = trajectory.size() - 2;

        for (int i = minimum; i <= maximum; i++) {
            mTrajectory.add(new TrajectoryPoint(trajectory.get(i)));
        }

        for (int i = 0; i < mTrajectory.size(); i++) {
            TrajectoryPoint next = null;

            if (i == mTrajectory.size() - 1) {
                next = mTrajectory.get(0);
            } else {
                next = mTrajectory.get(i + 1);
            }
            mTrajectory.get(i).setNext(next);
        }
    }

    private GLSingleBird newBird(GLSingleObject birdObj, int fromType) {
        return new GLSingleBird(birdObj, fromType);
    }

    public void setBirds(Pair<GLSingleObject, Integer>... birdPairList) {
        mBirdList = new ArrayList<GLSingleBird>();
        GLSingleBird bird;
        for (int i = 0; i < birdPairList.length; i++) {
            bird = newBird(birdPairList[i].first, birdPairList[i].second);
            // Birds are spread by integer division. For example, maximum 100 with two birds gives
            // a step of 100 / 3 = 33, so the birds start at indices 0 and 33.
            bird.pointPos = (maximum / (birdPairList.length + 1)) * i;
            mBirdList.add(bird);
        }
    }

    public void setMoveTime(float time) {
        // Speed is counted in ring points per time unit, so a bird crosses all maximum points in
        // exactly time. For example, maximum 160 and time 180 give about 0.89 points per unit.
        mMoveVelocity = (maximum / time);
    }

    public void draw(GL10 gl, Camera camera, float deltaTime) {
        GLSingleBird bird;
        TrajectoryPoint p1, p2;
        int tempPoint = 0;
        float distance = 0;
        Vector3 v;
        for (int i = 0; i < mBirdList.size(); i++) {
            bird = mBirdList.get(i);
            bird.pointPos += (mMoveVelocity * deltaTime);

            // On reaching maximum the bird restarts at point 0 and drops the leftover fraction.
            // This keeps tempPoint at or below maximum - 1, so p1.next never runs past the ring.
            if (bird.pointPos >= maximum) {
                bird.pointPos = minimum;
            } else if (bird.pointPos < minimum) {
                bird.pointPos = minimum;
            }
            tempPoint = (int) bird.pointPos;
            // The fraction is the share of the way from p1 to its successor. For example, pointPos
            // 12.3 places the bird 30% of the way from point 12 to point 13.
            distance = bird.pointPos - tempPoint;
            p1 = mTrajectory.get(tempPoint);
            p2 = p1.next;

            v = new Vector3(p1.point.x + (p2.point.x - p1.point.x) * distance, p1.point.y + (p2.point.y - p1.point.y)
                    * distance, p1.point.z + (p2.point.z - p1.point.z) * distance);

            bird.draw(gl, v, deltaTime);
        }
    }

    private class TrajectoryPoint {
        public Vector3 point;
        public TrajectoryPoint next;

        public TrajectoryPoint(Vector3 point) {
            this.point = point;
        }

        public void setNext(TrajectoryPoint next) {
            this.next = next;
        }
    }
}
