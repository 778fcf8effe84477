// Stand-in for libgdx's CatmullRomSpline: a uniform Catmull-Rom curve through control points.
package com.badlogic.gdx.math;

import java.util.ArrayList;
import java.util.List;

public class CatmullRomSpline {
    private final List<Vector3> controlPoints = new ArrayList<Vector3>();

    // Keeps a copy of the point.
    public void add(Vector3 point) {
        controlPoints.add(new Vector3(point));
    }

    // Walks the curve from control point 1 to control point count-2: each segment gives its start
    // point and n points at t = k/(n+1), then the last end point is added. The first and last
    // control points only shape the ends.
    public List<Vector3> getPath(int n) {
        List<Vector3> path = new ArrayList<Vector3>();
        int count = controlPoints.size();
        if (count < 3) {
            return path;
        }
        for (int i = 1; i <= count - 3; i++) {
            Vector3 p0 = controlPoints.get(i - 1);
            Vector3 p1 = controlPoints.get(i);
            Vector3 p2 = controlPoints.get(i + 1);
            Vector3 p3 = controlPoints.get(i + 2);
            path.add(new Vector3(p1));
            for (int k = 1; k <= n; k++) {
                float t = (float) k / (n + 1);
                path.add(new Vector3(
                        point(p0.x, p1.x, p2.x, p3.x, t),
                        point(p0.y, p1.y, p2.y, p3.y, t),
                        point(p0.z, p1.z, p2.z, p3.z, t)));
            }
        }
        path.add(new Vector3(controlPoints.get(count - 2)));
        return path;
    }

    // One coordinate of the segment from p1 (t = 0) to p2 (t = 1).
    private static float point(float p0, float p1, float p2, float p3, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        return 0.5f * (2 * p1
                + (p2 - p0) * t
                + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t2
                + (3 * p1 - p0 - 3 * p2 + p3) * t3);
    }
}
