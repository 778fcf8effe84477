package com.evmevia.turtleisle.globject.scene.fish;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine fish swimming one closed route under water. Fish whose object is not drawn are skipped.
 */
public class GLFishes {

    /**
     * Handed to getPath: the number of points generated between each pair of control points.
     */
    private static final int INTERVAL = 49;

    /**
     * Each fish's cruise minimum, cruise maximum and tap boost, in route positions per second.
     */
    private static final float[][] VELOCITIES = {
            {9, 14, 45}, {8, 13, 42}, {10, 15, 48},
            {7, 12, 40}, {9, 15, 46}, {8, 14, 44},
            {10, 16, 50}, {7, 13, 41}, {9, 13, 43}
    };

    /**
     * A faster fish closer than this behind a slower one starts to overtake it.
     */
    private static final float OVERTAKE_DISTANCE = 10;

    private final GLFishTrajectory mTrajectory;
    private final ArrayList<GLSingleFish> mFishes = new ArrayList<GLSingleFish>();

    public GLFishes() {
        CatmullRomSpline spline = new CatmullRomSpline();

        // A loop below the surface among the bubbles; the last three control points repeat the
        // first three, so the path closes on its start.
        spline.add(new Vector3(1.3f, -0.6f, -5.5f));
        spline.add(new Vector3(0.92f, -0.7f, -6.42f));
        spline.add(new Vector3(0f, -0.75f, -6.8f));
        spline.add(new Vector3(-0.92f, -0.65f, -6.42f));
        spline.add(new Vector3(-1.3f, -0.55f, -5.5f));
        spline.add(new Vector3(-0.92f, -0.6f, -4.58f));
        spline.add(new Vector3(0f, -0.7f, -4.2f));
        spline.add(new Vector3(0.92f, -0.65f, -4.58f));
        spline.add(new Vector3(1.3f, -0.6f, -5.5f));
        spline.add(new Vector3(0.92f, -0.7f, -6.42f));
        spline.add(new Vector3(0f, -0.75f, -6.8f));

        mTrajectory = new GLFishTrajectory(spline.getPath(INTERVAL));
    }

    /**
     * Fish i starts at i/9 of the route, or with auto-fill the drawn fish spread evenly.
     */
    public void init(boolean autoFill, GLSingleObject... fishes) {
        mFishes.clear();
        for (int i = 0; i < fishes.length; i++) {
            GLSingleFish fish = new GLSingleFish(mTrajectory, fishes[i], VELOCITIES[i][0],
                    VELOCITIES[i][1], VELOCITIES[i][2]);
            fish.pointPos = mTrajectory.minimum + getLength() * i / fishes.length;
            mFishes.add(fish);
        }
        autoFillFish(autoFill);
    }

    /**
     * With auto-fill the drawn fish are spread evenly from the first of them on, in their order;
     * overtakes stop, as the fish they involve have moved. Without it nothing moves.
     */
    public void autoFillFish(boolean autoFill) {
        if (!autoFill) {
            return;
        }
        List<GLSingleFish> drawn = new ArrayList<GLSingleFish>();
        for (GLSingleFish fish : mFishes) {
            if (fish.isDraw()) {
                drawn.add(fish);
            }
        }
        for (int i = 0; i < drawn.size(); i++) {
            GLSingleFish fish = drawn.get(i);
            fish.stopActiveOvertakeAnimation();
            fish.stopPassiveOvertakeAnimation();
            fish.pointPos = wrap(drawn.get(0).pointPos + getLength() * i / drawn.size());
        }
    }

    public void draw(GL10 gl, PerspectiveCamera camera, float delta) {
        for (GLSingleFish fish : mFishes) {
            if (fish.isDraw()) {
                fish.updatePosition(delta);
                fish.pointPos = wrap(fish.pointPos);
                fish.draw(gl, mTrajectory.getPoint(fish.pointPos), mTrajectory.getAngle(fish.pointPos), delta);
            }
        }
        startOvertakes();
        // Reloads the camera matrices, as the fish leave GL in modelview mode.
        camera.apply(gl);
    }

    private void startOvertakes() {
        for (GLSingleFish active : mFishes) {
            for (GLSingleFish passive : mFishes) {
                if (active == passive || !active.isDraw() || !passive.isDraw() || isOvertaking(active)
                        || isOvertaking(passive)) {
                    continue;
                }
                float distance = passive.pointPos - active.pointPos;
                if (distance < 0) {
                    distance += getLength();
                }
                if (distance > 0 && distance < OVERTAKE_DISTANCE && active.getVelocity() > passive.getVelocity()) {
                    active.startActiveOvertakeAnimation(passive);
                    passive.startPassiveOvertakeAnimation(active);
                }
            }
        }
    }

    private boolean isOvertaking(GLSingleFish fish) {
        return fish.isOvertakeActive || fish.isOvertakePassive;
    }

    /**
     * A tap accelerates each drawn fish hit at its current point.
     */
    public void onClick(Ray ray) {
        for (GLSingleFish fish : mFishes) {
            if (fish.isDraw() && fish.point != null && fish.getObj().hit(ray, fish.point)) {
                fish.startAccelerate();
            }
        }
    }

    private float getLength() {
        return mTrajectory.maximum - mTrajectory.minimum;
    }

    private float wrap(float pos) {
        while (pos >= mTrajectory.maximum) {
            pos -= getLength();
        }
        return pos;
    }
}
