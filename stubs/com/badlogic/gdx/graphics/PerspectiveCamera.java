// Stand-in for libgdx's PerspectiveCamera: perspective projection and pick rays.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

public class PerspectiveCamera extends Camera {
    // Vertical field of view in degrees.
    public float fieldOfView;

    public PerspectiveCamera(float fieldOfView, float viewportWidth, float viewportHeight) {
        this.fieldOfView = fieldOfView;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        update();
    }

    @Override
    public void update() {
        float aspect = viewportWidth / viewportHeight;
        float f = (float) (1.0 / Math.tan(Math.toRadians(fieldOfView) / 2));
        float[] m = projection;
        for (int i = 0; i < 16; i++) {
            m[i] = 0;
        }
        m[0] = f / aspect;
        m[5] = f;
        m[10] = (far + near) / (near - far);
        m[11] = -1;
        m[14] = 2 * far * near / (near - far);
        computeView();
    }

    // (x, y) are pixels over the viewport with the origin at the top left, y growing downwards.
    public Ray getPickRay(float x, float y) {
        float aspect = viewportWidth / viewportHeight;
        float tan = (float) Math.tan(Math.toRadians(fieldOfView) / 2);
        float ndcX = 2 * x / viewportWidth - 1;
        float ndcY = 1 - 2 * y / viewportHeight;
        Vector3 dir = new Vector3(direction).nor();
        Vector3 right = new Vector3(dir).crs(up).nor();
        Vector3 realUp = new Vector3(right).crs(dir);
        Vector3 rayDir = new Vector3(dir)
                .add(right.mul(ndcX * tan * aspect))
                .add(realUp.mul(ndcY * tan));
        return new Ray(position, rayDir);
    }
}
