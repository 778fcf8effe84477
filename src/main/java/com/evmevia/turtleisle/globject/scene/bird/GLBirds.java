/*
 * Builds two looping flight paths by sampling Catmull-Rom splines through fixed control points,
 * then gives each path its own lap time. init places two birds on the first path and one on the
 * second, all sharing the same model object. Because init creates the bird lists that drawing
 * depends on, it must be called before draw. draw renders both paths and then reapplies the
 * camera.
 */
package com.evmevia.turtleisle.globject.scene.bird;

import android.util.Pair;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

import java.util.List;

public class GLBirds {

    /**
     * These are lap durations passed to setMoveTime, in the same time unit as the deltaTime given
     * to draw.
     */
    private static final float TRAJECTORY_1_TIME = 180;
    private static final float TRAJECTORY_2_TIME = 120;

    /**
     * This sets how densely getPath samples the spline. Speed is measured in sampled points per
     * time unit and scales with the point count, so a denser path looks smoother but keeps the
     * same lap time.
     */
    private static final int INTERVAL = 10;

    public GLBirdTrajectory mTrajectory1, mTrajectory2;

    public GLBirds() {
        initTrajectories();
    }

    public void init(GLSingleObject birdObj) {
        // Both birds wrap the same model but use different fromType values. Each bird loads its
        // own vertices into the shared object just before drawing it, so the two do not overwrite
        // each other's frame.
        mTrajectory1.setBirds(new Pair<GLSingleObject, Integer>(birdObj, 0), new Pair<GLSingleObject, Integer>(birdObj, 1));
        mTrajectory2.setBirds(new Pair<GLSingleObject, Integer>(birdObj, 2));
    }

    private void initTrajectories() {
        List<Vector3> p = null;
        // First trajectory
        CatmullRomSpline spline;
        spline = new CatmullRomSpline();

        // The first three control points are repeated at the end of the list. In a Catmull-Rom
        // spline each segment is shaped by the points on either side of it, so repeating them
        // makes the sampled path come back to its start with the same curvature.
        spline.add(new Vector3(-0.0524f, 21.1318f, -75.6158f));
        spline.add(new Vector3(17.781895f, 19.863348f, -64.66231f));
        spline.add(new Vector3(27.27663f, 18.126522f, -65.82143f));

        spline.add(new Vector3(27.0421f, 17.6153f, -77.6126f));
        spline.add(new Vector3(19.396091f, 24.072836f, -82.68446f));
        spline.add(new Vector3(7.9763f, 28.4197f, -84.1843f));
        spline.add(new Vector3(-2.911359f, 28.293415f, -83.79665f));
        spline.add(new Vector3(-16.759712f, 26.916544f, -82.57731f));

        spline.add(new Vector3(-29.727186f, 25.186348f, -80.67231f));
        spline.add(new Vector3(-40.024906f, 23.64286f, -74.38801f));

        spline.add(new Vector3(-33.80452f, 23.662952f, -64.94376f));
        spline.add(new Vector3(-22.910572f, 23.024591f, -64.69764f));
        spline.add(new Vector3(-13.346375f, 22.228767f, -70.37331f));
        spline.add(new Vector3(-1.7437987f, 21.267754f, -75.50227f));

        spline.add(new Vector3(-0.0524f, 21.1318f, -75.6158f));
        spline.add(new Vector3(17.781895f, 19.863348f, -64.66231f));
        spline.add(new Vector3(27.27663f, 18.126522f, -65.82143f));

        p = spline.getPath(INTERVAL);

        mTrajectory1 = new GLBirdTrajectory(p);
        mTrajectory1.setMoveTime(TRAJECTORY_1_TIME);

        // Second trajectory
        spline = new CatmullRomSpline();

        // Like the first path, this list ends by repeating its first three control points so that
        // the loop closes smoothly.
        spline.add(new Vector3(-0.6008f, 16.2723f, -83.0502f));
        spline.add(new Vector3(-9.929448f, 16.711248f, -82.859245f));
        spline.add(new Vector3(-22.053846f, 18.301428f, -82.38431f));

        spline.add(new Vector3(-34.668747f, 20.433216f, -81.631645f));
        spline.add(new Vector3(-49.46803f, 23.31287f, -79.99562f));
        spline.add(new Vector3(-46.73051f, 22.943855f, -75.04033f));

        spline.add(new Vector3(-36.85847f, 21.208807f, -71.96906f));
        spline.add(new Vector3(-25.078861f, 19.372873f, -69.03586f));
        spline.add(new Vector3(-8.570962f, 17.655497f, -66.22507f));
        spline.add(new Vector3(2.8979356f, 18.777233f, -66.95651f));
        spline.add(new Vector3(13.618995f, 22.389124f, -70.73978f));

        spline.add(new Vector3(25.01389f, 27.697329f, -78.149284f));
        spline.add(new Vector3(18.96013f, 22.978046f, -81.98275f));
        spline.add(new Vector3(6.5262127f, 17.492113f, -82.96697f));
        spline.add(new Vector3(-0.6008f, 16.2723f, -83.0502f));
        spline.add(new Vector3(-9.929448f, 16.711248f, -82.859245f));
        spline.add(new Vector3(-22.053846f, 18.301428f, -82.38431f));

        p = spline.getPath(INTERVAL);

        mTrajectory2 = new GLBirdTrajectory(p);
        mTrajectory2.setMoveTime(TRAJECTORY_2_TIME);
    }

    public void draw(GL10 gl, Camera camera, float deltaTime) {
        mTrajectory1.draw(gl, camera, deltaTime);
        mTrajectory2.draw(gl, camera, deltaTime);
        // The camera's matrices are reloaded into GL so that whatever is drawn next starts from
        // the camera view, whatever state the bird drawing left behind.
        camera.apply(gl);
    }

}
