/*
 * Holds one libGDX texture loaded from a path, with linear filtering and repeat wrapping, plus its
 * load time and a transparency flag. update reloads only when the path changes and then notifies
 * listeners; dispose releases the texture once and notifies them too. After dispose, or with a
 * null path, getTexture returns null.
 */
package com.evmevia.turtleisle.globject.structure;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;

import java.util.ArrayList;

public class GLSingleTexture {

    public static interface UpdateListener{
        public void update();
    }

    private Texture mTexture;
    private String mPath;
    private ArrayList<UpdateListener> mUpdateListeners;
    private long mDownloadTime;

    /**
     * True when the loaded path ends in ".png".
     */
    private boolean mIsTransparent;
    /**
     * Makes isTransparent true whatever the file extension.
     */
    private boolean mIsForceTransparent;

    public void setUpdateListener(UpdateListener listener){
        mUpdateListeners.add(listener);
    }

    public void removeUpdateListener(UpdateListener listener){
        mUpdateListeners.remove(listener);
    }

    public GLSingleTexture(String path, boolean isForceTransparent){
        this(path);
        // Set after this(path) has already loaded the texture; it only affects isTransparent.
        mIsForceTransparent = isForceTransparent;
    }

    public GLSingleTexture(String path){
        super();
        mPath = path;
        mUpdateListeners = new ArrayList<GLSingleTexture.UpdateListener>();
        if (mPath != null)
            initTexture(mPath);
    }

    private void initTexture(String path){
        if (mTexture != null)
            mTexture.dispose();
        long time = System.currentTimeMillis();
        mTexture = new Texture(path);
        mTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        mTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
        mDownloadTime = System.currentTimeMillis() - time;
        mIsTransparent = path.endsWith(".png");
    }

    public boolean update(String path){
        boolean isUpdated = false;
        // Same path, null included, returns false with no reload and no listener call.
        if (!compare(path)){
            mPath = path;
            initTexture(mPath);
            isUpdated = true;
        } else
            return isUpdated;

        for (UpdateListener l : mUpdateListeners){
            l.update();
        }
        return isUpdated;
    }

    public Texture getTexture(){
        return mPath != null ? mTexture : null;
    }

    public void dispose(){
        // A second dispose is a no-op because mPath is already null.
        if (mPath != null){
            mTexture.dispose();
            mTexture = null;
            mPath = null;
            for (UpdateListener l : mUpdateListeners){
                l.update();
            }
        }
    }

    public long getDownloadTime(){
        return mDownloadTime;
    }

    public boolean compare(String path){
        return path != null ? path.equals(mPath) : mPath == null;
    }

    public boolean isTransparent(){
        return mIsTransparent || mIsForceTransparent;
    }
}
