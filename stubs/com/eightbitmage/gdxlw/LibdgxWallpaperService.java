// Stand-in for the gdxlw live-wallpaper glue: its engine plays libgdx's host for one ApplicationListener.
// Frames are posted on the main looper, so a Robolectric run advances them with its clock.
package com.eightbitmage.gdxlw;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

public abstract class LibdgxWallpaperService extends WallpaperService {

    public abstract class LibdgxWallpaperEngine extends Engine implements Graphics, Files {
        private static final long FRAME_TIME = 16;

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        // Draws nothing: every call is accepted and ignored.
        private final GL10 mGl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
        private ApplicationListener mListener;
        private boolean mCreated;
        private boolean mVisible;
        private int mHeight;
        private float mDeltaTime;
        private long mLastFrameTime;

        private final Runnable mFrame = new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                mDeltaTime = (now - mLastFrameTime) / 1000f;
                mLastFrameTime = now;
                use();
                mListener.render();
                if (mVisible) {
                    // The next frame is queued only while the engine is visible, so render() runs
                    // on the main thread with at least 16 ms between frames, whereas gdxlw's own
                    // engine renders on a separate GL thread.
                    mHandler.postDelayed(this, FRAME_TIME);
                }
            }
        };

        protected void initialize(ApplicationListener listener) {
            mListener = listener;
        }

        private void use() {
            Gdx.gl10 = mGl;
            Gdx.graphics = this;
            Gdx.files = this;
        }

        @Override
        public float getDeltaTime() {
            return mDeltaTime;
        }

        @Override
        public int getHeight() {
            return mHeight;
        }

        @Override
        public FileHandle internal(final String path) {
            return new FileHandle(path) {
                @Override
                public InputStream read() {
                    try {
                        return getAssets().open(path);
                    } catch (IOException e) {
                        throw new RuntimeException("Missing asset " + path, e);
                    }
                }
            };
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (!mCreated) {
                use();
                mListener.create();
                mCreated = true;
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mHeight = height;
            use();
            if (mListener instanceof LibdgxWallpaperListener) {
                ((LibdgxWallpaperListener) mListener).setIsPreview(isPreview());
            }
            mListener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (!mCreated || visible == mVisible) {
                return;
            }
            mVisible = visible;
            use();
            mHandler.removeCallbacks(mFrame);
            if (visible) {
                mListener.resume();
                mLastFrameTime = SystemClock.uptimeMillis();
                mHandler.postDelayed(mFrame, FRAME_TIME);
            } else {
                mListener.pause();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            if (mListener instanceof LibdgxWallpaperListener) {
                ((LibdgxWallpaperListener) mListener).offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep,
                        xPixelOffset, yPixelOffset);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mVisible = false;
            mHandler.removeCallbacks(mFrame);
            if (mCreated) {
                use();
                mListener.dispose();
            }
        }
    }
}
