/*
 * Draws the island: five static models and animated palms, turned about the vertical axis by an
 * angle taken from posKoef, plus a camera-facing lighthouse light decal. draw renders all of it in
 * one pass; each drawX method renders one piece, so a caller can put other layers between them.
 * init must run before any draw call, because it fills the model fields and sets the plane's
 * bobbing state. Every rotating method ends with sceneCamera.apply instead of pushing and popping
 * the matrix stack.
 */
package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.GLSingleTexture;

public class GLIsland {

	/**
	 * Pivot for every rotating method. Because the code translates by the negated point before
	 * rotating, the models actually turn about (-1.6, 9.8, -86.9).
	 */
	private final Vector3 CENTER_POINT = new Vector3(1.6f, -9.8f, 86.9f);

	private final static float lightW = 160.7907f;
	private final static float lightH = 83.3961f;

	// posKoef - позиция [0;1]: 0 - поворот на 10 градусов вокруг оси Y, 0.5 - без поворота, 1 - на -10 градусов
	private final static float MAX_ROTATION = 10f;
	private final static float MIN_ROTATION = -10f;
	public void draw (GL10 gl, Camera sceneCamera, float posKoef, float timePassed) {
		// Linear map 10 + (-20)·posKoef: 0.25 gives 5°, 0.5 gives 0° and 1 gives -10°. Values
		// outside [0;1] are not clamped and tilt further.
		float angle = MAX_ROTATION + (MIN_ROTATION - MAX_ROTATION) * posKoef;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(angle, 0, 1.0f, 0);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		// With depth testing off, the models are painted in call order, so each covers the earlier
		// ones where they overlap, and reordering these calls changes what shows in front. The
		// seaplane gets no bobbing offset here, unlike in drawPlane. The palms below are drawn
		// with depth testing on.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		mLightHouseObj.draw(gl);
		mSeaplaneObj.draw(gl);
		mRockObj.draw(gl);
		mGroundObj.draw(gl);
		mGrassObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		mPalms.draw(gl, timePassed);
		// Reloads the camera's projection and view matrices, which discards the island rotation so
		// later draws start from the plain view.
		sceneCamera.apply(gl);
	}

	public void drawGround(GL10 gl, Camera sceneCamera, float posKoef) {
		float angle = MAX_ROTATION + (MIN_ROTATION - MAX_ROTATION) * posKoef;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(angle, 0, 1.0f, 0);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		mGroundObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		sceneCamera.apply(gl);
	}

	public void drawRock(GL10 gl, Camera sceneCamera, float posKoef) {
		float angle = MAX_ROTATION + (MIN_ROTATION - MAX_ROTATION) * posKoef;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(angle, 0, 1.0f, 0);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		mRockObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		sceneCamera.apply(gl);
	}

	/**
	 * Bobbing state of the seaplane. mPlaneOffset moves between 0 and -0.1 at 0.1 units per
	 * second, so each leg lasts PLANE_ANIMATION_TIME (1 s) and a full cycle 2 s.
	 */
	private final static int PLANE_DOWN = 0;
	private final static int PLANE_UP = 1;
	private final static float PLANE_ANIMATION_TIME = 1;
	private final static float PLANE_MAX_OFFSET = 10f/100f;
	private int mPlaneDirection;
	private float mPlaneOffset;
	public void drawPlane(GL10 gl, Camera sceneCamera, float posKoef, float timePassed) {
		float angle = MAX_ROTATION + (MIN_ROTATION - MAX_ROTATION) * posKoef;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(angle, 0, 1, 0);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);

		if (mPlaneDirection == PLANE_DOWN) {
			// Example: from 0, a timePassed of 0.25 gives -0.025. A long frame that overshoots is
			// clamped to -0.1 and the direction flips, so the extra time is dropped rather than
			// carried into the next leg.
			mPlaneOffset = mPlaneOffset - timePassed * PLANE_MAX_OFFSET / PLANE_ANIMATION_TIME;
			if (mPlaneOffset <= -PLANE_MAX_OFFSET) {
				mPlaneOffset = -PLANE_MAX_OFFSET;
				mPlaneDirection = PLANE_UP;
			}
		}
		else if (mPlaneDirection == PLANE_UP) {
			mPlaneOffset = mPlaneOffset + timePassed * PLANE_MAX_OFFSET / PLANE_ANIMATION_TIME;
			if (mPlaneOffset >= 0) {
				mPlaneOffset = 0;
				mPlaneDirection = PLANE_DOWN;
			}
		}
		// The offset is never positive, so negating it shifts the plane along +y by up to 0.1.
		gl.glTranslatef(0, -mPlaneOffset, 0); // UP by mPlaneOffset

		gl.glDisable(GL10.GL_DEPTH_TEST);
		mSeaplaneObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		gl.glTranslatef(0, mPlaneOffset, 0); // DOWN by mPlaneOffset
		sceneCamera.apply(gl);
	}

	public void drawLighthouse(GL10 gl, Camera sceneCamera, float posKoef) {
		float angle = MAX_ROTATION + (MIN_ROTATION - MAX_ROTATION) * posKoef;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(angle, 0, 1.0f, 0);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		mLightHouseObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		sceneCamera.apply(gl);
	}

	private final Vector3 LIGHT_LEFT_POSITION   = new Vector3(17.82f,  10.314f, -89.885f);
	private final Vector3 LIGHT_CENTER_POSITION = new Vector3(18.436f, 10.314f, -86.546f);
	private final Vector3 LIGHT_RIGHT_POSITION  = new Vector3(18.434f, 10.314f, -83.722f);

	private GLPalms mPalms = new GLPalms();

	/**
	 * Places the decal at a position interpolated from posKoef instead of rotating the modelview,
	 * so the island rotation does not apply here. With no texture loaded, nothing is drawn and no
	 * GL state changes.
	 */
	public void drawLighthouseLight(GL10 gl, DecalBatch decalBatch, Camera sceneCamera, float posKoef) {
		if (mLightHouseLightTxt != null) {
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
			gl.glEnable(GL10.GL_BLEND);

			Vector3 decalPosition;
			// Piecewise linear path: posKoef 0 to 0.5 runs from the left point to the center
			// point, and 0.5 to 1 from center to right. Example: 0.25 gives x = 17.82 + 0.616·0.5
			// = 18.128 and z = -89.885 + 3.339·0.5 = -88.2155.
			if (posKoef <= 0.5f)
				decalPosition = new Vector3(
						LIGHT_LEFT_POSITION.x + (LIGHT_CENTER_POSITION.x - LIGHT_LEFT_POSITION.x) * posKoef / 0.5f,
						LIGHT_LEFT_POSITION.y + (LIGHT_CENTER_POSITION.y - LIGHT_LEFT_POSITION.y) * posKoef / 0.5f,
						LIGHT_LEFT_POSITION.z + (LIGHT_CENTER_POSITION.z - LIGHT_LEFT_POSITION.z) * posKoef / 0.5f);
			else
				decalPosition = new Vector3(
						LIGHT_CENTER_POSITION.x + (LIGHT_RIGHT_POSITION.x - LIGHT_CENTER_POSITION.x) * (posKoef - 0.5f) / 0.5f,
						LIGHT_CENTER_POSITION.y + (LIGHT_RIGHT_POSITION.y - LIGHT_CENTER_POSITION.y) * (posKoef - 0.5f) / 0.5f,
						LIGHT_CENTER_POSITION.z + (LIGHT_RIGHT_POSITION.z - LIGHT_CENTER_POSITION.z) * (posKoef - 0.5f) / 0.5f);
			mLightHouseLightTxt.bind();
			mLightHouseLightDecal.setPosition(decalPosition.x, decalPosition.y, decalPosition.z);
			mLightHouseLightDecal.lookAt(sceneCamera.position, sceneCamera.up);
			decalBatch.add(mLightHouseLightDecal);
			decalBatch.flush();

			// Leaves depth testing on, blending off with the standard alpha factors, and 2D
			// texturing on.
			gl.glDisable(GL10.GL_BLEND);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
	}

	public void drawGrass(GL10 gl, Camera sceneCamera, float posKoef) {
		float angle = MAX_ROTATION + (MIN_ROTATION - MAX_ROTATION) * posKoef;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(angle, 0, 1.0f, 0);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		mGrassObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		sceneCamera.apply(gl);
	}

	public void drawPalms(GL10 gl, Camera sceneCamera, float posKoef, float timePassed) {
		float angle = MAX_ROTATION + (MIN_ROTATION - MAX_ROTATION) * posKoef;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(angle, 0, 1.0f, 0);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		mPalms.draw(gl, timePassed);
		sceneCamera.apply(gl);
	}

	private GLSingleObject mLightHouseObj;
	private GLSingleObject mSeaplaneObj;
	private GLSingleObject mRockObj;
	private GLSingleObject mGroundObj;
	private GLSingleObject mGrassObj;
	private Texture mLightHouseLightTxt;
	private Decal mLightHouseLightDecal;

	/**
	 * Stores the models, hands the palm model to GLPalms and starts the bobbing at rest, moving
	 * down. The light decal is built now and rebuilt by the listener on each texture update, so a
	 * texture that is null at this point can still appear later.
	 */
	public void init(GLSingleObject lightHouse, final GLSingleTexture lightHouseLight, GLSingleObject seaplane, GLSingleObject rock, GLSingleObject ground, GLSingleObject grass, GLSingleObject palms) {
		mLightHouseObj = lightHouse;
		mSeaplaneObj = seaplane;
		mRockObj = rock;
		mGroundObj = ground;
		mGrassObj = grass;
		mPalms.init(palms);

		mPlaneOffset = 0;
		mPlaneDirection = PLANE_DOWN;

		initLight(lightHouseLight);
		lightHouseLight.setUpdateListener(new GLSingleTexture.UpdateListener() {

			@Override
			public void update() {
				initLight(lightHouseLight);
			}
		});
	}

	/**
	 * Builds a new decal only for a non-null texture. On null the old decal stays, but
	 * drawLighthouseLight skips drawing because it checks the texture.
	 */
	public void initLight(GLSingleTexture lightHouseLight) {
		mLightHouseLightTxt = lightHouseLight.getTexture();
		if (mLightHouseLightTxt != null)
			mLightHouseLightDecal = Decal.newDecal(lightW, lightH, new TextureRegion(mLightHouseLightTxt), GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
	}

}
