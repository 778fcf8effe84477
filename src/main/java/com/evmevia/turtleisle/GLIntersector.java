package com.evmevia.turtleisle;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

/**
 * Ray tests against triangle lists.
 */
public class GLIntersector {

	private static final float EPSILON = 0.000001f;

	/**
	 * triangles holds 9 floats a triangle, in the object's own coordinates; each one is moved by
	 * center before the test. The nearest hit in front of the ray's origin goes into intersection
	 * when that is not null.
	 */
	public static boolean intersectRayTriangles(Ray ray, float[] triangles,
			Vector3 intersection, Vector3 center) {
		float nearest = Float.MAX_VALUE;
		for (int i = 0; i + 9 <= triangles.length; i += 9) {
			Vector3 v0 = new Vector3(triangles[i], triangles[i + 1], triangles[i + 2]).add(center);
			Vector3 v1 = new Vector3(triangles[i + 3], triangles[i + 4], triangles[i + 5]).add(center);
			Vector3 v2 = new Vector3(triangles[i + 6], triangles[i + 7], triangles[i + 8]).add(center);
			float t = intersectRayTriangle(ray, v0, v1, v2);
			if (t >= 0 && t < nearest) {
				nearest = t;
			}
		}
		if (nearest == Float.MAX_VALUE) {
			return false;
		}
		if (intersection != null) {
			intersection.set(ray.direction).mul(nearest).add(ray.origin);
		}
		return true;
	}

	/**
	 * Möller–Trumbore: the distance along the ray to the triangle, or -1 on a miss.
	 */
	private static float intersectRayTriangle(Ray ray, Vector3 v0, Vector3 v1, Vector3 v2) {
		Vector3 edge1 = new Vector3(v1).sub(v0);
		Vector3 edge2 = new Vector3(v2).sub(v0);
		Vector3 p = new Vector3(ray.direction).crs(edge2);
		float det = edge1.dot(p);
		if (det > -EPSILON && det < EPSILON) {
			return -1;
		}
		Vector3 s = new Vector3(ray.origin).sub(v0);
		float u = s.dot(p) / det;
		if (u < 0 || u > 1) {
			return -1;
		}
		Vector3 q = s.crs(edge1);
		float v = ray.direction.dot(q) / det;
		if (v < 0 || u + v > 1) {
			return -1;
		}
		float t = edge2.dot(q) / det;
		return t >= 0 ? t : -1;
	}
}
