// Stand-in for libgdx's Ray: an origin and a unit direction.
package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;

public class Ray {
    public final Vector3 origin;
    public final Vector3 direction;

    // Copies both vectors and normalises the direction.
    public Ray(Vector3 origin, Vector3 direction) {
        this.origin = new Vector3(origin);
        this.direction = new Vector3(direction).nor();
    }
}
