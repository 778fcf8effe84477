// Stand-in for libgdx's Camera: position and orientation, and the matrices it loads into GL.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
    public final Vector3 position = new Vector3(0, 0, 0);
    public final Vector3 direction = new Vector3(0, 0, -1);
    public final Vector3 up = new Vector3(0, 1, 0);

    public float near = 1;
    public float far = 100;
    public float viewportWidth;
    public float viewportHeight;

    // Column-major 4x4 matrices, filled by update().
    protected final float[] projection = new float[16];
    protected final float[] view = new float[16];

    // Computes the projection and view matrices.
    public abstract void update();

    // Points the direction at (x, y, z) and makes up perpendicular to it again.
    public void lookAt(float x, float y, float z) {
        Vector3 dir = new Vector3(x, y, z).sub(position);
        if (dir.len() == 0) {
            return;
        }
        direction.set(dir.nor());
        Vector3 right = new Vector3(direction).crs(up);
        if (right.len() == 0) {
            return;
        }
        up.set(right.crs(direction).nor());
    }

    public void apply(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadMatrixf(projection, 0);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadMatrixf(view, 0);
    }

    // Look-at view matrix from position, direction and up.
    protected void computeView() {
        Vector3 f = new Vector3(direction).nor();
        Vector3 s = new Vector3(f).crs(up).nor();
        Vector3 u = new Vector3(s).crs(f);
        float[] m = view;
        m[0] = s.x;
        m[4] = s.y;
        m[8] = s.z;
        m[12] = -s.dot(position);
        m[1] = u.x;
        m[5] = u.y;
        m[9] = u.z;
        m[13] = -u.dot(position);
        m[2] = -f.x;
        m[6] = -f.y;
        m[10] = -f.z;
        m[14] = f.dot(position);
        m[3] = 0;
        m[7] = 0;
        m[11] = 0;
        m[15] = 1;
    }
}
