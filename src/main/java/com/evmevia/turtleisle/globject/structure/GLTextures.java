/*
 * Registry of shared textures keyed by the integer ids declared below, built on Android with
 * resource strings and a caller-supplied map of default paths. setDefaultPath must be called
 * before load, which clears the registry and creates one GLSingleTexture per id except the loader
 * and logo; loadStatic adds those two from string resources. update, compare, get, getDownloadTime
 * and dispose look textures up by id, and update reloads in place when the path differs.
 */
package com.evmevia.turtleisle.globject.structure;

import android.content.Context;

import com.evmevia.turtleisle.R;

import java.util.HashMap;
import java.util.Iterator;

public class GLTextures {

    /**
     * Ids run 0 to 41 without gaps, so NUMBER, 42, bounds the ids update accepts.
     */
    public static final int TXT_GRASS = 0;
    public static final int TXT_GROUND = 1;
    public static final int TXT_BOTTOM_NEAR = 2;
    public static final int TXT_CORAL_1 = 3;
    public static final int TXT_CORAL_2 = 4;
    public static final int TXT_CORAL_3 = 5;
    public static final int TXT_CORAL_4 = 6;
    public static final int TXT_CRAB = 7;
    public static final int TXT_GRADIENT = 8;
    public static final int TXT_BOTTOM_FAR = 9;

    public static final int TXT_STAR_1 = 10;
    public static final int TXT_STAR_2 = 11;
    public static final int TXT_STAR_3 = 12;
    public static final int TXT_STAR_4 = 13;

    public static final int TXT_TURTLE_1 = 14;
    public static final int TXT_TURTLE_2 = 15;
    public static final int TXT_TURTLE_3 = 16;

    public static final int TXT_SEAPLANE = 17;
    public static final int TXT_ROCK = 18;
    public static final int TXT_OCEAN = 19;
    public static final int TXT_PALMS = 20;
    public static final int TXT_LIGHTHOUSE = 21;
    public static final int TXT_SKY = 22;
    public static final int TXT_SUN = 23;

    public static final int TXT_FISH_1 = 24;
    public static final int TXT_FISH_2 = 25;
    public static final int TXT_FISH_3 = 26;
    public static final int TXT_FISH_4 = 27;
    public static final int TXT_FISH_5 = 28;
    public static final int TXT_FISH_6 = 29;
    public static final int TXT_FISH_7 = 30;
    public static final int TXT_FISH_8 = 31;
    public static final int TXT_FISH_9 = 32;

    public static final int TXT_ADD_MOON = 33;

    public static final int TXT_BUBBLE_1 = 34;
    public static final int TXT_BUBBLE_2 = 35;
    public static final int TXT_BUBBLE_3 = 36;
    public static final int TXT_RAYS = 37;

    public static final int TXT_LIGHTHOUSE_LIGHT = 38;

    public static final int TXT_LOADER = 39;
    public static final int TXT_LOGO = 40;

    public static final int TXT_BIRD = 41;


    // Если добавляете текстуры, повышайте число!
    public static final int NUMBER = TXT_BIRD + 1;

    private final HashMap<Integer, GLSingleTexture> mTextures;
    /**
     * Id to asset path, read only by load.
     */
    private HashMap<Integer, String> mDefaultPath;
    /**
     * Used only to read the loader and logo path strings.
     */
    private final Context mContext;

    public GLTextures(Context context){
        mTextures = new HashMap<Integer, GLSingleTexture>();
        mDefaultPath = new HashMap<Integer, String>();
        mContext = context;
    }

    public void setDefaultPath(HashMap<Integer, String> texturesPath){
        // Stores the caller's map itself, so later changes to it are seen by load.
        mDefaultPath = texturesPath;
    }

    public void update(int type, String path){
        // Ids outside 0..NUMBER-1 are ignored; an id in range must already have an entry, since
        // the lookup result is used directly.
        if (type < NUMBER && type >= 0){
            GLSingleTexture txt = mTextures.get(type);
            if (txt.update(path)){
                // Re-stores the same instance; the texture was already updated in place.
                mTextures.put(type, txt);
            }
        }
    }



    public boolean compare(int type, String path){
        return mTextures.get(type).compare(path);
    }

    public GLSingleTexture get(int type){
        return mTextures.get(type);
    }

    public long getDownloadTime(int type){
        return mTextures.get(type).getDownloadTime();
    }

    public void dispose(){
        // Disposes every texture but keeps the entries, whose getTexture then returns null.
        for (Iterator<Integer> e = mTextures.keySet().iterator(); e.hasNext();){
            Integer type = e.next();
            mTextures.get(type).dispose();
        }
    }

    public void dispose(int textureType){
        mTextures.get(textureType).dispose();
    }

    public void loadStatic(){
        // These two ids come from string resources, not from the default path map.
        mTextures.put(TXT_LOADER, new GLSingleTexture(mContext.getResources().getString(R.string.loader_txt_path)));
        mTextures.put(TXT_LOGO, new GLSingleTexture(mContext.getResources().getString(R.string.logo_txt_path)));
    }

    public void load(){
        // Clearing drops every entry, including the loader and logo put by loadStatic, without
        // disposing them.
        mTextures.clear();

        // An id missing from the default map yields a null path, so that texture holds nothing and
        // getTexture returns null.
        mTextures.put(TXT_SEAPLANE, new GLSingleTexture(mDefaultPath.get(TXT_SEAPLANE)));
        mTextures.put(TXT_ROCK, new GLSingleTexture(mDefaultPath.get(TXT_ROCK)));
        mTextures.put(TXT_PALMS, new GLSingleTexture(mDefaultPath.get(TXT_PALMS)));
        mTextures.put(TXT_LIGHTHOUSE, new GLSingleTexture(mDefaultPath.get(TXT_LIGHTHOUSE)));
        mTextures.put(TXT_LIGHTHOUSE_LIGHT, new GLSingleTexture(mDefaultPath.get(TXT_LIGHTHOUSE_LIGHT)));

        mTextures.put(TXT_GRASS, new GLSingleTexture(mDefaultPath.get(TXT_GRASS)));
        mTextures.put(TXT_GROUND, new GLSingleTexture(mDefaultPath.get(TXT_GROUND)));
        mTextures.put(TXT_BOTTOM_NEAR, new GLSingleTexture(mDefaultPath.get(TXT_BOTTOM_NEAR)));
        mTextures.put(TXT_BOTTOM_FAR, new GLSingleTexture(mDefaultPath.get(TXT_BOTTOM_FAR)));

        mTextures.put(TXT_CORAL_1, new GLSingleTexture(mDefaultPath.get(TXT_CORAL_1)));
        mTextures.put(TXT_CORAL_2, new GLSingleTexture(mDefaultPath.get(TXT_CORAL_2)));
        mTextures.put(TXT_CORAL_3, new GLSingleTexture(mDefaultPath.get(TXT_CORAL_3)));
        mTextures.put(TXT_CORAL_4, new GLSingleTexture(mDefaultPath.get(TXT_CORAL_4)));

        mTextures.put(TXT_CRAB, new GLSingleTexture(mDefaultPath.get(TXT_CRAB)));
        mTextures.put(TXT_GRADIENT, new GLSingleTexture(mDefaultPath.get(TXT_GRADIENT)));

        mTextures.put(TXT_STAR_1, new GLSingleTexture(mDefaultPath.get(TXT_STAR_1)));
        mTextures.put(TXT_STAR_2, new GLSingleTexture(mDefaultPath.get(TXT_STAR_2)));
        mTextures.put(TXT_STAR_3, new GLSingleTexture(mDefaultPath.get(TXT_STAR_3)));
        mTextures.put(TXT_STAR_4, new GLSingleTexture(mDefaultPath.get(TXT_STAR_4)));

        mTextures.put(TXT_TURTLE_1, new GLSingleTexture(mDefaultPath.get(TXT_TURTLE_1)));
        mTextures.put(TXT_TURTLE_2, new GLSingleTexture(mDefaultPath.get(TXT_TURTLE_2)));
        mTextures.put(TXT_TURTLE_3, new GLSingleTexture(mDefaultPath.get(TXT_TURTLE_3)));

        mTextures.put(TXT_OCEAN, new GLSingleTexture(mDefaultPath.get(TXT_OCEAN)));
        mTextures.put(TXT_SKY, new GLSingleTexture(mDefaultPath.get(TXT_SKY)));
        // The sun and the moon are marked transparent whatever their file extension.
        mTextures.put(TXT_SUN, new GLSingleTexture(mDefaultPath.get(TXT_SUN), true));

        mTextures.put(TXT_ADD_MOON, new GLSingleTexture(mDefaultPath.get(TXT_ADD_MOON), true));

        mTextures.put(TXT_FISH_1, new GLSingleTexture(mDefaultPath.get(TXT_FISH_1)));
        mTextures.put(TXT_FISH_2, new GLSingleTexture(mDefaultPath.get(TXT_FISH_2)));
        mTextures.put(TXT_FISH_3, new GLSingleTexture(mDefaultPath.get(TXT_FISH_3)));
        mTextures.put(TXT_FISH_4, new GLSingleTexture(mDefaultPath.get(TXT_FISH_4)));
        mTextures.put(TXT_FISH_5, new GLSingleTexture(mDefaultPath.get(TXT_FISH_5)));
        mTextures.put(TXT_FISH_6, new GLSingleTexture(mDefaultPath.get(TXT_FISH_6)));
        mTextures.put(TXT_FISH_7, new GLSingleTexture(mDefaultPath.get(TXT_FISH_7)));
        mTextures.put(TXT_FISH_8, new GLSingleTexture(mDefaultPath.get(TXT_FISH_8)));
        mTextures.put(TXT_FISH_9, new GLSingleTexture(mDefaultPath.get(TXT_FISH_9)));

        mTextures.put(TXT_BUBBLE_1, new GLSingleTexture(mDefaultPath.get(TXT_BUBBLE_1)));
        mTextures.put(TXT_BUBBLE_2, new GLSingleTexture(mDefaultPath.get(TXT_BUBBLE_2)));
        mTextures.put(TXT_BUBBLE_3, new GLSingleTexture(mDefaultPath.get(TXT_BUBBLE_3)));
        mTextures.put(TXT_RAYS, new GLSingleTexture(mDefaultPath.get(TXT_RAYS)));

        mTextures.put(TXT_BIRD, new GLSingleTexture(mDefaultPath.get(TXT_BIRD)));
    }
}
