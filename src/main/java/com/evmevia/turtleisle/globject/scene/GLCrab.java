/*
 * Animates a crab that, when a pick ray hits it, walks one leg between two points on a straight
 * line in x and z while rocking about the z axis. Each hit triggers one leg, and successive legs
 * alternate between forward and back. While animating, draw advances the rotation and the offset
 * by timeDelta and applies a rotation about the crab's current point. It then translates by the
 * offset, draws the model and reapplies the camera. Reaching either end stops the animation and
 * resets the rocking.
 */
package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;

/**
 * Crab animation class
 * Make forward-back run with stemming from left-right
 */
public class GLCrab {
	private GLSingleObject mObj;
	/**
	 * Rocking angle in degrees, kept between MIN_ROTATION and MAX_ROTATION.
	 */
	private float mRotation = 0;
	private final static float MAX_ROTATION = 7.5f;
	private final static float MIN_ROTATION = -7.5f;
	private int mRotateDirection = LEFT_ROTATION;
	private final static int RIGHT_ROTATION = 1;
	private final static int LEFT_ROTATION = 0;
	private final static float ROTATION_TIME = 0.05f;
	/**
	 * Degrees per second of rocking; a full swing from -7.5 to 7.5 takes 15/300 = 0.05 s.
	 */
	private final static float ROTATION_OFFSET_KOEF = 300f;

	/**
	 * Offset from START_POINT; x runs from 0 to END.x - START.x = 2.177, and z is derived from x.
	 */
	private Vector3 mCurrentPosition = new Vector3(0,0,0);
	private final static Vector3 START_POINT = new Vector3(-1.503f,-1.662f,-6.306f);
	private final static Vector3 END_POINT = new Vector3(0.674f,-1.662f,-7.100f);
	private int mTranslateDirection = FORWARD;
	private final static int FORWARD = 0;
	private final static int BACK = 1;
	private final static float TRANSLATION_TIME = 0.75f;
	/**
	 * Speed in x is 2.177/0.75 ≈ 2.90 units per second, so each leg takes 0.75 s.
	 */
	private final static float TRANSLATION_KOEF = (END_POINT.x-START_POINT.x)/TRANSLATION_TIME;

	private boolean mIsAnimation = false;

	public void init(GLSingleObject crab){
		mObj = crab;
	}

	private void startAnimation() {
		mIsAnimation = true;
	}

	private void stopAnimation() {
		// Resets the rocking so the crab rests upright, but keeps mTranslateDirection so the next
		// hit walks the other way.
		mIsAnimation = false;
		mRotation = 0f;
		mRotateDirection = LEFT_ROTATION;
	}

    /**
     * Draw crab with rotation and transitions animation
     * @param gl Current opengl instance
     * @param sceneCamera Current scene camera instance
     * @param timeDelta the time in seconds since the last render
     */
	public void draw(GL10 gl, PerspectiveCamera sceneCamera, float timeDelta){
		if(mIsAnimation){
			// Animate rotation
			if (mRotateDirection == LEFT_ROTATION) {
				mRotation -= ROTATION_OFFSET_KOEF*timeDelta;
				if(mRotation <= MIN_ROTATION){
					mRotation = MIN_ROTATION;
					mRotateDirection = RIGHT_ROTATION;
				}
			}
			else if (mRotateDirection == RIGHT_ROTATION){
				mRotation += ROTATION_OFFSET_KOEF*timeDelta;
				if(mRotation >= MAX_ROTATION){
					mRotation = MAX_ROTATION;
					mRotateDirection = LEFT_ROTATION;
				}
			}

			// Animate forward-back crab
			if(mTranslateDirection == FORWARD){
				mCurrentPosition.x += TRANSLATION_KOEF*timeDelta;
				// Clamps at the far end so overshoot from a large timeDelta does not carry the
				// crab past END_POINT.
				if(mCurrentPosition.x >= END_POINT.x - START_POINT.x){
					mCurrentPosition.x = END_POINT.x - START_POINT.x;
					mTranslateDirection = BACK;
					stopAnimation();
				}
				// z follows x along the line: at x = 1.0885, halfway, z = 1.0885 × (-0.794)/2.177
				// ≈ -0.397.
				mCurrentPosition.z = mCurrentPosition.x*(END_POINT.z - START_POINT.z)/(END_POINT.x - START_POINT.x);
			}
			else if(mTranslateDirection == BACK){
				mCurrentPosition.x -= TRANSLATION_KOEF*timeDelta;
				if(mCurrentPosition.x <= 0){
					mCurrentPosition.x = 0;
					mTranslateDirection = FORWARD;
					stopAnimation();
				}
				mCurrentPosition.z  = mCurrentPosition.x*(END_POINT.z - START_POINT.z)/(END_POINT.x - START_POINT.x);
			}

			// Translate rotation point to [0,0,0] and make rotation
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			// Translate to the pivot, rotate, then translate back, so the rocking turns about
			// START_POINT plus the current offset instead of the origin.
			gl.glTranslatef(START_POINT.x + mCurrentPosition.x, START_POINT.y + mCurrentPosition.y, START_POINT.z + mCurrentPosition.z);
			gl.glRotatef(mRotation, 0, 0, 1);
			gl.glTranslatef(-(START_POINT.x + mCurrentPosition.x), -(START_POINT.y + mCurrentPosition.y), -(START_POINT.z + mCurrentPosition.z));
		}
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Applied whether or not the crab is animating, so the crab stays where its last leg
		// ended.
		gl.glTranslatef(mCurrentPosition.x, mCurrentPosition.y, mCurrentPosition.z);
		mObj.draw(gl);
		// Reapplying the camera replaces the modelview changes made here, so objects drawn later
		// are not moved or rotated with the crab.
		sceneCamera.apply(gl);
	}

	public void onClick(Ray ray) {
		// The hit test uses the current offset, so it checks the crab where it is drawn; mObj is
		// null until init is called.
		if(mObj != null && mObj.hit(ray, mCurrentPosition)){
			startAnimation();
		}
	}

	public boolean isAnimation() {
		return mIsAnimation;
	}
}
