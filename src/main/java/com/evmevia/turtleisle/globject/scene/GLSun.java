/*
 * Draws a sun decal whose size and position depend on the time-of-day type, plus a small fixed
 * add-moon decal. Each texture's update listener rebuilds its decal, and a null texture just skips
 * that decal in draw. setType only records the size and position, which reach the sun decal the
 * next time its texture update rebuilds it. draw sends both decals through one flush, then
 * restores depth testing and standard alpha blending.
 */
package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.WallpaperPreferences;
import com.evmevia.turtleisle.globject.structure.GLSingleTexture;

public class GLSun {

	private static final float addMoonWidth = 9.3197f;
	private static final float addMoonHeight = 9.3197f;
	private static final Vector3 addMoonPosition = new Vector3(-19.1209f, 33.5895f, -79.8997f);

	/**
	 * A WallpaperPreferences time-of-day type; any value but day, evening and morning means night.
	 */
	public int type;

	/**
	 * World sizes per type. The night image is twice as wide as it is tall; the others are square.
	 */
	private static final int sunDayWidth = 114;
	private static final int sunDayHeight = 114;

	private static final float sunEveningWidth = 98;
	private static final float sunEveningHeight = 98;

	private static final float sunMorningWidth = 107;
	private static final float sunMorningHeight = 107;

	private static final float sunNightWidth = 213;
	private static final float sunNightHeight = 107;

	private static final Vector3 sunDayPosition 	= new Vector3(-12.5000f, 37.1162f, -80.0000f);
	private static final Vector3 sunEveningPosition = new Vector3(-31.1529f, 10.0684f, -80.0000f);
	private static final Vector3 sunMorningPosition = new Vector3(-27.8172f, 20.87325f, -80.0000f);
	private static final Vector3 sunNightPosition = new Vector3(0f, 36.9811f, -80.0000f);


	private Texture mTexture;
	private Decal mDecal;
	private Decal mAddMoonDecal;
	private Texture mAddMoonTexture;

	private float width;
	private float height;
	private Vector3 position;

	/**
	 * Day values are the default, so a sun decal built before any setType uses them.
	 */
	public GLSun() {
		width = sunDayWidth;
		height = sunDayHeight;
		position = sunDayPosition;
	}

	/**
	 * Builds both decals once now. Each later texture update repeats the build with the current
	 * width, height and position.
	 */
	public void init(final GLSingleTexture currentSunTexture, final GLSingleTexture currentAddMoonTexture) {
		init(currentSunTexture);
		currentSunTexture.setUpdateListener(new GLSingleTexture.UpdateListener() {

			@Override
			public void update() {
				init(currentSunTexture);
			}
		});

		initAddMoon(currentAddMoonTexture);
		currentAddMoonTexture.setUpdateListener(new GLSingleTexture.UpdateListener() {

			@Override
			public void update() {
				initAddMoon(currentAddMoonTexture);
			}
		});
	}

	private void init(final GLSingleTexture currentSunTexture) {
		mTexture = currentSunTexture.getTexture();
		if (mTexture != null) {
			// These are screen-style factors. The add moon uses normal alpha blending instead.
			mDecal = Decal.newDecal(width, height, new TextureRegion(mTexture), GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
			mDecal.setPosition(position.x, position.y, position.z);
		}
	}

	private void initAddMoon(final GLSingleTexture currentAddMoonTexture) {
		mAddMoonTexture = currentAddMoonTexture.getTexture();
		if (mAddMoonTexture != null) {
			mAddMoonDecal = Decal.newDecal(addMoonWidth, addMoonHeight, new TextureRegion(mAddMoonTexture), GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mAddMoonDecal.setPosition(addMoonPosition.x, addMoonPosition.y, addMoonPosition.z);
		}
	}

	public void setType(int type) {
		this.type = type;
		if (type == WallpaperPreferences.DAY_TYPE) {
			width = sunDayWidth;
			height = sunDayHeight;
			position = sunDayPosition;
		} else if (type == WallpaperPreferences.MORNING_TYPE) {
			width = sunMorningWidth;
			height = sunMorningHeight;
			position = sunMorningPosition;
		}
		else if (type == WallpaperPreferences.EVENING_TYPE) {
			 width = sunEveningWidth;
			  height = sunEveningHeight;
			  position = sunEveningPosition;
		}
		else {
			width = sunNightWidth;
			height = sunNightHeight;
			position = sunNightPosition;
		}
	}


	public void draw(GL10 gl, DecalBatch decalBatch, Camera camera) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		// Each decal is added only while its texture is non-null, so either one may be missing;
		// whatever was added goes out in the single flush below.
		if (mTexture != null) {
			mTexture.bind();
			mDecal.lookAt(camera.position, camera.up);
			decalBatch.add(mDecal);
		}
		if (mAddMoonTexture != null) {
			mAddMoonTexture.bind();
			mAddMoonDecal.lookAt(camera.position, camera.up);
			decalBatch.add(mAddMoonDecal);
		}
		decalBatch.flush();
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
