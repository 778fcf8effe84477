/*
 * Drives a libGDX perspective camera from two inputs: a horizontal offset passed to setTarget, and
 * vertical touch drags and flings. Both input paths only edit the cached position and look-at
 * target and raise mIsCameraChanged. update, called each frame with the frame time, advances fling
 * and smoothing animations and copies the cached vectors into the camera only when that flag is
 * set. resize must run first, since it creates the camera that update dereferences. updateCamera
 * reapplies mode, direction, view control and zoom to the stored offsets, and the touch handlers
 * expect the order down, drag, optional fling, up.
 */
package com.evmevia.turtleisle;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

public class SceneMotionController {

	public static final int CAMERA_MODE_ACTIVE = 0;
	public static final int CAMERA_MODE_STILL = 1;

	public static final int CAMERA_DIRECTION_STANDARD = 0;
	public static final int CAMERA_DIRECTION_REVERSED = 1;

	public static final int CAMERA_VIEWCONTROL_COMBINED = 0;
	public static final int CAMERA_VIEWCONTROL_SEPARATE = 1;
	public static final int CAMERA_VIEWCONTROL_FIXED = 2;

	public static final int CAMERA_ZOOM_1 = 0;
	public static final int CAMERA_ZOOM_1_1 = 1;
	public static final int CAMERA_ZOOM_1_2 = 2;
	public static final int CAMERA_ZOOM_1_3 = 3;
	public static final int CAMERA_ZOOM_1_4 = 4;
	public static final int CAMERA_ZOOM_1_5 = 5;

	public PerspectiveCamera camera;

	private boolean mInProgress = false;

	/**
	 * Look-at point: x is derived from the camera x position, y is the clamped vertOffset, and z
	 * stays fixed far ahead of the camera.
	 */
	public Vector3 mCurrentTarget = new Vector3(0f, 0f, CAMERA_TARGET_Z);
	private Vector3 mCurrentPosition = new Vector3(0f, CAMERA_POSITION_Y, CAMERA_POSITION_Z);
	private final Vector3 mCameraUp = new Vector3(0f, 1f, 0f);

	/**
	 * Last horizontal position requested, kept before clamping so resize can clamp it and reapply
	 * it to a new camera.
	 */
	private float mHorOffset;

	private int mMode;
	private int mDirection;
	private int mViewControl;
	private float mTargetOffset;
	private long mLastTargetTime;
	private boolean mIsPreview;

	private static final float CAMERA_MIN_POSITION_X = -1.5f;
	private static final float CAMERA_MAX_POSITION_X = 1.5f;
	private static final float CAMERA_MIN_TARGET_X = -100f;
	private static final float CAMERA_MAX_TARGET_X = 100f;
	private static final float CAMERA_POSITION_Y = 0.1f;
	private static final float CAMERA_POSITION_Z = 0f;
	private static final float CAMERA_TARGET_Z = -750f;
	private static final float CAMERA_FOV = 59f;
	private static final float CAMERA_FOV_ZOOM = 30f;



	private static final float CAMERA_TARGET_Y_SMOOTH_VELOCITY_STEP = 0.01f;

	private static final float CAMERA_TARGET_Y_SMOOTH_OFFSET = 50;
	private static final float CAMERA_TARGET_Y_OFFSET_COEF = 2.5f;
	private static final float CAMERA_TARGET_Y_IGNORE_DRAG_INTERVAL = 0;

	private static final int NOT_DRAGGED_DISTANCE = 10;

	private static final float HORIZONTAL_ANGLE_COS = 0.7f;

	private static final float FLING_TIME = 0.5f;
	private static final float SMOOTH_TIME = 0.5f;

	private static final float CAMERA_MIN_TARGET_Y = -600f;
	private static final float CAMERA_MAX_TARGET_Y = 300f;

	/**
	 * Camera x mapped onto 0..1 across its allowed range: 0 at x = -1.5 and 1 at x = 1.5.
	 */
	public float posKoef;

	/**
	 * Vertical look-at height, held within [-600, 300] by updateVertCamera;
	 * isNeedToStoreVertOffset is raised when a vertical drag or fling ends.
	 */
	public float vertOffset;
	private float mLastSmoothOffset;
	private float mDragYOffset;
	public float angle;
	private float mSmoothTimer;
	private float mSmoothOffset;

	private float mVelocityY;

	private float mFlingTimer;

	private static final int NO_DRAG = -1;
	private static final int DRAG_HORIZONTAL = 0;
	private static final int DRAG_VERTICAL = 1;

	/**
	 * Stays NO_DRAG until a touch moves 10 pixels from the touch-down point, then stays horizontal
	 * or vertical until the next touch-down or the end of a vertical gesture.
	 */
	private int mDraggedMode;

	private boolean isStartSmooth;
	private boolean isSmooth;
	private boolean isVerticalScroll;

	private float mFov = CAMERA_FOV;
	private int mTouchDownX;
	private int mTouchDownY;

	public boolean isNeedToStoreVertOffset;
	private boolean mIsCameraChanged;


	private boolean mIsFling;

	public SceneMotionController() {
		vertOffset = 0;
		angle = 0;
		mLastTargetTime = System.currentTimeMillis();
		mDraggedMode = NO_DRAG;
	}

	/**
	 * Maps an offset of 0..1 linearly onto camera x from -1.5 to 1.5, so 0.25 gives -1.5 + 3 *
	 * 0.25 = -0.75. In preview the offset is only stored. The in-progress flag and its timestamp
	 * block vertical drags under separate view control until update clears the flag 300 ms later.
	 */
	public void setTarget(float offset) {

		mTargetOffset = offset;

		if (mIsPreview) {
			return;
		}

		mInProgress = true;

		float horOffset = CAMERA_MIN_POSITION_X
				+ (CAMERA_MAX_POSITION_X - CAMERA_MIN_POSITION_X)
				* offset;
		updateHorCamera(horOffset);
		mLastTargetTime = System.currentTimeMillis();
	}

	public void updateCamera(int mode,
							 int direction,
							 int viewControl,
							 int zoom,
							 float vertOffset) {


		mMode = mode;
		mDirection = direction;
		mViewControl = viewControl;

		// Each zoom step narrows the field of view by 5.8 degrees, giving 59, 53.2, 47.4, 41.6,
		// 35.8 and finally 30; any other value keeps the current field of view.
		if (zoom == CAMERA_ZOOM_1) {
			mFov = CAMERA_FOV;
		} else if (zoom == CAMERA_ZOOM_1_1) {
			mFov = CAMERA_FOV - 5.8f;
		} else if (zoom == CAMERA_ZOOM_1_2) {
			mFov = CAMERA_FOV - 11.6f;
		} else if (zoom == CAMERA_ZOOM_1_3) {
			mFov = CAMERA_FOV - 17.4f;
		} else if (zoom == CAMERA_ZOOM_1_4) {
			mFov = CAMERA_FOV - 23.2f;
		} else if (zoom == CAMERA_ZOOM_1_5) {
			mFov = CAMERA_FOV - ((CAMERA_FOV - CAMERA_FOV_ZOOM) * (5f / 5f));
		}

		if (camera != null) {
			camera.fieldOfView = mFov;
		}


		// Reapplies the stored horizontal offset so that a changed mode or direction takes effect
		// at once.
		setTarget(mTargetOffset);

		this.vertOffset = vertOffset;
		// Resets the smoothing baseline to the drag smoothed so far, so a running pass goes on from
		// this height.
		mLastSmoothOffset = mSmoothOffset;
		updateVertCamera();
	}

	/**
	 * Clamps x, mirrors it when the direction is reversed, and pins it to 0 in still mode or
	 * preview; the target is then steered the opposite way. For x = -0.75, posKoef = 0.75 / 3 =
	 * 0.25 and target x = 100 - 0.25 * 200 = 50.
	 */
	private void updateHorCamera(float offset) {
		mHorOffset = offset;

		if (offset > CAMERA_MAX_POSITION_X) {
			offset = CAMERA_MAX_POSITION_X;
		} else if (offset < CAMERA_MIN_POSITION_X) {
			offset = CAMERA_MIN_POSITION_X;
		}

		if (mMode == CAMERA_MODE_ACTIVE && !mIsPreview) {
			if (mDirection == CAMERA_DIRECTION_STANDARD) {
				mCurrentPosition.x = offset;
			} else if (mDirection == CAMERA_DIRECTION_REVERSED) {
				mCurrentPosition.x = 0 - offset;
			}
		} else {
			mCurrentPosition.x = 0;
		}

		posKoef =
				(mCurrentPosition.x - CAMERA_MIN_POSITION_X)
						/
						(CAMERA_MAX_POSITION_X - CAMERA_MIN_POSITION_X);
		mCurrentTarget.x = CAMERA_MAX_TARGET_X
				- posKoef
				* (Math.abs(CAMERA_MAX_TARGET_X - CAMERA_MIN_TARGET_X));


		mIsCameraChanged = true;
	}

	private void updateVertCamera() {
		if (vertOffset > CAMERA_MAX_TARGET_Y) {
			vertOffset = CAMERA_MAX_TARGET_Y;
		} else if (vertOffset < CAMERA_MIN_TARGET_Y) {
			vertOffset = CAMERA_MIN_TARGET_Y;
		}

		mCurrentTarget.y = vertOffset;

		mIsCameraChanged = true;
	}

	/**
	 * Moves the view against the step at 1 / 2.5 scale, so a step of 25 lowers vertOffset by 10.
	 */
	private void updateVertCameraByStep(float step) {
		if (isVerticalCameraActive()) {
			vertOffset -= step / CAMERA_TARGET_Y_OFFSET_COEF;
			updateVertCamera();
		}
	}

	/**
	 * Receives a running total and applies only its growth since the previous call, so successive
	 * smoothing passes never add the same distance twice.
	 */
	private void updateVertCameraByOffset(float offsetStep) {
		if (isVerticalCameraActive()) {
			vertOffset -= (offsetStep - mLastSmoothOffset) / CAMERA_TARGET_Y_OFFSET_COEF;
			mLastSmoothOffset = offsetStep;
			updateVertCamera();
		}
	}

	/**
	 * Vertical movement is blocked while a horizontal move is in progress under separate view
	 * control. Outside preview it is also blocked whenever the mode is still or the view control
	 * is fixed.
	 */
	private boolean isVerticalCameraActive() {
		return !((mInProgress && mViewControl == CAMERA_VIEWCONTROL_SEPARATE)
				|| (!mIsPreview
					&& (mMode == CAMERA_MODE_STILL
					|| mViewControl == CAMERA_VIEWCONTROL_FIXED)));
	}

	public void update(float delta) {

		// setTarget refreshes the timestamp on every offset change, so a move stays in progress
		// until 300 ms pass without one.
		if (System.currentTimeMillis() - mLastTargetTime > 300) {
			mInProgress = false;
		}

		if (mFlingTimer > 0) {
			// Cubic ease-out: with half the fling time left, the factor is 0.5 cubed = 0.125 of
			// the starting velocity.
			float deltaTimer = mFlingTimer / FLING_TIME;
			deltaTimer = deltaTimer * deltaTimer * deltaTimer;
			updateVertCameraByStep(mVelocityY * deltaTimer * delta);
			mFlingTimer -= delta;
			if (mFlingTimer <= 0) {
				mDraggedMode = NO_DRAG;
				isNeedToStoreVertOffset = true;
			}
		}

		if (isSmooth) {
			onSmooth(delta);
		}

		// A pending change dereferences the camera here, so resize must already have created it.
		if (mIsCameraChanged) {
			mIsCameraChanged = false;
			camera.position.set(mCurrentPosition);
			camera.lookAt(mCurrentTarget.x, mCurrentTarget.y, mCurrentTarget.z);
			camera.update();
		}
	}

	/**
	 * The preview flag is set before updateHorCamera because that method reads it to centre the
	 * camera. The step of 0 reapplies the clamped vertOffset to the target, but only when vertical
	 * movement is active.
	 */
	public void resize(int width, int height, boolean isPreview) {
		this.camera = new PerspectiveCamera(mFov, width, height);
		this.camera.up.set(mCameraUp);
		this.camera.position.set(mCurrentPosition);
		this.camera.lookAt(mCurrentTarget.x, mCurrentTarget.y, mCurrentTarget.z);
		this.camera.near = 0.1f;
		this.camera.far = 8000.0f;
		this.camera.update();

		mIsPreview = isPreview;

		if (mHorOffset > CAMERA_MAX_POSITION_X) {
			mHorOffset = CAMERA_MAX_POSITION_X;
		} else if (mHorOffset < CAMERA_MIN_POSITION_X) {
			mHorOffset = CAMERA_MIN_POSITION_X;
		}
		updateHorCamera(mHorOffset);

		if (vertOffset > CAMERA_MAX_TARGET_Y) {
			vertOffset = CAMERA_MAX_TARGET_Y;
		} else if (vertOffset < CAMERA_MIN_TARGET_Y) {
			vertOffset = CAMERA_MIN_TARGET_Y;
		}
		updateVertCameraByStep(0);

	}

	/**
	 * True while a horizontal move is fresh or while a vertical drag, or the fling that follows
	 * it, is still running.
	 */
	public boolean isAnimation() {
		return mInProgress || mDraggedMode == DRAG_VERTICAL;
	}

    public void onTouchDown(int x, int y) {
		mTouchDownX = x;
		mTouchDownY = y;
		mDraggedMode = NO_DRAG;
	}

	public void onTouchUp(int x, int y) {
		// After a fling the drag mode stays vertical; update resets it, and requests storing, once
		// the fling timer runs out.
		if (mDraggedMode == DRAG_VERTICAL && !mIsFling) {
			mDraggedMode = NO_DRAG;
			isNeedToStoreVertOffset = true;
		}
		mIsFling = false;
	}

	public void onDrag(float x, float y, float distX, float distY) {

		// The first move of at least 10 pixels on either axis decides the gesture.
		// Utils.calculateCosAngle is called with the reference vector (10, 0) and the drag vector,
		// and its result is compared with 0.7. A smaller magnitude counts as vertical unless a
		// running horizontal move under separate view control blocks it.
		if (mDraggedMode == NO_DRAG) {
			if (Math.abs(x - mTouchDownX) >= NOT_DRAGGED_DISTANCE
					|| Math.abs(y - mTouchDownY) >= NOT_DRAGGED_DISTANCE) {
				double cosAngle;
				if (x - mTouchDownX == 0 && y - mTouchDownY == 0) {
						cosAngle = 0;
				} else {
						cosAngle = Utils.calculateCosAngle(NOT_DRAGGED_DISTANCE,
								0,
								x - mTouchDownX,
								y - mTouchDownY);
				}

				if ((Math.abs(cosAngle) < HORIZONTAL_ANGLE_COS)
						&& (!(mInProgress && mViewControl == CAMERA_VIEWCONTROL_SEPARATE))) {
					// Starting a vertical drag clears every piece of smoothing state, so the new
					// gesture accumulates from zero.
					mDraggedMode = DRAG_VERTICAL;
					isStartSmooth = false;
					isSmooth = false;
					mLastSmoothOffset = 0;
					mDragYOffset = 0;
					isVerticalScroll = false;
					isStartDrag = false;
				} else {
					mDraggedMode = DRAG_HORIZONTAL;
				}
			}
		} else if (mDraggedMode == DRAG_VERTICAL) {
			isVerticalScroll = Math.abs(distY) > CAMERA_TARGET_Y_IGNORE_DRAG_INTERVAL;
			if (isVerticalScroll) {
				mDragYOffset += distY;
			}

			// Once the drag has built up 50 pixels in either direction, onSmooth eases in the
			// accumulated distance; direct per-event steps begin only after that pass ends.
			if (mDragYOffset >= CAMERA_TARGET_Y_SMOOTH_OFFSET
					|| mDragYOffset <= -CAMERA_TARGET_Y_SMOOTH_OFFSET) {
				if (!isStartSmooth) {
					isStartSmooth = true;
					isSmooth = true;

					mSmoothTimer = SMOOTH_TIME;
					mSmoothOffset = 0;
					mVelocityY = 1;
				}
			}
			if (isStartDrag && isVerticalScroll) {
				updateVertCameraByStep(distY);
			}
		}
	}

	private boolean isStartDrag;

	/**
	 * Applies the share of the accumulated drag that matches the elapsed smoothing time. The rate
	 * grows by 0.01 each frame, so the timer runs down slightly faster every frame.
	 */
	private void onSmooth(float delta) {

		mVelocityY += CAMERA_TARGET_Y_SMOOTH_VELOCITY_STEP;
		mSmoothOffset = mDragYOffset * ((SMOOTH_TIME - mSmoothTimer) / SMOOTH_TIME);
		updateVertCameraByOffset(mSmoothOffset);
		mSmoothTimer -= mVelocityY * delta;
		if (mSmoothTimer <= 0) {
			onStopSmooth();
		}
	}

	private void onStopSmooth() {
		isSmooth = false;
		isStartDrag = true;
	}

	public void onFling(float velX, float velY) {
		if (mDraggedMode == DRAG_VERTICAL) {
			// A fling starts only if the vertical drag actually moved; otherwise touch-up ends the
			// drag. Any fling cancels smoothing.
			if (isVerticalScroll) {
				mIsFling = true;
				mFlingTimer = FLING_TIME;
				// Negated because updateVertCameraByStep subtracts its step, so each frame
				// vertOffset changes by velY times the easing factor times the frame time, divided
				// by 2.5.
				mVelocityY = -velY;
			}
		}
		isSmooth = false;
	}
}
