/*
 * Wraps one libGDX still model loaded from an internal asset path, together with materials built
 * from GLSingleTexture objects, a transparency flag for blended drawing and a triangle array for
 * ray picking. Callers construct with a path, or null for an empty object, then call setMaterial
 * with textures before draw. update swaps the model and materials when the path changes and
 * notifies registered listeners, as dispose also does. The isDraw flag guards drawing, vertex and
 * triangle access, so those become no-ops or return null when no model is loaded. Static helpers
 * read vertex data from a model's first sub-mesh.
 */
package com.evmevia.turtleisle.globject.structure;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g3d.loaders.g3d.G3dLoader;
import com.badlogic.gdx.graphics.g3d.materials.Material;
import com.badlogic.gdx.graphics.g3d.materials.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.turtleisle.GLIntersector;

import java.util.ArrayList;

public class GLSingleObject {

    public static interface UpdateListener{
        public void update();
    }

    protected StillModel mModel;
    protected String mPath;
    /**
     * Called after a successful update or a dispose; the same listener added twice is called
     * twice.
     */
    private ArrayList<UpdateListener> mUpdateListeners;

    protected final ArrayList<Material> mMaterials;
    /**
     * Flat x,y,z triples used by hit; while null, hit always returns false.
     */
    protected float[] mClickedTriangles;
    /**
     * Set by initModel and cleared by dispose; guards every render and mesh read below.
     */
    protected boolean isDraw = false;
    protected boolean mIsTransparent;

    /**
     * Milliseconds spent in the last initModel call.
     */
    protected long mDownloadTime;

    public void setUpdateListener(UpdateListener listener){
        mUpdateListeners.add(listener);
    }

    public GLSingleObject(String path) {
        super();
        mPath = path;
        mMaterials = new ArrayList<Material>();
        mUpdateListeners = new ArrayList<GLSingleObject.UpdateListener>();
        // With a null path no model is loaded and isDraw stays false.
        if (mPath != null)
            initModel(mPath);
        mIsTransparent = false;
    }

    public void dispose(){
        // Keyed on mPath, so a second dispose does nothing and listeners run only once.
        if (mPath != null){
            mModel.dispose();
            mModel = null;
            isDraw = false;
            mPath = null;
            for (UpdateListener l : mUpdateListeners){
                l.update();
            }
        }
    }

    protected void initModel(String path){
        // Releases the previous model's meshes before the reference is overwritten.
        if (mModel != null)
            mModel.dispose();
        long time = System.currentTimeMillis();
        mModel = G3dLoader.loadStillModel(Gdx.files.internal(path));
        mDownloadTime = System.currentTimeMillis() - time;
        isDraw = true;
    }

    public boolean isDraw(){
        return isDraw;
    }

    public boolean update(String path, GLSingleTexture... textures){
        boolean isUpdated = false;
        // An equal path, including null against null, returns false with no reload and no listener
        // call.
        if (!compare(path)){
            mPath = path;
            initModel(mPath);
            // If no texture is non-null, setMaterial disposes the object, so listeners run there
            // and again below.
            setMaterial(textures);
            isUpdated = true;
        } else
            return isUpdated;

        for (UpdateListener l : mUpdateListeners){
            l.update();
        }
        return isUpdated;
    }

    public long getDownloadTime(){
        return mDownloadTime;
    }


    public boolean compare(String path){
        return path != null ? path.equals(mPath) : mPath == null;
    }

    public void draw(GL10 gl){
        if (isDraw){
            // Blending is switched on only around this render so it does not carry over to later
            // draws.
            if (mIsTransparent)
                gl.glEnable(GL10.GL_BLEND);
            mModel.render();
            if (mIsTransparent)
                gl.glDisable(GL10.GL_BLEND);
        }
    }

    public float[] getVertices(){
        return isDraw ? getVertices(mModel) : null;
    }

    public float[] getTriangles(){
        return isDraw ? getTriangles(mModel) : null;
    }

    public void setVertices(float[] vertices){
        if (isDraw){
            // Only the first sub-mesh is replaced, and the array must match that mesh's vertex
            // layout.
            mModel.subMeshes[0].mesh.setVertices(vertices);
        }
    }

    protected String getSubName(){
        // Takes the file name between the last slash and the last dot, e.g. "models/rock.g3dt"
        // gives "rock"; with no slash the start index is 0.
        return isDraw ? mPath.substring(mPath.lastIndexOf("/") + 1, mPath.lastIndexOf(".")) : null;
    }

    public void setMaterial(GLSingleTexture...textures){
        if (isDraw){
            mMaterials.clear();
            mIsTransparent = false;

            String name = getSubName();

            // Each non-null texture becomes a material named after the model file; null entries
            // are skipped.
            for (GLSingleTexture tex : textures){
                if (tex != null){
                    Material material = new Material(name, new TextureAttribute(tex.getTexture(), 0, name, TextureFilter.Linear,
                            TextureFilter.Linear, TextureWrap.Repeat, TextureWrap.Repeat));
                    mMaterials.add(material);
                    if (!mIsTransparent && tex.isTransparent())
                        mIsTransparent = true;
                }
            }

            // Only the first material is applied to the model; the others stay in mMaterials.
            if (mMaterials.size() > 0){
                mModel.setMaterial(mMaterials.get(0));
            } else
                dispose();
        }
    }

    public void setClickedArea(float[] area){
        mClickedTriangles = area;
    }

    public void setClickedArea(){
        if (mModel != null){
            setClickedArea(getTriangles());
        }
    }

    public boolean hit(Ray ray, Vector3 center, Vector3 intersection) {
        // точки нужно привести к позиции объекта
        if (mClickedTriangles != null) {
            // A null center is replaced by a zero vector before the intersector call.
            center = center == null ? new Vector3() : center;
            return GLIntersector.intersectRayTriangles(ray, mClickedTriangles, intersection, center);
        } else
            return false;
    }

    public boolean hit(Ray ray, Vector3 center) {
        // Passes no intersection vector.
        return hit(ray, center, null);
    }

    public static float[] getVertices(StillModel model){
        Mesh mesh = model.subMeshes[0].mesh;
        // getVertexSize is in bytes, so dividing by 4 gives floats, e.g. 100 vertices of 32 bytes
        // give 800 floats.
        float[] vertices = new float[mesh.getNumVertices() * mesh.getVertexSize() / 4];
        mesh.getVertices(vertices);
        return vertices;
    }

    public static float[] getVertices(String objPath){
        // The model is loaded only to read its data and is disposed straight after.
        StillModel model = G3dLoader.loadStillModel(Gdx.files.internal(objPath));

        float[] vertices = getVertices(model);
        model.dispose();

        return vertices;
    }

    public static float[] getTriangles(StillModel model){
        float[] vertices = getVertices(model);

        // Keeps the first three floats of every eight, so it assumes 8-float vertices with
        // position first; the first pass counts, the second copies. For 16 floats k runs 1..8
        // twice, size becomes 6, and the result is x0,y0,z0,x1,y1,z1.
        int k = 0;
        int size = 0;
        for (int i = 0; i < vertices.length; i++){
            k++;
            if (k == 1 || k == 2 || k == 3)
                size++;
            if (k == 8)
                k = 0;
        }

        float[] triangles = new float[size];
        k = 0;
        size = 0;
        for (int i = 0; i < vertices.length; i++){
            k++;
            if (k == 1 || k == 2 || k == 3){
                triangles[size] = vertices[i];
                size++;
            }
            if (k == 8)
                k = 0;
        }
        return triangles;
    }

    public static float[] getTriangles(String objPath){
        StillModel model = G3dLoader.loadStillModel(Gdx.files.internal(objPath));

        float[] triangles = getTriangles(model);
        model.dispose();

        return triangles;
    }
}
