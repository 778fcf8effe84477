// Stand-in for libgdx's Vector3: a 3D vector; set, add, sub, mul, nor and crs change it in place.
package com.badlogic.gdx.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 v) {
        this(v.x, v.y, v.z);
    }

    public Vector3 set(Vector3 v) {
        return set(v.x, v.y, v.z);
    }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 add(Vector3 v) {
        return set(x + v.x, y + v.y, z + v.z);
    }

    public Vector3 sub(Vector3 v) {
        return set(x - v.x, y - v.y, z - v.z);
    }

    public Vector3 mul(float scalar) {
        return set(x * scalar, y * scalar, z * scalar);
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    // Scales to length 1; a zero vector stays zero.
    public Vector3 nor() {
        float len = len();
        if (len == 0) {
            return this;
        }
        return mul(1 / len);
    }

    public float dot(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    // This = this x v.
    public Vector3 crs(Vector3 v) {
        return set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }
}
