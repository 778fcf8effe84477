package com.evmevia.turtleisle.globject.scene.fish;

import com.badlogic.gdx.math.Vector3;

import java.util.List;

/**
 * Closed fish route. A position is a fractional index into the path points, from minimum up to
 * maximum, where the route is back at its start.
 */
public class GLFishTrajectory {
    public final int minimum;
    public final int maximum;

    private final List<Vector3> mPoints;

    /**
     * The path must be closed: its last point equals its first.
     */
    public GLFishTrajectory(List<Vector3> trajectory) {
        mPoints = trajectory;
        minimum = 0;
        maximum = trajectory.size() - 1;
    }

    /**
     * Linear step between neighbours: position 12.25 lies a quarter of the way from point 12 to 13.
     */
    public Vector3 getPoint(float pos) {
        int i = getIndex(pos);
        float distance = pos - i;
        Vector3 p1 = mPoints.get(i);
        Vector3 p2 = mPoints.get(i + 1);
        return new Vector3(p1.x + (p2.x - p1.x) * distance, p1.y + (p2.y - p1.y) * distance,
                p1.z + (p2.z - p1.z) * distance);
    }

    /**
     * Heading at the position, as degrees about y that turn a model facing +x along the route.
     */
    public float getAngle(float pos) {
        int i = getIndex(pos);
        Vector3 p1 = mPoints.get(i);
        Vector3 p2 = mPoints.get(i + 1);
        return (float) Math.toDegrees(Math.atan2(-(p2.z - p1.z), p2.x - p1.x));
    }

    private int getIndex(float pos) {
        // The last segment also serves position maximum itself.
        return Math.max(minimum, Math.min((int) pos, maximum - 1));
    }
}
