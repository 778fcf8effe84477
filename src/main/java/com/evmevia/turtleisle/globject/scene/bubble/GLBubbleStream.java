/*
 * Releases bubbles from one fixed point at random intervals and keeps them until they finish
 * rising. Each draw counts the spawn timer down, creates a bubble when it runs out, then updates
 * every live bubble. Bubbles that report false are dropped and the others are queued into the
 * decal batch. Each new bubble gets a randomly chosen texture and the stream's current size scale.
 */
package com.evmevia.turtleisle.globject.scene.bubble;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.turtleisle.globject.structure.GLSingleTexture;

import java.util.ArrayList;

public class GLBubbleStream {
    private static final float MIN_DELAY_TIME = 0.6f;
    private static final float MIDDLE_DELAY_TIME = 1.0f;
    private static final float MAX_DELAY_TIME = 6.0f;

    private GLSingleTexture[] mTextures;

    private Vector3 mPosition;

    private float mDelayTimer;

    private ArrayList<GLSingleBubble> mBubbles;
    private ArrayList<GLSingleBubble> mDeleteBubbles;

    /**
     * Only bubbles created after a change pick up the new scale; bubbles already rising keep
     * theirs.
     */
    private float mMaxSizeScale; // 0-1

    public GLBubbleStream(Vector3 position, GLSingleTexture... textures) {
        mTextures = textures;
        mPosition = position;
        mBubbles = new ArrayList<GLSingleBubble>();
        mDeleteBubbles = new ArrayList<GLSingleBubble>();
        mDelayTimer = randDelayTime();
        mMaxSizeScale = 1.0f;
    }

    /**
     * Finished bubbles are gathered into a separate list and removed after the loop, because
     * removing from mBubbles during the for-each loop would throw ConcurrentModificationException.
     */
    public void draw(GL10 gl, Camera camera, float deltaTime, DecalBatch decalBatch) {
        update(deltaTime);
        for (GLSingleBubble b : mBubbles) {
            if (b.update(deltaTime)) {
                b.draw(gl, camera, decalBatch);
            } else {
                mDeleteBubbles.add(b);
            }
        }
        mBubbles.removeAll(mDeleteBubbles);
        mDeleteBubbles.clear();
    }

    private void update(float deltaTime) {
        mDelayTimer -= deltaTime;
        if (mDelayTimer <= 0) {
            mDelayTimer = randDelayTime();
            createBubble();
        }
    }

    private void createBubble() {
        GLSingleBubble bubble = new GLSingleBubble(randTexture(), mPosition);
        bubble.setMaxSizeScale(mMaxSizeScale);
        mBubbles.add(bubble);
    }

    private GLSingleTexture randTexture() {
        // Rounding gives the first and last textures half the weight of the middle ones. With
        // three textures, the index comes out as 0, 1 or 2 with chances of 25%, 50% and 25%.
        int pos = Math.round((float) Math.random() * (mTextures.length - 1));
        return mTextures[pos];
    }

    /**
     * In 80% of cases the delay falls between 0.6 and 1.0. Otherwise a value is drawn in [0, 5.6):
     * anything of 0.6 or more is shifted up by 1.0 into [1.6, 6.6), so 3.0 becomes 4.0, while
     * values below 0.6 stay as short bursts.
     */
    private float randDelayTime() {
        float delayTime = 0;
        float rand = (float) Math.random();
        if (rand < 0.8f) {
            delayTime = MIN_DELAY_TIME + (float) (Math.random() * (MIDDLE_DELAY_TIME - MIN_DELAY_TIME));
        } else {
            delayTime = (float) (Math.random() * (MAX_DELAY_TIME - (MIDDLE_DELAY_TIME - MIN_DELAY_TIME)));
            if (delayTime >= MIN_DELAY_TIME) {
                delayTime += MIDDLE_DELAY_TIME;
            }
        }
        return delayTime;
    }

    public void setMaxSizeScale(float maxSizeScale) {
        mMaxSizeScale = maxSizeScale;
    }
}
