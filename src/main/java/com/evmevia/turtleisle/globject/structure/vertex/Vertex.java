/*
 * Point with position, normal and texture coordinates. The values it was built with stay in public
 * def fields, and its animated values live in protected fields that subclasses change in update.
 */
package com.evmevia.turtleisle.globject.structure.vertex;

public abstract class Vertex {
    public float defX;
    public float defY;
    public float defZ;

    public float defNorX;
    public float defNorY;
    public float defNorZ;

    public float defTexX;
    public float defTexY;

    protected float x;
    protected float y;
    protected float z;

    protected float norX;
    protected float norY;
    protected float norZ;

    protected float texX;
    protected float texY;

    public Vertex(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY) {
        defX = x;
        this.x = x;
        defY = y;
        this.y = y;
        defZ = z;
        this.z = z;

        defNorX = norX;
        this.norX = norX;
        defNorY = norY;
        this.norY = norY;
        defNorZ = norZ;
        this.norZ = norZ;

        defTexX = texX;
        this.texX = texX;
        defTexY = texY;
        this.texY = texY;
    }

    public Vertex(float x, float y, float z) {
        this(x, y, z, 0, 0, 0, 0, 0);
    }

    /**
     * Copies only v's default values, not its current animated ones.
     */
    public Vertex(Vertex v) {
        this(v.defX, v.defY, v.defZ, v.defNorX, v.defNorY, v.defNorZ, v.defTexX, v.defTexY);
    }

    /**
     * Exact float equality on the current position, not the defaults.
     */
    public boolean contains(float x, float y, float z) {
        return this.x == x && this.y == y && this.z == z;
    }

    public abstract void update(float delta);
}
