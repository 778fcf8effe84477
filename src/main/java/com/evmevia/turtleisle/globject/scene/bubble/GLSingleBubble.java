/*
 * Animates one bubble as a decal that faces the camera and rises from a start point. Each update
 * moves it up at a fixed speed and grows it toward its maximum size. The update also shifts x and
 * z between two random offsets as the bubble climbs and adds a small back-and-forth wobble in x.
 * update returns false once the bubble passes the top border. Until the texture reports itself
 * loaded, no decal exists: update returns true without moving and draw does nothing.
 * setMaxSizeScale must be called before updating; otherwise mMaxSize stays 0 and the bubble never
 * grows past MIN_SIZE.
 */
package com.evmevia.turtleisle.globject.scene.bubble;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleTexture;

public class GLSingleBubble {
    private static final float MIN_DEFAULT_OFFSET_X = -0.05f;
    private static final float MAX_DEFAULT_OFFSET_X = 0.05f;
    private static final float MAX_DEFAULT_OFFSET_Z = 0.1f;
    private static final float MIN_DEFAULT_OFFSET_Z = -0.1f;
    private static final float MIN_SIZE = 0.01f;
    private static final float MAX_SIZE = 0.1f;
    private static final float CONST_SIZE_OFFSET_Y_KOEF = 0.1f;
    private static final float VELOCITY = 0.2f;
    private static final float MAX_OFFSET_X = 0.005f;
    private static final float DEFAULT_DELAY_TIME_X = 0.125f;
    private static final float TOP_BORDER_Y = -0.15f;
    private static final int FROM_RIGHT = 1;
    private static final int TO_RIGHT = 0;

    private Texture mTexture;
    private Decal mDecal;
    private float mSize = MIN_SIZE;

    private float mStartDefaultOffsetX;
    private float mEndDefaultOffsetX;
    private float mStartDefaultOffsetZ;
    private float mEndDefaultOffsetZ;

    private float mStartSizeY;
    private float mEndSizeY;

    private float mAddOffsetXVelocity;
    private float mAddOffsetX;

    /**
     * This is a float compared against the int constants TO_RIGHT (0) and FROM_RIGHT (1). It
     * starts at 0, so the wobble first moves toward +x.
     */
    private float mDirection;

    private boolean mIsConstSize;
    /**
     * This guard makes the 25% chance of a fixed size get rolled only once per bubble.
     */
    private boolean mIsCheckConstSize;

    private float mMaxSize;

    private Vector3 mPosition;
    private Vector3 mStartPosition;

    private GLSingleTexture mSingleTexture;
    private GLSingleTexture.UpdateListener mUpdateListener;

    public GLSingleBubble(GLSingleTexture texture, Vector3 startPosition) {
        init(texture);
        // Rebuilds the decal when the texture reports an update. The new decal takes the current
        // size. The bubble stops listening once it reaches the top.
        mSingleTexture = texture;
        mUpdateListener = new GLSingleTexture.UpdateListener() {
            @Override
            public void update() {
                init(texture);
            }
        };
        texture.setUpdateListener(mUpdateListener);

        mStartPosition = new Vector3(startPosition);

        mStartDefaultOffsetX = randDefaultOffsetX();
        mEndDefaultOffsetX = randDefaultOffsetX();
        mStartDefaultOffsetZ = randDefaultOffsetZ();
        mEndDefaultOffsetZ = randDefaultOffsetZ();

        mPosition = new Vector3(mStartPosition);
        mStartSizeY = mStartPosition.y;
        // mEndSizeY is chosen at random between the midpoint of the start and the top border, and
        // the top border itself. For example, a start y of -1.77 gives a midpoint of -0.96, so
        // growth ends somewhere in [-0.96, -0.15).
        float average = (mStartSizeY + TOP_BORDER_Y) / 2f;
        mEndSizeY = average + (float) (Math.random() * (TOP_BORDER_Y - average));

        // The speed is chosen so the wobble covers MAX_OFFSET_X in DEFAULT_DELAY_TIME_X, which is
        // 0.005 / 0.125 = 0.04 per time unit. A full swing out and back takes 0.25.
        mAddOffsetXVelocity = MAX_OFFSET_X / DEFAULT_DELAY_TIME_X;
        mAddOffsetX = 0f;

        mDirection = 0f;

        mIsConstSize = false;

        mIsCheckConstSize = false;
    }

    private void init(GLSingleTexture texture) {
        mTexture = texture.getTexture();
        if (mTexture != null) {
            // This blend pair adds the texture scaled by the inverse of what is already drawn,
            // which brightens the background without going over white. A decal made here has no
            // position until the next update sets one.
            mDecal = Decal.newDecal(mSize, mSize, new TextureRegion(mTexture),
                    GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
        }
    }

    public void draw(GL10 gl, Camera camera, DecalBatch decalBatch) {
        if (mTexture != null) {
            mTexture.bind();

            // Turning the decal toward the camera each frame keeps the flat bubble facing the
            // viewer.
            mDecal.lookAt(camera.position, camera.up);
            decalBatch.add(mDecal);
        }
    }

    /**
     * return true, if texture is not out of the boundary
     */
    public boolean update(float deltaTime) {
        // The bubble counts as still alive by default, which includes the case where its texture
        // has not loaded yet.
        boolean out = true;

        if (mTexture != null) {
            mPosition.y += VELOCITY * deltaTime;

            // The size decision is made after the bubble has climbed 10% of the way to the top
            // border. For a start y of -1.77, that happens once y passes -1.608. With a 25%
            // chance, growth then stops at whatever size the bubble has reached.
            if (!mIsCheckConstSize && mPosition.y - mStartPosition.y > (TOP_BORDER_Y - mStartPosition.y)
                    * CONST_SIZE_OFFSET_Y_KOEF) {
                mIsCheckConstSize = true;
                mIsConstSize = Math.random() < 0.25;
            }

            // koef is the share of the climb to mEndSizeY. For example, start -1.77 and end -0.96
            // give 0.5 at y -1.365. Past mEndSizeY it goes above 1, so the x and z drift keep
            // extending along the same line.
            float koef = (mPosition.y - mStartPosition.y) / (mEndSizeY - mStartPosition.y);
            // Past mEndSizeY the growth factor is held at 1, so the size tops out at mMaxSize.
            // Once it gets there the branch stops resizing the decal.
            if (!mIsConstSize && mSize < mMaxSize) {
                float sizeKoef = koef;
                if (mPosition.y >= mEndSizeY) {
                    sizeKoef = 1f;
                }
                mSize = MIN_SIZE + (mMaxSize - MIN_SIZE) * sizeKoef;
                mDecal.setDimensions(mSize, mSize);
            }

            float offsetZ = mStartDefaultOffsetZ + (mEndDefaultOffsetZ - mStartDefaultOffsetZ) * koef;
            mPosition.z = offsetZ + mStartPosition.z;

            float offsetX = mStartDefaultOffsetX + (mEndDefaultOffsetX - mStartDefaultOffsetX) * koef;
            // The wobble ramps between 0 and MAX_OFFSET_X as a triangle wave and flips direction
            // at each end.
            if (mDirection == TO_RIGHT) {
                mAddOffsetX += mAddOffsetXVelocity * deltaTime;
                if (mAddOffsetX >= MAX_OFFSET_X) {
                    mAddOffsetX = MAX_OFFSET_X;
                    mDirection = FROM_RIGHT;
                }

            } else if (mDirection == FROM_RIGHT) {
                mAddOffsetX -= mAddOffsetXVelocity * deltaTime;
                if (mAddOffsetX <= 0f) {
                    mAddOffsetX = 0f;
                    mDirection = TO_RIGHT;
                }
            }
            mPosition.x = mStartPosition.x + offsetX + mAddOffsetX;

            mDecal.setPosition(mPosition.x, mPosition.y, mPosition.z);

            // Leaving the listener here means the texture no longer rebuilds a decal for a bubble
            // that the stream is about to drop.
            if (mPosition.y >= TOP_BORDER_Y) {
                out = false;
                mSingleTexture.removeUpdateListener(mUpdateListener);
            }
        }
        return out;
    }

    public float getY() {
        return mPosition.y;
    }

    private float randDefaultOffsetX() {
        float koef = (MAX_DEFAULT_OFFSET_X - MIN_DEFAULT_OFFSET_X);
        float x = MIN_DEFAULT_OFFSET_X + (float) (Math.random() * koef);
        return x;
    }

    private float randDefaultOffsetZ() {
        float koef = (MAX_DEFAULT_OFFSET_Z - MIN_DEFAULT_OFFSET_Z);
        float z = MIN_DEFAULT_OFFSET_Z + (float) (Math.random() * koef);
        return z;
    }

    /**
     * For example, a scale of 0.7 gives a maximum size of 0.07.
     */
    public void setMaxSizeScale(float maxSizeScale) {
        mMaxSize = MAX_SIZE * maxSizeScale;
    }
}
