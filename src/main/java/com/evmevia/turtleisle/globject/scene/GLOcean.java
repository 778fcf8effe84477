/*
 * Animates two ocean meshes by changing each vertex's height with a sum of three moving sine
 * waves. init wraps each model in a VertexContainer whose factory creates OceanVertex instances.
 * Each drawX call advances its container by timePassed, copies the container's vertices into the
 * model and draws it. init must run before either draw method.
 */
package com.evmevia.turtleisle.globject.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.vertex.Vertex;
import com.evmevia.turtleisle.globject.structure.vertex.VertexContainer;

public class GLOcean {

	private GLSingleObject mFar;
	private GLSingleObject mNear;
	private VertexContainer mFarVertexContainer;
	private VertexContainer mNearVertexContainer;

	class OceanVertex extends Vertex {

		private final static float MAX_OFFSET = 0.03f;
		private static final float SHORT_X_WAVELENGTH = 0.1f;
		private static final float LONG_X_WAVELENGTH = 0.7f;
		private static final float Z_WAVELENGTH = 0.2f;
		private static final float SHORT_X_OFFSET = 0.03f;
		private static final float LONG_X_OFFSET = 0.015f;
		private static final float Z_OFFSET = 0.03f;
		private static final float SHORT_X_VELOCITY = 4.0f;
		private static final float LONG_X_VELOCITY = 2.0f;
		private static final float Z_VELOCITY = 3.0f;
		private static final float FULL_PERIOD = (float) (2 * Math.PI);

		private float mLongXPhase;
		private float mShortXPhase;
		private float mZPhase;

		public OceanVertex(float x, float y, float z, float nx, float ny, float nz, float tu, float tv) {
			super(x, y, z, nx, ny, nz, tu, tv);

			mLongXPhase = 0;
			mShortXPhase = 0;
			mZPhase = 0;
		}

		@Override
		public void update(float timePassed) {
			// The phases wrap at a full period, so the float keeps the precision that the steps need.
			mLongXPhase = (mLongXPhase + LONG_X_VELOCITY * timePassed) % FULL_PERIOD;
			mShortXPhase = (mShortXPhase + SHORT_X_VELOCITY * timePassed) % FULL_PERIOD;
			mZPhase = (mZPhase + Z_VELOCITY * timePassed) % FULL_PERIOD;

			// The long x wave uses 0.7·defX, the short one defX/0.1 = 10·defX and the z wave
			// 0.2·defZ. Their phases advance at 2, 4 and 3 radians per second.
			float waveComposition =
					LONG_X_OFFSET * (float) Math.sin(LONG_X_WAVELENGTH * defX + mLongXPhase)
					+
					SHORT_X_OFFSET * (float) Math.sin(defX / SHORT_X_WAVELENGTH + mShortXPhase)
					+
					Z_OFFSET * (float) Math.sin(Z_WAVELENGTH * defZ + mZPhase)
					;
			// Dividing by the weight sum 0.075 caps the swing at MAX_OFFSET: if all three sines
			// reach 1, y = defY + 0.03·0.075/0.075 = defY + 0.03. Because y is rebuilt from defY
			// each time, offsets never accumulate.
			y = defY + MAX_OFFSET * waveComposition / (LONG_X_OFFSET + SHORT_X_OFFSET + Z_OFFSET);
		}
	}

	public void drawFar(GL10 gl, float timePassed) {
		mFarVertexContainer.update(timePassed);
		mFar.setVertices(mFarVertexContainer.vertices);
		mFar.draw(gl);
	}

	public void drawNear(GL10 gl, float timePassed) {
		mNearVertexContainer.update(timePassed);
		mNear.setVertices(mNearVertexContainer.vertices);
		mNear.draw(gl);
	}

	public void init(GLSingleObject oceanFar, GLSingleObject oceanNear){
		mFar = oceanFar;
		mFarVertexContainer = new VertexContainer(mFar) {
			@Override
			protected Vertex createNewVertice(float x, float y, float z, float nx, float ny, float nz, float tu, float tv) {
				return new OceanVertex(x, y, z, nx, ny, nz, tu, tv);
			}
		};
		mNear = oceanNear;
		mNearVertexContainer = new VertexContainer(mNear) {
			@Override
			protected Vertex createNewVertice(float x, float y, float z, float nx, float ny, float nz, float tu, float tv) {
				return new OceanVertex(x, y, z, nx, ny, nz, tu, tv);
			}
		};
	}
}
