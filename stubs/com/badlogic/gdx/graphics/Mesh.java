// Stand-in for libgdx's Mesh: keeps the vertex floats, 8 a vertex (position, normal, uv).
package com.badlogic.gdx.graphics;

public class Mesh {
    private static final int FLOATS_PER_VERTEX = 8;

    private float[] vertices;

    public Mesh(float[] vertices) {
        this.vertices = vertices.clone();
    }

    public int getNumVertices() {
        return vertices.length / FLOATS_PER_VERTEX;
    }

    // Size of one vertex in bytes.
    public int getVertexSize() {
        return FLOATS_PER_VERTEX * 4;
    }

    // Copies as many floats as dst holds.
    public void getVertices(float[] dst) {
        System.arraycopy(vertices, 0, dst, 0, Math.min(dst.length, vertices.length));
    }

    public void setVertices(float[] src) {
        vertices = src.clone();
    }
}
