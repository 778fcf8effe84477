/*
 * Keeps a map of 42 drawable scene objects keyed by integer type, builds them with their textures
 * in load(), and applies path changes and disposals to objects and textures in batches. Callers
 * queue requests with setTextureUpdated, setTextureDisposed, setObjectUpdated and
 * setObjectDisposed, which write four pending collections guarded by mLock. update() later drains
 * those collections in a fixed order: texture disposals, texture updates, object disposals, object
 * updates. Two switch tables link each texture type to the object types drawn with it, so a
 * texture change also resets the material of each dependent object. update() does nothing until
 * load() has finished, and load() reads the default paths set earlier through setDefaultPath.
 */
package com.evmevia.turtleisle.globject.structure;

import android.content.Context;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.turtleisle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Each instance owns one GLTextures built from the same Context; the objects created in load()
 * hold GLSingleTexture instances taken from it as their materials.
 */
public class GLObjects {
    /**
     * Object type keys for mObjects and for the pending object queues; the values cover 0 to 41
     * with each used once, but OBJ_BOTTOM_FAR (15) sits out of numeric order, so code must go by
     * the names and not by position in this list.
     */
    public static final int OBJ_GRASS = 0;
    public static final int OBJ_GROUND = 1;
    public static final int OBJ_BOTTOM_NEAR = 2;
    public static final int OBJ_BOTTOM_FAR = 15;
    public static final int OBJ_CORAL_1A = 3;
    public static final int OBJ_CORAL_1B = 4;
    public static final int OBJ_CORAL_1C = 5;
    public static final int OBJ_CORAL_1D = 6;
    public static final int OBJ_CORAL_1E = 7;
    public static final int OBJ_CORAL_2A = 8;
    public static final int OBJ_CORAL_2B = 9;
    public static final int OBJ_CORAL_3 = 10;
    public static final int OBJ_CORAL_4A = 11;
    public static final int OBJ_CORAL_4B = 12;
    public static final int OBJ_CRAB = 13;
    public static final int OBJ_GRADIENT = 14;
    public static final int OBJ_STAR_1 = 16;
    public static final int OBJ_STAR_2 = 17;
    public static final int OBJ_STAR_3 = 18;
    public static final int OBJ_STAR_4 = 19;
    public static final int OBJ_TURTLE_1 = 20;
    public static final int OBJ_TURTLE_2 = 21;
    public static final int OBJ_TURTLE_3 = 22;
    public static final int OBJ_SEAPLANE = 23;
    public static final int OBJ_ROCK = 24;
    public static final int OBJ_OCEAN_FAR = 25;
    public static final int OBJ_OCEAN_NEAR = 26;
    public static final int OBJ_PALMS = 27;
    public static final int OBJ_LIGHTHOUSE = 28;
    public static final int OBJ_SKY = 29;
    public static final int OBJ_FISH_1 = 30;
    public static final int OBJ_FISH_2 = 31;
    public static final int OBJ_FISH_3 = 32;
    public static final int OBJ_FISH_4 = 33;
    public static final int OBJ_FISH_5 = 34;
    public static final int OBJ_FISH_6 = 35;
    public static final int OBJ_FISH_7 = 36;
    public static final int OBJ_FISH_8 = 37;
    public static final int OBJ_FISH_9 = 38;
    public static final int OBJ_RAYS_1 = 39;
    public static final int OBJ_RAYS_2 = 40;
    public static final int OBJ_BIRD = 41;
    /**
     * Count of object types. The setters and the private apply helpers accept a type, object or
     * texture alike, only when 0 <= type < NUMBER; anything else is ignored or returns false.
     */
    public static final int NUMBER = 42;

    /**
     * Threshold for isUpdateTimeConsuming: the summed getDownloadTime values of all queued
     * textures and objects must exceed it, so a total of exactly 500 does not count as time
     * consuming.
     */
    private static final long UPDATE_TIME_LIMIT = 500;

    /**
     * Used in load() to read string resources that name vertex and click-area data.
     */
    private Context mContext;
    /**
     * Owns every texture; objects get their materials from it through get(type), and each texture
     * update or disposal goes through it before dependent materials are reset.
     */
    private final GLTextures glTextures;

    //loaded objects by object type
    private final HashMap<Integer, GLSingleObject> mObjects = new HashMap<>();

    /**
     * Pending new paths for objects, keyed by object type; filled by setObjectUpdated, drained and
     * cleared by update(). A later request for the same type replaces the earlier one.
     */
    private final HashMap<Integer, String> mUpdatedObjectsPath = new HashMap<>();
    /**
     * Pending new paths for textures, keyed by texture type; filled by setTextureUpdated, drained
     * and cleared by update(). One entry per type, the latest request winning.
     */
    private final HashMap<Integer, String> mUpdatedTexturesPath = new HashMap<>();

    /**
     * Pending object disposals in request order; setObjectDisposed keeps each type at most once by
     * removing it before appending it again.
     */
    private final ArrayList<Integer> mDisposedObjectsPath = new ArrayList<>();
    /**
     * Pending texture disposals in request order, with each type held at most once by
     * setTextureDisposed.
     */
    private final ArrayList<Integer> mDisposedTexturesPath = new ArrayList<>();
    /**
     * Set to true only at the end of load(); update() returns at once while it is false, so queued
     * requests wait until every object exists. dispose() does not reset it.
     */
    private boolean mIsLoaded;
    /**
     * Object type to default path map read by load(); replaced by reference in setDefaultPath and
     * empty until then, in which case every lookup in load() yields null.
     */
    private HashMap<Integer, String> mDefaultPath = new HashMap<>();
    /**
     * Guards the four pending collections; every read and write of them happens inside
     * synchronized (mLock). load() writes mObjects and mIsLoaded without taking it.
     */
    private final Object mLock = new Object();

    /**
     * Creates the texture holder right away but loads nothing; setDefaultPath and then load() must
     * run before any object exists.
     */
    public GLObjects(Context context) {
        mContext = context;
        glTextures = new GLTextures(context);

        mIsLoaded = false;//textures have not been loaded yet
    }

    /**
     * Texture defaults go to glTextures, object defaults are kept here for load(). The object map
     * is stored as the same reference the caller passed, so changes the caller makes to it later
     * are seen by the next load().
     */
    public void setDefaultPath(final HashMap<Integer, String> texturesPath,
                               final HashMap<Integer, String> objectsPath) {
        glTextures.setDefaultPath(texturesPath);

        mDefaultPath = objectsPath;
    }

    /**
     * Estimates whether applying the current queue would be slow by adding
     * glTextures.getDownloadTime for each queued texture and getDownloadTime of each object with a
     * queued path. Example: two queued textures at 200 and 250 plus one object at 100 give 550,
     * above 500, so it returns true; with only the two textures, 450 gives false. The texture sum
     * and the object sum take the lock separately, so a request made between the two blocks can
     * land in the second sum only.
     */
    public boolean isUpdateTimeConsuming() {
        long updateTime = 0;

        //check update time in updated textures
        synchronized (mLock) {
            if (!mUpdatedTexturesPath.isEmpty()) {
                for (Integer type : mUpdatedTexturesPath.keySet()) {
                    updateTime += glTextures.getDownloadTime(type);
                }
            }
        }

        //check the time in updated objects
        synchronized (mLock) {
            if (!mUpdatedObjectsPath.isEmpty()) {
                for (Integer type : mUpdatedObjectsPath.keySet()) {
                    // setObjectUpdated read this same type from mObjects before queuing it, so
                    // this lookup relies on the map still holding that object.
                    updateTime += get(type).getDownloadTime();
                }
            }

            return updateTime > UPDATE_TIME_LIMIT;
        }
    }

    //checking status of updating textures or objects
    //dispose textures or objects
    //update textures or objects
    public void update() {
        // Queued requests stay where they are until load() completes; returning early loses
        // nothing.
        if(!mIsLoaded) {
            return;
        }

        //dispose textures
        synchronized (mLock) {
            // Disposals run before updates, and texture phases before object phases. Because
            // updateObject builds its material array from glTextures at call time, objects updated
            // in this pass see textures already changed earlier in the same pass. A type is never
            // queued for both disposal and update, since each setter removes the type from the
            // opposite queue.
            if (!mDisposedTexturesPath.isEmpty()) {
                for (Integer type : mDisposedTexturesPath) {
                    disposeTexture(type);
                }
                // The lock is held across the loop and clear(), so no new request can be added in
                // between and then wiped.
                mDisposedTexturesPath.clear();
            }
        }

        //update textures
        synchronized (mLock) {
            //working with updated path of entire textures
            if (!mUpdatedTexturesPath.isEmpty()) {
                // Each queued texture path is passed to updateTexture, which also resets the
                // material of every object that uses that texture.
                Iterator<Integer> e = mUpdatedTexturesPath.keySet().iterator();
                while (e.hasNext()) {
                    Integer type = e.next();
                    String path = mUpdatedTexturesPath.get(type);
                    updateTexture(type, path);
                }

                mUpdatedTexturesPath.clear();
            }
        }

        //dispose objects
        synchronized (mLock) {
            // The lock is released between phases, so a request queued while a later phase runs
            // waits for the next update() call.
            if (!mDisposedObjectsPath.isEmpty()) {
                for (Integer type : mDisposedObjectsPath) {
                    disposeObject(type);
                }
                mDisposedObjectsPath.clear();
            }
        }

        //update objects
        synchronized (mLock) {
            //working with updated path of entire objects
            if (!mUpdatedObjectsPath.isEmpty()) {
                // Each queued object path is passed to updateObject together with that object's
                // current textures.
                Iterator<Integer> e = mUpdatedObjectsPath.keySet().iterator();
                while (e.hasNext()) {
                    Integer type = e.next();
                    String path = mUpdatedObjectsPath.get(type);
                    updateObject(type, path);
                }

                mUpdatedObjectsPath.clear();
            }
        }
    }

    /**
     * Applies a new texture path through glTextures, then refreshes dependent objects. Types
     * outside 0..NUMBER-1 are ignored. Only update() calls it, with mLock held.
     */
    private void updateTexture(int textureType, String path) {
        if (textureType >= GLObjects.NUMBER || textureType < 0) {
            return;
        }

        //update the path of the texture
        glTextures.update(textureType, path);

        //update entire material of objects which is using updated texture
        //textureType = type of textures which is used by objects
        ArrayList<Integer> objectTypes = getObjectType(textureType);

        // getObjectType lists every object drawn with this texture, and each gets a fresh array
        // from getTextureByObject, so it holds whatever glTextures.get now returns. For
        // TXT_CORAL_1 that is the five objects OBJ_CORAL_1A to OBJ_CORAL_1E. An unknown texture
        // type gives an empty list and no object changes. The objects are present because update()
        // runs only after load() filled the map.
        for (Integer objectType : objectTypes) {
            GLSingleObject obj = mObjects.get(objectType);
            obj.setMaterial(getTextureByObject(objectType));
        }

    }

    /**
     * Disposes one texture through glTextures, then, as updateTexture does, re-sets the material
     * of every object using it so each holds whatever glTextures.get now returns for that type.
     * Types outside 0..NUMBER-1 are ignored.
     */
    private void disposeTexture(int textureType) {
        if (textureType >= GLObjects.NUMBER || textureType < 0) {
            return;
        }

        //dispose the texture
        glTextures.dispose(textureType);

        //textureType = type of textures which is used by objects
        //update entire material of objects which is using disposed texture
        ArrayList<Integer> objectTypes = getObjectType(textureType);

        for (Integer objectType : objectTypes) {
            GLSingleObject obj = mObjects.get(objectType);
            obj.setMaterial(getTextureByObject(objectType));
        }
    }

    /**
     * Gives one object its new path together with the texture array its material uses. Types
     * outside 0..NUMBER-1 are ignored; only update() calls it, with mLock held.
     */
    private void updateObject(int objectType, String path) {
        if (objectType >= GLObjects.NUMBER || objectType < 0) {
            return;
        }

        GLSingleObject obj = mObjects.get(objectType);
        // Rebuilt from glTextures here so the object is given the textures as they stand after
        // this pass's texture phases.
        GLSingleTexture[] textures = getTextureByObject(objectType);

        // GLSingleObject.update reports through its return value; when it returns true the same
        // instance is stored again under its type.
        if (obj.update(path, textures)) {
            mObjects.put(objectType, obj);
        }
    }

    /**
     * Disposes one object's data after a range check. The instance stays in mObjects, so a later
     * setObjectUpdated for the type still finds it.
     */
    private void disposeObject(int objectType) {
        if (objectType >= GLObjects.NUMBER || objectType < 0) {
            return;
        }

        dispose(objectType);
    }

    //return object type which is using the texture type
    private ArrayList<Integer> getObjectType(int textureType) {
        // Reverse of getTextureByObject: returns every object type whose material comes from the
        // given texture, in the order listed. Most textures map to one object; TXT_CORAL_1 maps to
        // five, and TXT_CORAL_2, TXT_CORAL_4, TXT_OCEAN and TXT_RAYS to two each. A texture type
        // with no case gives an empty list. The two switches must be kept in step when a type is
        // added.
        ArrayList<Integer> objectTypeArray = new ArrayList<>();

        switch (textureType) {
            case GLTextures.TXT_GRASS:
                objectTypeArray.add(OBJ_GRASS);
                break;

            case GLTextures.TXT_GROUND:
                objectTypeArray.add(OBJ_GROUND);
                break;

            case GLTextures.TXT_BOTTOM_NEAR:
                objectTypeArray.add(OBJ_BOTTOM_NEAR);
                break;

            case GLTextures.TXT_BOTTOM_FAR:
                objectTypeArray.add(OBJ_BOTTOM_FAR);
                break;

            case GLTextures.TXT_CORAL_1:
                objectTypeArray.add(OBJ_CORAL_1A);
                objectTypeArray.add(OBJ_CORAL_1B);
                objectTypeArray.add(OBJ_CORAL_1C);
                objectTypeArray.add(OBJ_CORAL_1D);
                objectTypeArray.add(OBJ_CORAL_1E);
                break;

            case GLTextures.TXT_CORAL_2:
                objectTypeArray.add(OBJ_CORAL_2A);
                objectTypeArray.add(OBJ_CORAL_2B);
                break;

            case GLTextures.TXT_CORAL_3:
                objectTypeArray.add(OBJ_CORAL_3);
                break;

            case GLTextures.TXT_CORAL_4:
                objectTypeArray.add(OBJ_CORAL_4A);
                objectTypeArray.add(OBJ_CORAL_4B);
                break;

            case GLTextures.TXT_CRAB:
                objectTypeArray.add(OBJ_CRAB);
                break;

            case GLTextures.TXT_GRADIENT:
                objectTypeArray.add(OBJ_GRADIENT);
                break;

            case GLTextures.TXT_STAR_1:
                objectTypeArray.add(OBJ_STAR_1);
                break;

            case GLTextures.TXT_STAR_2:
                objectTypeArray.add(OBJ_STAR_2);
                break;

            case GLTextures.TXT_STAR_3:
                objectTypeArray.add(OBJ_STAR_3);
                break;

            case GLTextures.TXT_STAR_4:
                objectTypeArray.add(OBJ_STAR_4);
                break;

            case GLTextures.TXT_TURTLE_1:
                objectTypeArray.add(OBJ_TURTLE_1);
                break;

            case GLTextures.TXT_TURTLE_2:
                objectTypeArray.add(OBJ_TURTLE_2);
                break;

            case GLTextures.TXT_TURTLE_3:
                objectTypeArray.add(OBJ_TURTLE_3);
                break;

            case GLTextures.TXT_SEAPLANE:
                objectTypeArray.add(OBJ_SEAPLANE);
                break;

            case GLTextures.TXT_ROCK:
                objectTypeArray.add(OBJ_ROCK);
                break;

            case GLTextures.TXT_OCEAN:
                objectTypeArray.add(OBJ_OCEAN_FAR);
                objectTypeArray.add(OBJ_OCEAN_NEAR);
                break;

            case GLTextures.TXT_PALMS:
                objectTypeArray.add(OBJ_PALMS);
                break;

            case GLTextures.TXT_LIGHTHOUSE:
                objectTypeArray.add(OBJ_LIGHTHOUSE);
                break;

            case GLTextures.TXT_SKY:
                objectTypeArray.add(OBJ_SKY);
                break;

            case GLTextures.TXT_FISH_1:
                objectTypeArray.add(OBJ_FISH_1);
                break;

            case GLTextures.TXT_FISH_2:
                objectTypeArray.add(OBJ_FISH_2);
                break;

            case GLTextures.TXT_FISH_3:
                objectTypeArray.add(OBJ_FISH_3);
                break;

            case GLTextures.TXT_FISH_4:
                objectTypeArray.add(OBJ_FISH_4);
                break;

            case GLTextures.TXT_FISH_5:
                objectTypeArray.add(OBJ_FISH_5);
                break;

            case GLTextures.TXT_FISH_6:
                objectTypeArray.add(OBJ_FISH_6);
                break;

            case GLTextures.TXT_FISH_7:
                objectTypeArray.add(OBJ_FISH_7);
                break;

            case GLTextures.TXT_FISH_8:
                objectTypeArray.add(OBJ_FISH_8);
                break;

            case GLTextures.TXT_FISH_9:
                objectTypeArray.add(OBJ_FISH_9);
                break;

            case GLTextures.TXT_RAYS:
                objectTypeArray.add(OBJ_RAYS_1);
                objectTypeArray.add(OBJ_RAYS_2);
                break;

            case GLTextures.TXT_BIRD:
                objectTypeArray.add(OBJ_BIRD);
                break;

        }

        return objectTypeArray;
    }

    /**
     * Builds the texture array for an object's material: the switch picks the texture types, then
     * each is looked up in glTextures. Every object type listed gives exactly one texture; for
     * example OBJ_OCEAN_NEAR (26) gives TXT_OCEAN and a one-element array. A type without a case
     * gives an empty array, not null.
     */
    private GLSingleTexture[] getTextureByObject(int objectType) {
        ArrayList<Integer> textureTypeArray = new ArrayList<>();

        switch (objectType) {
            case GLObjects.OBJ_GRASS:
                textureTypeArray.add(GLTextures.TXT_GRASS);
                break;

            case GLObjects.OBJ_GROUND:
                textureTypeArray.add(GLTextures.TXT_GROUND);
                break;

            case GLObjects.OBJ_BOTTOM_NEAR:
                textureTypeArray.add(GLTextures.TXT_BOTTOM_NEAR);
                break;

            case GLObjects.OBJ_BOTTOM_FAR:
                textureTypeArray.add(GLTextures.TXT_BOTTOM_FAR);
                break;

            case GLObjects.OBJ_CORAL_1A:
            case GLObjects.OBJ_CORAL_1B:
            case GLObjects.OBJ_CORAL_1C:
            case GLObjects.OBJ_CORAL_1D:
            case GLObjects.OBJ_CORAL_1E:
                textureTypeArray.add(GLTextures.TXT_CORAL_1);
                break;

            case GLObjects.OBJ_CORAL_2A:
            case GLObjects.OBJ_CORAL_2B:
                textureTypeArray.add(GLTextures.TXT_CORAL_2);
                break;

            case GLObjects.OBJ_CORAL_3:
                textureTypeArray.add(GLTextures.TXT_CORAL_3);
                break;

            case GLObjects.OBJ_CORAL_4A:
            case GLObjects.OBJ_CORAL_4B:
                textureTypeArray.add(GLTextures.TXT_CORAL_4);
                break;

            case GLObjects.OBJ_CRAB:
                textureTypeArray.add(GLTextures.TXT_CRAB);
                break;

            case GLObjects.OBJ_GRADIENT:
                textureTypeArray.add(GLTextures.TXT_GRADIENT);
                break;

            case GLObjects.OBJ_STAR_1:
                textureTypeArray.add(GLTextures.TXT_STAR_1);
                break;

            case GLObjects.OBJ_STAR_2:
                textureTypeArray.add(GLTextures.TXT_STAR_2);
                break;

            case GLObjects.OBJ_STAR_3:
                textureTypeArray.add(GLTextures.TXT_STAR_3);
                break;

            case GLObjects.OBJ_STAR_4:
                textureTypeArray.add(GLTextures.TXT_STAR_4);
                break;

            case GLObjects.OBJ_TURTLE_1:
                textureTypeArray.add(GLTextures.TXT_TURTLE_1);
                break;

            case GLObjects.OBJ_TURTLE_2:
                textureTypeArray.add(GLTextures.TXT_TURTLE_2);
                break;

            case GLObjects.OBJ_TURTLE_3:
                textureTypeArray.add(GLTextures.TXT_TURTLE_3);
                break;

            case GLObjects.OBJ_SEAPLANE:
                textureTypeArray.add(GLTextures.TXT_SEAPLANE);
                break;

            case GLObjects.OBJ_ROCK:
                textureTypeArray.add(GLTextures.TXT_ROCK);
                break;

            case GLObjects.OBJ_OCEAN_FAR:
            case GLObjects.OBJ_OCEAN_NEAR:
                textureTypeArray.add(GLTextures.TXT_OCEAN);
                break;

            case GLObjects.OBJ_PALMS:
                textureTypeArray.add(GLTextures.TXT_PALMS);
                break;

            case GLObjects.OBJ_LIGHTHOUSE:
                textureTypeArray.add(GLTextures.TXT_LIGHTHOUSE);
                break;

            case GLObjects.OBJ_SKY:
                textureTypeArray.add(GLTextures.TXT_SKY);
                break;

            case GLObjects.OBJ_FISH_1:
                textureTypeArray.add(GLTextures.TXT_FISH_1);
                break;

            case GLObjects.OBJ_FISH_2:
                textureTypeArray.add(GLTextures.TXT_FISH_2);
                break;

            case GLObjects.OBJ_FISH_3:
                textureTypeArray.add(GLTextures.TXT_FISH_3);
                break;

            case GLObjects.OBJ_FISH_4:
                textureTypeArray.add(GLTextures.TXT_FISH_4);
                break;

            case GLObjects.OBJ_FISH_5:
                textureTypeArray.add(GLTextures.TXT_FISH_5);
                break;

            case GLObjects.OBJ_FISH_6:
                textureTypeArray.add(GLTextures.TXT_FISH_6);
                break;

            case GLObjects.OBJ_FISH_7:
                textureTypeArray.add(GLTextures.TXT_FISH_7);
                break;

            case GLObjects.OBJ_FISH_8:
                textureTypeArray.add(GLTextures.TXT_FISH_8);
                break;

            case GLObjects.OBJ_FISH_9:
                textureTypeArray.add(GLTextures.TXT_FISH_9);
                break;

            case GLObjects.OBJ_RAYS_1:
            case GLObjects.OBJ_RAYS_2:
                textureTypeArray.add(GLTextures.TXT_RAYS);
                break;

            case GLObjects.OBJ_BIRD:
                textureTypeArray.add(GLTextures.TXT_BIRD);
                break;

        }

        // Entries come from glTextures.get at call time, so calling this after a texture update or
        // disposal picks up the texture's current state.
        GLSingleTexture[] textures = new GLSingleTexture[textureTypeArray.size()];
        for (int i = 0; i < textureTypeArray.size(); i++) {
            textures[i] = glTextures.get(textureTypeArray.get(i));
        }
        return textures;
    }

    //texture updated path
    public boolean setTextureUpdated(int textureType, String path) {
        // Queues a texture path unless it matches the current one. Any earlier pending path for
        // the type is dropped first, so a request that restores the current path cancels a pending
        // change: queue path A, then call with the path glTextures already holds, and the queue
        // entry is gone and false is returned. A pending disposal of the type is cancelled in
        // either case. Out-of-range types return false with no change.
        boolean isNeedToUpdated = false;
        synchronized (mLock) {
            if (textureType < GLObjects.NUMBER && textureType >= 0) {
                if (mUpdatedTexturesPath.containsKey(textureType)) {
                    mUpdatedTexturesPath.remove(textureType);
                }

                if (!glTextures.compare(textureType, path)) {
                    mUpdatedTexturesPath.put(textureType, path);
                    isNeedToUpdated = true;
                }

                if (mDisposedTexturesPath.contains(textureType)) {
                    // The Integer overload of remove deletes by value; passing the plain int would
                    // select remove(int index) instead.
                    mDisposedTexturesPath.remove(Integer.valueOf(textureType));
                }
            }
        }

        return isNeedToUpdated;
    }

    /**
     * Queues a texture disposal and cancels any pending path update for it. Returns true for every
     * type in 0..NUMBER-1 and false otherwise.
     */
    public boolean setTextureDisposed(int textureType) {
        boolean isNeedToUpdated = false;
        synchronized (mLock) {
            if (textureType < GLObjects.NUMBER && textureType >= 0) {
                // An earlier entry is removed before appending, so the type appears once and moves
                // to the end of the disposal order. Here remove(pos) takes the index found by
                // indexOf.
                if (mDisposedTexturesPath.contains(textureType)) {
                    int pos = mDisposedTexturesPath.indexOf(textureType);
                    mDisposedTexturesPath.remove(pos);
                }
                mDisposedTexturesPath.add(textureType);

                if (mUpdatedTexturesPath.containsKey(textureType)) {
                    mUpdatedTexturesPath.remove(textureType);
                }

                isNeedToUpdated = true;
            }
        }

        return isNeedToUpdated;
    }

    //update object
    public boolean setObjectUpdated(int objectType, String path) {
        // Follows the same rules as the single-texture setTextureUpdated, but compares against the
        // object's own current path through compare. It reads mObjects directly, so load() must
        // have stored the type before this is called.
        boolean isNeedToUpdated = false;

        synchronized (mLock) {
            if (objectType < GLObjects.NUMBER && objectType >= 0) {
                if (mUpdatedObjectsPath.containsKey(objectType)) {
                    mUpdatedObjectsPath.remove(objectType);
                }

                if (!mObjects.get(objectType).compare(path)) {
                    mUpdatedObjectsPath.put(objectType, path);
                    isNeedToUpdated = true;
                }
                // A pending disposal is cancelled even when the path is unchanged, so the object
                // is kept rather than disposed.
                if (mDisposedObjectsPath.contains(objectType)) {
                    // Removes by value through the Integer overload, as in setTextureUpdated.
                    mDisposedObjectsPath.remove(Integer.valueOf(objectType));
                }
            }
        }

        return isNeedToUpdated;
    }

    /**
     * Mirror of setTextureDisposed for objects: the type is appended once to the disposal list and
     * any pending path for it is dropped. Returns true for any in-range type, false otherwise.
     */
    public boolean setObjectDisposed(int objectType) {
        boolean isNeedToUpdated = false;
        synchronized (mLock) {
            if (objectType < GLObjects.NUMBER && objectType >= 0) {
                // Removing the earlier entry by index before appending keeps one entry per type
                // and moves it to the end of the order.
                if (mDisposedObjectsPath.contains(objectType)) {
                    int pos = mDisposedObjectsPath.indexOf(objectType);
                    mDisposedObjectsPath.remove(pos);
                }
                mDisposedObjectsPath.add(objectType);

                if (mUpdatedObjectsPath.containsKey(objectType)) {
                    mUpdatedObjectsPath.remove(objectType);
                }

                isNeedToUpdated = true;
            }
        }

        return isNeedToUpdated;
    }

    /**
     * Queues every entry of the map through the single-type setTextureUpdated and returns true if
     * at least one entry was queued.
     */
    public boolean setTextureUpdated(HashMap<Integer, String> textures) {
        boolean isNeedToUpdated = false;
        //working with updated path of entire textures
        Iterator<Integer> e = textures.keySet().iterator();

        while (e.hasNext()){
            Integer type = e.next();
            String path = textures.get(type);

            // The call sits on the left of || so it runs for every entry. With the operands
            // swapped, once one entry returned true the rest would short-circuit and never be
            // queued; for entries X and Y that both differ, only X would reach the queue.
            if (setTextureUpdated(type, path) || isNeedToUpdated) {
                isNeedToUpdated = true;
            }
        }

        return isNeedToUpdated;
    }

    /**
     * Queues every entry of the map through the single-type setObjectUpdated and returns true if
     * at least one was queued; each call reads mObjects, so this also needs load() done first.
     */
    public boolean setObjectUpdated(HashMap<Integer, String> objects) {
        boolean isNeedToUpdated = false;
        //working with updated path of entire objects
        Iterator<Integer> e = objects.keySet().iterator();

        while (e.hasNext()) {
            Integer type = e.next();
            String path = objects.get(type);

            // The call stays on the left of || so every entry is processed, as in the texture
            // version.
            if (setObjectUpdated(type, path) || isNeedToUpdated) {
                isNeedToUpdated = true;
            }
        }

        return isNeedToUpdated;
    }

    /**
     * Delegates drawing to the stored object with no range check; the type must already be in
     * mObjects, since a missing key gives null from the map.
     */
    public void draw(GL10 gl, int objectType) {
        mObjects.get(objectType).draw(gl);
    }

    /**
     * Returns the live instance held in the map, or null for a type not in it, which is every type
     * before load().
     */
    public GLSingleObject get(int objectType) {
        return mObjects.get(objectType);
    }

    /**
     * Passes straight through to glTextures with no range check.
     */
    public GLSingleTexture getTexture(int textureType) {
        return glTextures.get(textureType);
    }

    /**
     * Returns true if any given texture type has a pending path. Each Integer is unboxed in the
     * loop, so a null element throws NullPointerException; with no arguments the result is false.
     */
    public boolean isNeedToTextureUpdated(Integer ... textureTypes) {
        boolean result = false;

        synchronized (mLock) {
            for (int textureType : textureTypes) {
                // Once result is true it stays true; the loop still visits the remaining types.
                if (result || mUpdatedTexturesPath.containsKey(textureType)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Releases every texture, then every object in the map. Entries stay in mObjects and mIsLoaded
     * is not reset; load() is what clears and rebuilds the map.
     */
    public void dispose(){
        glTextures.dispose();

        Iterator<Integer> e = mObjects.keySet().iterator();

        while (e.hasNext()) {
            Integer type = e.next();
            mObjects.get(type).dispose();
        }
    }

    /**
     * Called by disposeObject; expects the type to be present in mObjects.
     */
    private void dispose(int objectType) {
        mObjects.get(objectType).dispose();
    }

    /**
     * True from the end of the most recent load() onward.
     */
    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Kept apart from load(), which calls glTextures.load() instead.
     */
    public void loadStaticTextures() {
        glTextures.loadStatic();
    }

    /**
     * Loads textures, then rebuilds the whole map: it is cleared and each of the 42 types gets a
     * new instance built from its default path, with a material from glTextures. Some objects also
     * get clicked areas, and the turtles, palms, fish and bird are GLTransformObject instances
     * given extra vertex arrays read from resource-named paths.
     */
    public void load() {

        // Textures load first because every setMaterial call below reads them from glTextures.
        glTextures.load();

        // Clear previous objects
        mObjects.clear();

        // Create new objects
        GLSingleObject grass = new GLSingleObject(mDefaultPath.get(OBJ_GRASS));
        grass.setMaterial(glTextures.get(GLTextures.TXT_GRASS));
        mObjects.put(OBJ_GRASS, grass);

        GLSingleObject ground = new GLSingleObject(mDefaultPath.get(OBJ_GROUND));
        ground.setMaterial(glTextures.get(GLTextures.TXT_GROUND));
        mObjects.put(OBJ_GROUND, ground);

        GLSingleObject bottomNear = new GLSingleObject(mDefaultPath.get(OBJ_BOTTOM_NEAR));
        // The no-argument setClickedArea is used for bottomNear and the three turtles; the crab
        // and the fish pass explicit triangles instead.
        bottomNear.setClickedArea();
        bottomNear.setMaterial(glTextures.get(GLTextures.TXT_BOTTOM_NEAR));
        mObjects.put(OBJ_BOTTOM_NEAR, bottomNear);

        GLSingleObject bottomFar = new GLSingleObject(mDefaultPath.get(OBJ_BOTTOM_FAR));
        bottomFar.setMaterial(glTextures.get(GLTextures.TXT_BOTTOM_FAR));
        mObjects.put(OBJ_BOTTOM_FAR, bottomFar);

        GLSingleObject coral1a = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_1A));
        coral1a.setMaterial(glTextures.get(GLTextures.TXT_CORAL_1));
        mObjects.put(OBJ_CORAL_1A, coral1a);

        GLSingleObject coral1b = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_1B));
        coral1b.setMaterial(glTextures.get(GLTextures.TXT_CORAL_1));
        mObjects.put(OBJ_CORAL_1B, coral1b);

        GLSingleObject coral1c = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_1C));
        coral1c.setMaterial(glTextures.get(GLTextures.TXT_CORAL_1));
        mObjects.put(OBJ_CORAL_1C, coral1c);

        GLSingleObject coral1d = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_1D));
        coral1d.setMaterial(glTextures.get(GLTextures.TXT_CORAL_1));
        mObjects.put(OBJ_CORAL_1D, coral1d);

        GLSingleObject coral1e = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_1E));
        coral1e.setMaterial(glTextures.get(GLTextures.TXT_CORAL_1));
        mObjects.put(OBJ_CORAL_1E, coral1e);

        GLSingleObject coral2a = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_2A));
        coral2a.setMaterial(glTextures.get(GLTextures.TXT_CORAL_2));
        mObjects.put(OBJ_CORAL_2A, coral2a);

        GLSingleObject coral2b = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_2B));
        coral2b.setMaterial(glTextures.get(GLTextures.TXT_CORAL_2));
        mObjects.put(OBJ_CORAL_2B, coral2b);

        GLSingleObject coral3 = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_3));
        coral3.setMaterial(glTextures.get(GLTextures.TXT_CORAL_3));
        mObjects.put(OBJ_CORAL_3, coral3);

        GLSingleObject coral4a = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_4A));
        coral4a.setMaterial(glTextures.get(GLTextures.TXT_CORAL_4));
        mObjects.put(OBJ_CORAL_4A, coral4a);

        GLSingleObject coral4b = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_4B));
        coral4b.setMaterial(glTextures.get(GLTextures.TXT_CORAL_4));
        mObjects.put(OBJ_CORAL_4B, coral4b);

        // The crab's click area is parsed by GLSingleObject.getTriangles from a separate resource
        // path, not from the default path handed to its constructor.
        float []crabClickTriangles = GLSingleObject.getTriangles(mContext.getString(R.string.crab_click_obj_path));

        GLSingleObject crab = new GLSingleObject(mDefaultPath.get(OBJ_CRAB));
        crab.setClickedArea(crabClickTriangles);
        crab.setMaterial(glTextures.get(GLTextures.TXT_CRAB));
        mObjects.put(OBJ_CRAB, crab);

        GLSingleObject gradient = new GLSingleObject(mDefaultPath.get(OBJ_GRADIENT));
        gradient.setMaterial(glTextures.get(GLTextures.TXT_GRADIENT));
        mObjects.put(OBJ_GRADIENT, gradient);

        GLSingleObject star1 = new GLSingleObject(mDefaultPath.get(OBJ_STAR_1));
        star1.setMaterial(glTextures.get(GLTextures.TXT_STAR_1));
        mObjects.put(OBJ_STAR_1, star1);

        GLSingleObject star2 = new GLSingleObject(mDefaultPath.get(OBJ_STAR_2));
        star2.setMaterial(glTextures.get(GLTextures.TXT_STAR_2));
        mObjects.put(OBJ_STAR_2, star2);

        GLSingleObject star3 = new GLSingleObject(mDefaultPath.get(OBJ_STAR_3));
        star3.setMaterial(glTextures.get(GLTextures.TXT_STAR_3));
        mObjects.put(OBJ_STAR_3, star3);

        GLSingleObject star4 = new GLSingleObject(mDefaultPath.get(OBJ_STAR_4));
        star4.setMaterial(glTextures.get(GLTextures.TXT_STAR_4));
        mObjects.put(OBJ_STAR_4, star4);

        // Each turtle is given ten extra vertex arrays, in the order 1 to 4, n1 to n4, t1 and t2;
        // GLTransformObject receives them by position, so the argument order must stay as written.
        float[] turtle1_1Vertices = getVertices(R.string.turtle_1_1_obj_path);
        float[] turtle1_2Vertices = getVertices(R.string.turtle_1_2_obj_path);
        float[] turtle1_3Vertices = getVertices(R.string.turtle_1_3_obj_path);
        float[] turtle1_4Vertices = getVertices(R.string.turtle_1_4_obj_path);

        float[] turtle1_n1Vertices = getVertices(R.string.turtle_1_n1_obj_path);
        float[] turtle1_n2Vertices = getVertices(R.string.turtle_1_n2_obj_path);
        float[] turtle1_n3Vertices = getVertices(R.string.turtle_1_n3_obj_path);
        float[] turtle1_n4Vertices = getVertices(R.string.turtle_1_n4_obj_path);

        float[] turtle1_t1Vertices = getVertices(R.string.turtle_1_t1_obj_path);
        float[] turtle1_t2Vertices = getVertices(R.string.turtle_1_t2_obj_path);

        GLTransformObject turtle1 = new GLTransformObject(mDefaultPath.get(OBJ_TURTLE_1), turtle1_1Vertices, turtle1_2Vertices,
                turtle1_3Vertices, turtle1_4Vertices, turtle1_n1Vertices, turtle1_n2Vertices,
                turtle1_n3Vertices, turtle1_n4Vertices, turtle1_t1Vertices, turtle1_t2Vertices);

        turtle1.setClickedArea();
        turtle1.setMaterial(glTextures.get(GLTextures.TXT_TURTLE_1));
        mObjects.put(OBJ_TURTLE_1, turtle1);

        float[] turtle2_1Vertices = getVertices(R.string.turtle_2_1_obj_path);
        float[] turtle2_2Vertices = getVertices(R.string.turtle_2_2_obj_path);
        float[] turtle2_3Vertices = getVertices(R.string.turtle_2_3_obj_path);
        float[] turtle2_4Vertices = getVertices(R.string.turtle_2_4_obj_path);

        float[] turtle2_n1Vertices = getVertices(R.string.turtle_2_n1_obj_path);
        float[] turtle2_n2Vertices = getVertices(R.string.turtle_2_n2_obj_path);
        float[] turtle2_n3Vertices = getVertices(R.string.turtle_2_n3_obj_path);
        float[] turtle2_n4Vertices = getVertices(R.string.turtle_2_n4_obj_path);

        float[] turtle2_t1Vertices = getVertices(R.string.turtle_2_t1_obj_path);
        float[] turtle2_t2Vertices = getVertices(R.string.turtle_2_t2_obj_path);

        GLTransformObject turtle2 = new GLTransformObject(mDefaultPath.get(OBJ_TURTLE_2), turtle2_1Vertices, turtle2_2Vertices,
                turtle2_3Vertices, turtle2_4Vertices, turtle2_n1Vertices, turtle2_n2Vertices,
                turtle2_n3Vertices, turtle2_n4Vertices, turtle2_t1Vertices, turtle2_t2Vertices);

        turtle2.setClickedArea();
        turtle2.setMaterial(glTextures.get(GLTextures.TXT_TURTLE_2));
        mObjects.put(OBJ_TURTLE_2, turtle2);

        float[] turtle3_1Vertices = getVertices(R.string.turtle_3_1_obj_path);
        float[] turtle3_2Vertices = getVertices(R.string.turtle_3_2_obj_path);
        float[] turtle3_3Vertices = getVertices(R.string.turtle_3_3_obj_path);
        float[] turtle3_4Vertices = getVertices(R.string.turtle_3_4_obj_path);

        float[] turtle3_n1Vertices = getVertices(R.string.turtle_3_n1_obj_path);
        float[] turtle3_n2Vertices = getVertices(R.string.turtle_3_n2_obj_path);
        float[] turtle3_n3Vertices = getVertices(R.string.turtle_3_n3_obj_path);
        float[] turtle3_n4Vertices = getVertices(R.string.turtle_3_n4_obj_path);

        float[] turtle3_t1Vertices = getVertices(R.string.turtle_3_t1_obj_path);
        float[] turtle3_t2Vertices = getVertices(R.string.turtle_3_t2_obj_path);

        GLTransformObject turtle3 = new GLTransformObject(mDefaultPath.get(OBJ_TURTLE_3), turtle3_1Vertices, turtle3_2Vertices,
                turtle3_3Vertices, turtle3_4Vertices, turtle3_n1Vertices, turtle3_n2Vertices,
                turtle3_n3Vertices, turtle3_n4Vertices, turtle3_t1Vertices, turtle3_t2Vertices);

        turtle3.setClickedArea();
        turtle3.setMaterial(glTextures.get(GLTextures.TXT_TURTLE_3));
        mObjects.put(OBJ_TURTLE_3, turtle3);

        GLSingleObject seaplane = new GLSingleObject(mDefaultPath.get(OBJ_SEAPLANE));
        seaplane.setMaterial(glTextures.get(GLTextures.TXT_SEAPLANE));
        mObjects.put(OBJ_SEAPLANE, seaplane);

        GLSingleObject rock = new GLSingleObject(mDefaultPath.get(OBJ_ROCK));
        rock.setMaterial(glTextures.get(GLTextures.TXT_ROCK));
        mObjects.put(OBJ_ROCK, rock);

        GLSingleObject oceanFar = new GLSingleObject(mDefaultPath.get(OBJ_OCEAN_FAR));
        oceanFar.setMaterial(glTextures.get(GLTextures.TXT_OCEAN));
        mObjects.put(OBJ_OCEAN_FAR, oceanFar);

        GLSingleObject oceanNear = new GLSingleObject(mDefaultPath.get(OBJ_OCEAN_NEAR));
        oceanNear.setMaterial(glTextures.get(GLTextures.TXT_OCEAN));
        mObjects.put(OBJ_OCEAN_NEAR, oceanNear);

        // Palms take five vertex arrays, the bird three, and each fish two (left and right), all
        // read through getVertices.
        float[] palms1Vertices = getVertices(R.string.palms_obj_path);
        float[] palms2Vertices = getVertices(R.string.palms_2_obj_path);
        float[] palms3Vertices = getVertices(R.string.palms_3_obj_path);
        float[] palms4Vertices = getVertices(R.string.palms_4_obj_path);
        float[] palms5Vertices = getVertices(R.string.palms_5_obj_path);

        GLTransformObject palms = new GLTransformObject(mDefaultPath.get(OBJ_PALMS), palms1Vertices, palms2Vertices,
                palms3Vertices, palms4Vertices, palms5Vertices);
        palms.setMaterial(glTextures.get(GLTextures.TXT_PALMS));
        mObjects.put(OBJ_PALMS, palms);

        GLSingleObject lighthouse = new GLSingleObject(mDefaultPath.get(OBJ_LIGHTHOUSE));
        lighthouse.setMaterial(glTextures.get(GLTextures.TXT_LIGHTHOUSE));
        mObjects.put(OBJ_LIGHTHOUSE, lighthouse);

        GLSingleObject sky = new GLSingleObject(mDefaultPath.get(OBJ_SKY));
        sky.setMaterial(glTextures.get(GLTextures.TXT_SKY));
        mObjects.put(OBJ_SKY, sky);

        // One click-triangle array is read once and the same array reference is passed to all nine
        // fish.
        float []fishClickTriangles = GLSingleObject.getTriangles(mContext.getString(R.string.fish_click_obj_path));

        float[] fish1LeftVertices = getVertices(R.string.fish_1_left_obj_path);
        float[] fish1RightVertices = getVertices(R.string.fish_1_right_obj_path);

        GLTransformObject fish1 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_1), fish1LeftVertices, fish1RightVertices);
        fish1.setClickedArea(fishClickTriangles);
        fish1.setMaterial(glTextures.get(GLTextures.TXT_FISH_1));
        mObjects.put(OBJ_FISH_1, fish1);

        float[] fish2LeftVertices = getVertices(R.string.fish_2_left_obj_path);
        float[] fish2RightVertices = getVertices(R.string.fish_2_right_obj_path);

        GLTransformObject fish2 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_2), fish2LeftVertices, fish2RightVertices);
        fish2.setClickedArea(fishClickTriangles);
        fish2.setMaterial(glTextures.get(GLTextures.TXT_FISH_2));
        mObjects.put(OBJ_FISH_2, fish2);

        float[] fish3LeftVertices = getVertices(R.string.fish_3_left_obj_path);
        float[] fish3RightVertices = getVertices(R.string.fish_3_right_obj_path);

        GLTransformObject fish3 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_3), fish3LeftVertices, fish3RightVertices);
        fish3.setClickedArea(fishClickTriangles);
        fish3.setMaterial(glTextures.get(GLTextures.TXT_FISH_3));
        mObjects.put(OBJ_FISH_3, fish3);

        float[] fish4LeftVertices = getVertices(R.string.fish_4_left_obj_path);
        float[] fish4RightVertices = getVertices(R.string.fish_4_right_obj_path);

        GLTransformObject fish4 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_4), fish4LeftVertices, fish4RightVertices);
        fish4.setClickedArea(fishClickTriangles);
        fish4.setMaterial(glTextures.get(GLTextures.TXT_FISH_4));
        mObjects.put(OBJ_FISH_4, fish4);

        float[] fish5LeftVertices = getVertices(R.string.fish_5_left_obj_path);
        float[] fish5RightVertices = getVertices(R.string.fish_5_right_obj_path);

        GLTransformObject fish5 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_5), fish5LeftVertices, fish5RightVertices);
        fish5.setClickedArea(fishClickTriangles);
        fish5.setMaterial(glTextures.get(GLTextures.TXT_FISH_5));
        mObjects.put(OBJ_FISH_5, fish5);

        float[] fish6LeftVertices = getVertices(R.string.fish_6_left_obj_path);
        float[] fish6RightVertices = getVertices(R.string.fish_6_right_obj_path);

        GLTransformObject fish6 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_6), fish6LeftVertices, fish6RightVertices);
        fish6.setClickedArea(fishClickTriangles);
        fish6.setMaterial(glTextures.get(GLTextures.TXT_FISH_6));
        mObjects.put(OBJ_FISH_6, fish6);

        float[] fish7LeftVertices = getVertices(R.string.fish_7_left_obj_path);
        float[] fish7RightVertices = getVertices(R.string.fish_7_right_obj_path);

        GLTransformObject fish7 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_7), fish7LeftVertices, fish7RightVertices);
        fish7.setClickedArea(fishClickTriangles);
        fish7.setMaterial(glTextures.get(GLTextures.TXT_FISH_7));
        mObjects.put(OBJ_FISH_7, fish7);

        float[] fish8LeftVertices = getVertices(R.string.fish_8_left_obj_path);
        float[] fish8RightVertices = getVertices(R.string.fish_8_right_obj_path);

        GLTransformObject fish8 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_8), fish8LeftVertices, fish8RightVertices);
        fish8.setClickedArea(fishClickTriangles);
        fish8.setMaterial(glTextures.get(GLTextures.TXT_FISH_8));
        mObjects.put(OBJ_FISH_8, fish8);

        float[] fish9LeftVertices = getVertices(R.string.fish_9_left_obj_path);
        float[] fish9RightVertices = getVertices(R.string.fish_9_right_obj_path);

        GLTransformObject fish9 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_9), fish9LeftVertices, fish9RightVertices);
        fish9.setClickedArea(fishClickTriangles);
        fish9.setMaterial(glTextures.get(GLTextures.TXT_FISH_9));
        mObjects.put(OBJ_FISH_9, fish9);

        // Both ray objects share TXT_RAYS, matching the two-element list getObjectType returns for
        // that texture.
        GLSingleObject rays1 = new GLSingleObject(mDefaultPath.get(OBJ_RAYS_1));
        rays1.setMaterial(glTextures.get(GLTextures.TXT_RAYS));
        mObjects.put(OBJ_RAYS_1, rays1);

        GLSingleObject rays2 = new GLSingleObject(mDefaultPath.get(OBJ_RAYS_2));
        rays2.setMaterial(glTextures.get(GLTextures.TXT_RAYS));
        mObjects.put(OBJ_RAYS_2, rays2);

        float[] bird1Vertices = getVertices(R.string.bird_obj_path);
        float[] bird2Vertices = getVertices(R.string.bird_2_obj_path);
        float[] bird3Vertices = getVertices(R.string.bird_3_obj_path);

        GLTransformObject bird = new GLTransformObject(mDefaultPath.get(OBJ_BIRD), bird1Vertices, bird2Vertices,
                bird3Vertices);
        bird.setMaterial(glTextures.get(GLTextures.TXT_BIRD));
        mObjects.put(OBJ_BIRD, bird);

        // update() skips its work until this flag is true, so it is set only after every object
        // has been stored.
        mIsLoaded = true;
    }

    /**
     * Resolves a string resource id to a path and parses it with GLSingleObject.getVertices; an
     * unknown id makes Resources.getString throw.
     */
    private float[] getVertices(int id) {
        return GLSingleObject.getVertices(mContext.getResources().getString(id));
    }
}
