/*
 * Runs a 3D underwater-and-island scene with libgdx. The constructor builds empty scene objects.
 * create() loads only the logo and loader textures, and render() calls load() to initialise the
 * models once a few frames have passed. Each frame then draws the layers in a fixed order,
 * switching emission and ambient light between groups, and draws a Stage overlay on top.
 * Preference callbacks only set flags, colours or counters, and render() applies them later.
 * render() caps the frame rate by waiting on pauseSyncObject, and resumeGL() wakes that wait
 * early. Touch input is forwarded to SceneMotionController.
 */
package com.evmevia.turtleisle;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.eightbitmage.gdxlw.LibdgxWallpaperListener;
import com.evmevia.turtleisle.globject.scene.GLBottom;
import com.evmevia.turtleisle.globject.scene.GLCorals;
import com.evmevia.turtleisle.globject.scene.GLCrab;
import com.evmevia.turtleisle.globject.scene.GLIsland;
import com.evmevia.turtleisle.globject.scene.GLOcean;
import com.evmevia.turtleisle.globject.scene.GLRays;
import com.evmevia.turtleisle.globject.scene.GLSky;
import com.evmevia.turtleisle.globject.scene.GLStars;
import com.evmevia.turtleisle.globject.scene.GLSun;
import com.evmevia.turtleisle.globject.scene.bird.GLBirds;
import com.evmevia.turtleisle.globject.scene.bubble.GLBubbles;
import com.evmevia.turtleisle.globject.scene.fish.GLFishes;
import com.evmevia.turtleisle.globject.scene.turtle.GLTurtles;
import com.evmevia.turtleisle.globject.structure.GLObjects;
import com.evmevia.turtleisle.globject.structure.GLTextures;

public class GLWallpaper implements ApplicationListener,
		LibdgxWallpaperListener, WallpaperPreferences.PreferenceListener {

	private static final boolean DEBUG_FPS = false;
	private static final boolean DEBUG_COLOR = false;
	@SuppressWarnings("unused")
	private static final boolean DEBUG_SCREENSHOT = false;

	/**
	 * Counts down once per render() call. Starting at 3, the first two frames only clear the
	 * screen and draw the Stage with the logo, and load() runs on the third.
	 */
	private static final int RENDER_DELAY = 3;
	/**
	 * Levels passed to GLLighting.updateEmission: TOP is used for the sky, sun, lighthouse light
	 * and (except at night) rays, BOTTOM for the lit geometry between them.
	 */
	private static final int EMISSION_TOP = 100;
	private static final int EMISSION_BOTTOM = 50;

	private int mRenderDelay;

	/**
	 * Frames to wait after a pending object or texture change before mObjects.update() runs, which
	 * lets the loader image be drawn during those frames.
	 */
	private static final int UPDATE_TIMEOUT = 3;
	private static final int PAUSE_TIMEOUT = 30;

	/**
	 * Frame-rate cap set through updatePowerFps. A value of zero or below turns off the wait at
	 * the end of render().
	 */
	private int mFpsLimit;

	private static String LOADER = "loader";
	private Image mLoaderImage;

	private static String LOGO = "logo";
	private Image mLogoImage;

	/**
	 * Colour components are given on a 0–255 scale and divided by 255 below, so 140 becomes about
	 * 0.549. Alpha is fixed at 1.
	 */
	private final static float[] EVENING_TOP_COLOR = new float[] { 215, 130, 15 };
	private final static float[] EVENING_BOTTOM_COLOR = new float[] { 210, 120,
			10 };

	private final static float[] DAY_TOP_COLOR = new float[] { 255, 255, 255 };
	private final static float[] DAY_BOTTOM_COLOR = new float[] { 140, 230, 255 };

	private final static float[] MORNING_TOP_COLOR = new float[] { 250, 130,
			175 };
	private final static float[] MORNING_BOTTOM_COLOR = new float[] { 255, 100,
			125 };

	private final static float[] NIGHT_TOP_COLOR = new float[] { 0, 80, 200 };
	private final static float[] NIGHT_BOTTOM_COLOR = new float[] { 0, 60, 180 };

	private final Color mEveningTopColor = new Color(
			EVENING_TOP_COLOR[0] / 255f, EVENING_TOP_COLOR[1] / 255f,
			EVENING_TOP_COLOR[2] / 255f, 1.0f);
	private final Color mEveningBottomColor = new Color(
			EVENING_BOTTOM_COLOR[0] / 255f, EVENING_BOTTOM_COLOR[1] / 255f,
			EVENING_BOTTOM_COLOR[2] / 255f, 1.0f);

	private final Color mDayTopColor = new Color(DAY_TOP_COLOR[0] / 255f,
			DAY_TOP_COLOR[1] / 255f, DAY_TOP_COLOR[2] / 255f, 1.0f);
	private final Color mDayBottomColor = new Color(DAY_BOTTOM_COLOR[0] / 255f,
			DAY_BOTTOM_COLOR[1] / 255f, DAY_BOTTOM_COLOR[2] / 255f, 1.0f);

	private final Color mMorningTopColor = new Color(
			MORNING_TOP_COLOR[0] / 255f, MORNING_TOP_COLOR[1] / 255f,
			MORNING_TOP_COLOR[2] / 255f, 1.0f);
	private final Color mMorningBottomColor = new Color(
			MORNING_BOTTOM_COLOR[0] / 255f, MORNING_BOTTOM_COLOR[1] / 255f,
			MORNING_BOTTOM_COLOR[2] / 255f, 1.0f);

	private final Color mNightTopColor = new Color(NIGHT_TOP_COLOR[0] / 255f,
			NIGHT_TOP_COLOR[1] / 255f, NIGHT_TOP_COLOR[2] / 255f, 1.0f);
	private final Color mNightBottomColor = new Color(
			NIGHT_BOTTOM_COLOR[0] / 255f, NIGHT_BOTTOM_COLOR[1] / 255f,
			NIGHT_BOTTOM_COLOR[2] / 255f, 1.0f);

	/**
	 * Each points at one of the preset colour pairs, chosen by updateTimeOfDay. render() passes
	 * them to updateAmbient, so they must be set before the first drawn frame, which load()
	 * ensures.
	 */
	private Color mBottomColor;
	private Color mTopColor;

	private boolean mNeedScreenShot;

	/**
	 * Frames left before a pending update is applied. Every new update request resets it to
	 * UPDATE_TIMEOUT.
	 */
	private int updateGLTimeout = UPDATE_TIMEOUT;

	/**
	 * Monitor that render() waits on to cap the frame rate. resumeGL() notifies it to end the wait
	 * early.
	 */
	private final Object pauseSyncObject = new Object();
	private int pauseGLTimeout = PAUSE_TIMEOUT;

	/**
	 * Set by the preference callbacks and cleared by render() once mObjects.update() has run.
	 */
	private boolean mIsNeedToUpdateScreen;
	private boolean mIsNeedToUpdateAutoFillFish;

	private int screenWidth;
	private int screenHeight;

	private final SceneMotionController mMotionController;
	private Stage mStage;
	private SpriteBatch spriteBatch;
	private BitmapFont bitmapFont;
	private final GLObjects mObjects;
	private final WallpaperPreferences mPrefs;

	private DecalBatch mDecalBatch;

	private GLSun mSun;
	private GLOcean mOcean;
	private GLIsland mIsland;
	private GLSky mSky;
	private GLCrab mCrab;
	private GLFishes mFishes;
	private GLTurtles mTurtles;
	private GLCorals mCorals;
	private GLStars mStars;
	private GLBottom mBottom;
	private GLBubbles mBubble;
	private GLRays mRays;
	private GLBirds mBirds;

	private GLLighting mLighting;

	private boolean mIsLoaded;
	private boolean mIsPreview;

	/**
	 * Creates the preferences with this object as the listener and gives GLObjects its default
	 * texture and object paths. The scene objects are only constructed here, and their models are
	 * attached in load().
	 */
	public GLWallpaper(Context context, SharedPreferences prefs) {
		mPrefs = new WallpaperPreferences(this, context, prefs);
		mObjects = new GLObjects(context);
		mObjects.setDefaultPath(mPrefs.getDefaultTexturesPath(),
				mPrefs.getDefaultObjectsPath());
		mIsNeedToUpdateScreen = false;
		mMotionController = new SceneMotionController();

		mSun = new GLSun();
		mOcean = new GLOcean();
		mIsland = new GLIsland();
		mSky = new GLSky();
		mCrab = new GLCrab();
		mFishes = new GLFishes();
		mTurtles = new GLTurtles();
		mCorals = new GLCorals();
		mStars = new GLStars();
		mBottom = new GLBottom();
		mBubble = new GLBubbles();
		mRays = new GLRays();
		mBirds = new GLBirds();

		mLighting = new GLLighting();

		mRenderDelay = RENDER_DELAY;
	}

	@Override
	public void create() {
		// Only the static textures are loaded here, which is enough to build the loader and logo
		// images. The full model load waits for render().
		mObjects.loadStaticTextures();
		mLoaderImage = new Image(LOADER,
				mObjects.getTexture(GLTextures.TXT_LOADER).getTexture());
		mIsLoaded = false;

		mLogoImage = new Image(LOGO,
				mObjects.getTexture(GLTextures.TXT_LOGO).getTexture());
		mLogoImage.visible = true;

		mPrefs.updatePowerFps();
	}

	/**
	 * Must run before any drawing because every init call reads from mObjects, which is filled by
	 * mObjects.load() first.
	 */
	private void load() {

		mObjects.load();

		mSky.init(mObjects.get(GLObjects.OBJ_SKY));
		mCrab.init(mObjects.get(GLObjects.OBJ_CRAB));
		// Sets the sun type and the top and bottom colours before mSun.init and before the first
		// draw, which passes mTopColor and mBottomColor to updateAmbient.
		updateTimeOfDay(mPrefs.getTimeType());
		mSun.init(mObjects.getTexture(GLTextures.TXT_SUN),
				mObjects.getTexture(GLTextures.TXT_ADD_MOON));

		mOcean.init(mObjects.get(GLObjects.OBJ_OCEAN_FAR),
				mObjects.get(GLObjects.OBJ_OCEAN_NEAR));
		mIsland.init(mObjects.get(GLObjects.OBJ_LIGHTHOUSE),
				mObjects.getTexture(GLTextures.TXT_LIGHTHOUSE_LIGHT),
				mObjects.get(GLObjects.OBJ_SEAPLANE),
				mObjects.get(GLObjects.OBJ_ROCK),
				mObjects.get(GLObjects.OBJ_GROUND),
				mObjects.get(GLObjects.OBJ_GRASS),
				mObjects.get(GLObjects.OBJ_PALMS));

		mFishes.init(mPrefs.autoFillFish(),
				mObjects.get(GLObjects.OBJ_FISH_1),
				mObjects.get(GLObjects.OBJ_FISH_2),
				mObjects.get(GLObjects.OBJ_FISH_3),
				mObjects.get(GLObjects.OBJ_FISH_4),
				mObjects.get(GLObjects.OBJ_FISH_5),
				mObjects.get(GLObjects.OBJ_FISH_6),
				mObjects.get(GLObjects.OBJ_FISH_7),
				mObjects.get(GLObjects.OBJ_FISH_8),
				mObjects.get(GLObjects.OBJ_FISH_9));
		mTurtles.init(mObjects.get(GLObjects.OBJ_TURTLE_1),
				mObjects.get(GLObjects.OBJ_TURTLE_2),
				mObjects.get(GLObjects.OBJ_TURTLE_3));
		mCorals.init(mObjects.get(GLObjects.OBJ_CORAL_1A),
				mObjects.get(GLObjects.OBJ_CORAL_1B),
				mObjects.get(GLObjects.OBJ_CORAL_1C),
				mObjects.get(GLObjects.OBJ_CORAL_1D),
				mObjects.get(GLObjects.OBJ_CORAL_1E),
				mObjects.get(GLObjects.OBJ_CORAL_2A),
				mObjects.get(GLObjects.OBJ_CORAL_2B),
				mObjects.get(GLObjects.OBJ_CORAL_3),
				mObjects.get(GLObjects.OBJ_CORAL_4A),
				mObjects.get(GLObjects.OBJ_CORAL_4B));
		mStars.init(mObjects.get(GLObjects.OBJ_STAR_1),
				mObjects.get(GLObjects.OBJ_STAR_2),
				mObjects.get(GLObjects.OBJ_STAR_3),
				mObjects.get(GLObjects.OBJ_STAR_4));
		mBottom.init(mObjects.get(GLObjects.OBJ_BOTTOM_NEAR),
				mObjects.get(GLObjects.OBJ_BOTTOM_FAR));
		mBubble.init(mObjects.getTexture(GLTextures.TXT_BUBBLE_1),
				mObjects.getTexture(GLTextures.TXT_BUBBLE_2),
				mObjects.getTexture(GLTextures.TXT_BUBBLE_3));
		mRays.init(mObjects.get(GLObjects.OBJ_RAYS_1),
				mObjects.get(GLObjects.OBJ_RAYS_2));
		mBirds.init(mObjects.get(GLObjects.OBJ_BIRD));

		// The logo stays on the Stage overlay until the models are ready.
		mLogoImage.visible = false;
	}

	@Override
	public void dispose() {
		// The Stage and DecalBatch are created only in resize(), so they are null-checked here.
		mObjects.dispose();
		if (mStage != null)
			mStage.dispose();
		if (mDecalBatch != null) {
			mDecalBatch.dispose();
		}
		mPrefs.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Wakes any frame-rate wait so drawing restarts immediately.
		resumeGL();
	}

	@Override
	public void render() {
		boolean isSleep = false;
		final long startRenderTime = System.currentTimeMillis();
		GL10 gl = Gdx.gl10;

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Setting OpenGL flags

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_ALPHA);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Frames before the countdown reaches zero skip the whole scene block but still draw the
		// Stage below.
		if (mRenderDelay > 0) {
			mRenderDelay--;
		}

		if (mRenderDelay == 0) {

			// Runs load() on the render thread exactly once, on the first frame where the delay
			// has reached zero.
			if (!mIsLoaded) {
				load();
				mIsLoaded = true;
			}

			float delta = Gdx.graphics.getDeltaTime();
			// A frame gap longer than 0.7 s counts as zero time, so animations don't jump after a
			// long stall.
			if (delta > 0.7f) {
				delta = 0;
			}

			mMotionController.update(delta);
			mMotionController.camera.apply(gl);

			// The controller raises this flag once per change. Clearing it after storing avoids
			// writing the preference again on every frame.
			if (mMotionController.isNeedToStoreVertOffset) {
				mPrefs.storeVerticalOffset(mMotionController.vertOffset);
				mMotionController.isNeedToStoreVertOffset = false;
			}

			mLighting.enable(gl);

			mLighting.updateEmission(gl, EMISSION_TOP);
			mSky.draw(gl, delta);

			// The seabed and underwater life are lit with bottom emission and the bottom colour as
			// ambient.
			mLighting.updateEmission(gl, EMISSION_BOTTOM);
			mLighting.updateAmbient(gl, mBottomColor);
			mBottom.draw(gl, delta);
			if (mPrefs.isCoralsEnabled) {
				mCorals.draw(gl, delta);
			}
			if (mPrefs.isStarsEnabled) {
				mStars.draw(gl, delta);
			}
			if (mPrefs.isTurtle1Enabled) {
				mTurtles.draw1(gl, delta);
			}
			if (mPrefs.isTurtle2Enabled) {
				mTurtles.draw2(gl, delta);
			}
			if (mPrefs.isTurtle3Enabled) {
				mTurtles.draw3(gl, delta);
			}
			if (mPrefs.isCrabEnabled) {
				mCrab.draw(gl, mMotionController.camera, delta);
			}
			if (mPrefs.isFishesEnabled) {
				mFishes.draw(gl, mMotionController.camera, delta);
			}
			mObjects.draw(gl, GLObjects.OBJ_GRADIENT);
			if (mPrefs.isBubblesEnabled) {
				mBubble.draw(gl, mDecalBatch, mMotionController.camera, delta);
			}
			// At night the rays keep the lower emission. At other times of day they are drawn at
			// the top level.
			if (mSun.type != WallpaperPreferences.NIGHT_TYPE) {
				mLighting.updateEmission(gl, EMISSION_TOP);
			}

			if (mPrefs.isRaysEnabled) {
				mRays.draw(gl, delta);
			}
			mLighting.updateEmission(gl, EMISSION_BOTTOM);
			// The ocean, island and birds use the top colour as ambient instead of the bottom
			// colour.
			mLighting.updateAmbient(gl, mTopColor);
			mOcean.drawFar(gl, delta);
			// With the island turned off, every island part is skipped. With it on, the ground is
			// drawn regardless of the other island switches.
			if (mPrefs.isIsleEnabled) {
				if (mPrefs.isLighthouseEnabled) {
					mIsland.drawLighthouse(gl, mMotionController.camera,
							mMotionController.posKoef);
				}
				if (mPrefs.isPlaneEnabled) {
					mIsland.drawPlane(gl, mMotionController.camera,
							mMotionController.posKoef, delta);
				}
				if (mPrefs.isRockEnabled) {
					mIsland.drawRock(gl, mMotionController.camera,
							mMotionController.posKoef);
				}
				mIsland.drawGround(gl, mMotionController.camera,
						mMotionController.posKoef);
				if (mPrefs.isPlantsEnabled) {
					mIsland.drawGrass(gl, mMotionController.camera,
							mMotionController.posKoef);
				}
				if (mPrefs.isPalmsEnabled) {
					mIsland.drawPalms(gl, mMotionController.camera,
							mMotionController.posKoef, delta);
				}
			}
			mOcean.drawNear(gl, delta);

			if (mPrefs.isBirdsEnabled) {
				mBirds.draw(gl, mMotionController.camera, delta);
			}
			mLighting.updateEmission(gl, EMISSION_TOP);

			// The sun and lighthouse light draw through the DecalBatch that resize() binds to the
			// current camera.
			mSun.draw(gl, mDecalBatch, mMotionController.camera);
			if (mPrefs.isLighthouseLightEnabled) {
				mIsland.drawLighthouseLight(gl, mDecalBatch,
						mMotionController.camera, mMotionController.posKoef);
			}

			// Example: a request sets the counter to 3. This frame decides whether the loader
			// shows and drops it to 2, the next frame drops it to 1, and on the third it reaches 0
			// and the update runs. Requests arriving in between restart the count, so a burst of
			// changes leads to one update.
			if (mIsNeedToUpdateScreen) {
				if (updateGLTimeout == UPDATE_TIMEOUT) {
					mLoaderImage.visible = mObjects.isUpdateTimeConsuming();
				}

				if (--updateGLTimeout <= 0) {
					mIsNeedToUpdateScreen = false;
					mObjects.update();

					// The fish auto-fill is applied only after mObjects.update(), so it works on
					// the refreshed objects.
					if (mIsNeedToUpdateAutoFillFish) {
						doUpdateAutoFillFish();
						mIsNeedToUpdateAutoFillFish = false;
					}
					mLoaderImage.visible = false;
				}
			}
		}

		// Drawn after the scene and also during the delay frames, so the logo and loader appear
		// above everything.
		if (mStage != null) {
			mStage.draw();
		}

		// Frame-rate cap. With 30 fps the budget is 1000/30 = 33 ms in integer maths, so a frame
		// that took 20 ms waits 13 ms. A frame that took longer than the budget does not wait at
		// all.
		if (!isSleep && mFpsLimit > 0) {
			final long renderTimeDelta = (1000 / mFpsLimit)
					- (System.currentTimeMillis() - startRenderTime);
			if (renderTimeDelta > 0) {
				synchronized (pauseSyncObject) {
					try {
						pauseSyncObject.wait(renderTimeDelta);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		// The DecalBatch group strategy holds the camera, so the motion controller is resized
		// first and the batch is rebuilt afterwards. The Stage is also rebuilt at the new size.
		Gdx.gl10.glViewport(0, 0, width, height);
		mPrefs.updateCamera();
		mMotionController.resize(width, height, mIsPreview);

		if (mDecalBatch != null) {
			mDecalBatch.dispose();
		}
		mDecalBatch = new DecalBatch();
		mDecalBatch.setGroupStrategy(new CameraGroupStrategy(
				mMotionController.camera));

		if (mStage != null)
			mStage.dispose();

		mStage = new Stage(width, height, false);

		// The logo and loader are centred and added to the fresh Stage. The loader starts hidden
		// until a pending update makes it visible.
		mLogoImage.x = (width - mLogoImage.width) / 2;
		mLogoImage.y = (height - mLogoImage.height) / 2;
		mStage.addActor(mLogoImage);

		mLoaderImage.x = (width - mLoaderImage.width) / 2;
		mLoaderImage.y = (height - mLoaderImage.height) / 2;
		mLoaderImage.visible = false;
		mStage.addActor(mLoaderImage);

		resumeGL();
	}

	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		// Wakes the render loop before moving the camera target so the change is drawn without
		// waiting out the frame cap.
		resumeGL();
		mMotionController.setTarget(xOffset);
	}

	@Override
	public void setIsPreview(boolean visible) {
		mIsPreview = visible;

	}

	/**
	 * Ignored until the objects are loaded. The y value is passed as-is because getPickRay takes
	 * screen coordinates with y measured from the top. Each of the crab, fishes and turtles
	 * receives the same ray.
	 */
	public void onClick(int x, int y) {
		if (mObjects.isLoaded()) {
			final Ray ray = mMotionController.camera.getPickRay(x, y);
			mCrab.onClick(ray);
			mFishes.onClick(ray);
			mTurtles.onClick(ray);
		}
	}

	public void onTouchDown(int x, int y) {
		// Flips y so the motion controller gets coordinates measured from the bottom of the
		// screen. onTouchUp and onDrag do the same.
		y = Gdx.graphics.getHeight() - y;
		mMotionController.onTouchDown(x, y);
	}

	public void onTouchUp(int x, int y) {
		y = Gdx.graphics.getHeight() - y;
		mMotionController.onTouchUp(x, y);
	}

	public void onFling(float velX, float velY) {
		mMotionController.onFling(velX, velY);
	}

	public void onDrag(int x, int y, float distX, float distY) {
		y = Gdx.graphics.getHeight() - y;
		mMotionController.onDrag(x, y, distX, distY);
	}

	public void resumeGL() {
		// Notifies waiters only when neither the motion controller nor the preferences report an
		// animation. It also resets pauseGLTimeout under the same lock.
		if (!mMotionController.isAnimation() && !mPrefs.isAnimation()) {
			synchronized (pauseSyncObject) {
				pauseGLTimeout = PAUSE_TIMEOUT;
				pauseSyncObject.notifyAll();
			}
		}
	}

	@Override
	public void updateTexture(int textureType, String path) {
		if (mObjects.isLoaded()) {
			// The OR keeps an update that is already pending. Before loading these calls are
			// dropped, since load() reads the current state anyway. The three methods below follow
			// the same pattern.
			mIsNeedToUpdateScreen = mObjects.setTextureUpdated(textureType,
					path)
					|| mIsNeedToUpdateScreen;
			if (mIsNeedToUpdateScreen) {
				updateGLTimeout = UPDATE_TIMEOUT;
			}
		}
	}

	@Override
	public void updateObject(int objectType, String path) {
		if (mObjects.isLoaded()) {
			mIsNeedToUpdateScreen = mObjects.setObjectUpdated(objectType, path)
					|| mIsNeedToUpdateScreen;
			if (mIsNeedToUpdateScreen) {
				updateGLTimeout = UPDATE_TIMEOUT;
			}
		}
	}

	@Override
	public void disposeTexture(int textureType) {
		if (mObjects.isLoaded()) {
			mIsNeedToUpdateScreen = mObjects.setTextureDisposed(textureType)
					|| mIsNeedToUpdateScreen;
			if (mIsNeedToUpdateScreen) {
				updateGLTimeout = UPDATE_TIMEOUT;
			}
		}
	}

	@Override
	public void disposeObject(int objectType) {
		if (mObjects.isLoaded()) {
			mIsNeedToUpdateScreen = mObjects.setObjectDisposed(objectType)
					|| mIsNeedToUpdateScreen;
			if (mIsNeedToUpdateScreen) {
				updateGLTimeout = UPDATE_TIMEOUT;
			}
		}
	}

	@Override
	public void updateTimeOfDay(int type) {
		// The sun and turtles get every type. For a type outside the four cases, the colours keep
		// their previous values.
		mSun.setType(type);
		mTurtles.setTimeOfDay(type);
		switch (type) {
		case WallpaperPreferences.DAY_TYPE:
			mTopColor = mDayTopColor;
			mBottomColor = mDayBottomColor;
			break;
		case WallpaperPreferences.EVENING_TYPE:
			mTopColor = mEveningTopColor;
			mBottomColor = mEveningBottomColor;
			break;
		case WallpaperPreferences.MORNING_TYPE:
			mTopColor = mMorningTopColor;
			mBottomColor = mMorningBottomColor;
			break;
		case WallpaperPreferences.NIGHT_TYPE:
			mTopColor = mNightTopColor;
			mBottomColor = mNightBottomColor;
			break;
		}
	}

	@Override
	public void updateCamera(int mode, int direction, int viewControl, int zoom) {
		// Adds the stored vertical offset so a camera change keeps the offset that render() saved
		// earlier.
		mMotionController.updateCamera(mode, direction, viewControl, zoom,
				mPrefs.getVerticalOffset());
	}

	@Override
	public void autoFillFish() {
		// Marks a pending update and restarts the countdown. The fill itself runs on the render
		// thread after mObjects.update().
		mIsNeedToUpdateScreen = true;
		if (mIsNeedToUpdateScreen) {
			updateGLTimeout = UPDATE_TIMEOUT;
		}
		mIsNeedToUpdateAutoFillFish = true;
	}

	private void doUpdateAutoFillFish() {
		// Reads the current auto-fill preference at apply time, so only the latest value counts if
		// it changed during the countdown.
		mFishes.autoFillFish(mPrefs.autoFillFish());
	}

	@Override
	public void updatePowerFps(int fps) {
		mFpsLimit = fps;
	}
}
