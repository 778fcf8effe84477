/*
 * Groups the scene's three turtles, each built with its own usual and night cycle times, and maps
 * a time-of-day value to a mode for each turtle. Before init builds the turtles, setTimeOfDay only
 * records the value, and init then applies it. Drawing and clicks are passed on to each turtle,
 * with turtle 3 alone using the blinking night click.
 */
package com.evmevia.turtleisle.globject.scene.turtle;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.turtleisle.WallpaperPreferences;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

public class GLTurtles {
    /**
     * Cycle durations for each turtle, passed to its usual and night cycle containers.
     */
    public static final float TURTLE_1_USUAL_MORFING_TIME = 3;
    public static final float TURTLE_1_NIGHT_MORFING_TIME = 4.5f;
    public static final float TURTLE_2_USUAL_MORFING_TIME = 3.13f;
    public static final float TURTLE_2_NIGHT_MORFING_TIME = 3.75f;
    public static final float TURTLE_3_USUAL_MORFING_TIME = 3.5f;
    public static final float TURTLE_3_NIGHT_MORFING_TIME = 5.25f;

    private GLSingleTurtle mTurtle1;
    private GLSingleTurtle mTurtle2;
    private GLSingleTurtle mTurtle3;

    /**
     * Last requested time of day, kept so that init can apply a value set before the turtles
     * existed.
     */
    private int mType;

    /**
     * Applies the time of day stored by an earlier setTimeOfDay call, or day if there was none.
     */
    public void init(GLSingleObject turtle1, GLSingleObject turtle2, GLSingleObject turtle3) {
        mTurtle1 = new GLSingleTurtle(turtle1, TURTLE_1_USUAL_MORFING_TIME, TURTLE_1_NIGHT_MORFING_TIME);
        mTurtle2 = new GLSingleTurtle(turtle2, TURTLE_2_USUAL_MORFING_TIME, TURTLE_2_NIGHT_MORFING_TIME);
        mTurtle3 = new GLSingleTurtle(turtle3, TURTLE_3_USUAL_MORFING_TIME, TURTLE_3_NIGHT_MORFING_TIME);

        setTimeOfDay(mType);
    }

    public void draw(GL10 gl, float deltaTime) {
        mTurtle1.draw(gl, deltaTime);
        mTurtle2.draw(gl, deltaTime);
        mTurtle3.draw(gl, deltaTime);
    }

    /**
     * Draws and advances one turtle. A frame should use either draw or these methods, since each
     * call moves that turtle's animation on by deltaTime.
     */
    public void draw1(GL10 gl, float deltaTime) {
        mTurtle1.draw(gl, deltaTime);
    }

    public void draw2(GL10 gl, float deltaTime) {
        mTurtle2.draw(gl, deltaTime);
    }

    public void draw3(GL10 gl, float deltaTime) {
        mTurtle3.draw(gl, deltaTime);
    }

    /**
     * установка режима отображения черепашек для сцены(ночь\день)
     */
    public void setTimeOfDay(int type) {
        mType = type;
        if (mTurtle1 == null || mTurtle2 == null || mTurtle3 == null)
            return;
        // Day sets all usual, evening sets turtle 1 to night, morning sets turtle 3 to night, night
        // sets all night. Any other value leaves the modes unchanged.
        if (type == WallpaperPreferences.DAY_TYPE) {
            mTurtle1.setMode(GLSingleTurtle.USUAL_MODE);
            mTurtle2.setMode(GLSingleTurtle.USUAL_MODE);
            mTurtle3.setMode(GLSingleTurtle.USUAL_MODE);
        } else if (type == WallpaperPreferences.EVENING_TYPE) {
            mTurtle1.setMode(GLSingleTurtle.NIGHT_MODE);
            mTurtle2.setMode(GLSingleTurtle.USUAL_MODE);
            mTurtle3.setMode(GLSingleTurtle.USUAL_MODE);
        } else if (type == WallpaperPreferences.NIGHT_TYPE) {
            mTurtle1.setMode(GLSingleTurtle.NIGHT_MODE);
            mTurtle2.setMode(GLSingleTurtle.NIGHT_MODE);
            mTurtle3.setMode(GLSingleTurtle.NIGHT_MODE);
        } else if (type == WallpaperPreferences.MORNING_TYPE) {
            mTurtle1.setMode(GLSingleTurtle.USUAL_MODE);
            mTurtle2.setMode(GLSingleTurtle.USUAL_MODE);
            mTurtle3.setMode(GLSingleTurtle.NIGHT_MODE);
        }
    }

    /**
     * The same ray is tested against every turtle, so one click can start several sequences; each
     * turtle ignores it on a miss or while it is animating.
     */
    public void onClick(Ray ray) {
        if (mTurtle1 != null)
            mTurtle1.onClick(ray, false);
        if (mTurtle2 != null)
            mTurtle2.onClick(ray, false);
        if (mTurtle3 != null)
            mTurtle3.onClick(ray, true);
    }

    /**
     * Expects init to have run, since it reads all three turtles without a null check.
     */
    public boolean isAnimation() {
        return mTurtle1.isAnimation() || mTurtle2.isAnimation() || mTurtle3.isAnimation();
    }
}
