/*
 * Merges a flat, 8-floats-per-vertex buffer into unique positions, like the transform variant but
 * without keyframes. Subclasses supply the Vertex objects through createNewVertice and move them
 * in update, and update copies their positions back into the shared buffer. The container can be
 * built empty and filled later through init. It can also be bound to an object whose update
 * listener reruns init on that object's current vertices.
 */
package com.evmevia.turtleisle.globject.structure.vertex;

import com.evmevia.turtleisle.globject.structure.GLSingleObject;

import java.util.ArrayList;

public abstract class VertexContainer {
    public float[] vertices;
    protected ArrayList<Vertex> mVerticeArray;
    protected ArrayList<Integer> mVerticeIndexes;

    /**
     * Leaves all fields null; update does nothing until init receives a non-null array.
     */
    public VertexContainer() {
    }

    public VertexContainer(final GLSingleObject obj) {
        init(obj.getVertices());
        obj.setUpdateListener(new GLSingleObject.UpdateListener() {
            @Override
            public void update() {
                init(obj.getVertices());
            }
        });
    }

    /**
     * A null array leaves both lists empty and vertices null, which turns update into a no-op.
     */
    public void init(float[] vertices) {
        this.vertices = vertices;
        mVerticeArray = new ArrayList<>();
        mVerticeIndexes = new ArrayList<>();
        if(vertices != null) {
            int k = 0;
            int verticeNumber = 0;
            int verticeConstNumber = -1;
            int lastVerticeConstNumber = verticeConstNumber;

            float x = 0;
            float y = 0;
            float z = 0;
            float norX = 0;
            float norY = 0;
            float norZ = 0;
            float texX = 0;
            float texY;

            // Each vertex takes 8 floats: position, normal and texture coordinates;
            // vertices sharing a position are merged into one Vertex
            for(int i = 0; i < vertices.length; ++i) {
                // A trailing group of fewer than 8 floats never reaches k == 8 and is skipped.
                ++k;
                if(k == 1) {
                    x = vertices[i];
                } else if(k == 2) {
                    y = vertices[i];
                } else if(k == 3) {
                    z = vertices[i];
                } else if (k == 4) {
                    norX = vertices[i];
                } else if(k == 5) {
                    norY = vertices[i];
                } else if(k == 6) {
                    norZ = vertices[i];
                } else if(k == 7) {
                    texX = vertices[i];
                } else if(k == 8) {
                    texY = vertices[i];
                    boolean isExist = false;
                    // The first vertex with the same exact position wins; later duplicates reuse
                    // its index, and their own normal and texture values are not kept in any
                    // Vertex.
                    for(int j = 0; j < mVerticeArray.size(); ++j) {
                        Vertex v1 = mVerticeArray.get(j);
                        if (v1.contains(x, y, z)) {
                            isExist = true;
                            verticeConstNumber = j;
                            break;
                        }
                    }
                    if (!isExist) {
                        verticeConstNumber = ++lastVerticeConstNumber;
                        mVerticeArray.add(verticeConstNumber, createNewVertice(x, y, z, norX, norY, norZ, texX, texY));
                    }
                    // Positions A, B, A in the buffer map to indexes 0, 1, 0.
                    mVerticeIndexes.add(verticeNumber, verticeConstNumber);
                    ++verticeNumber;
                    k = 0;
                }
            }
        }
    }

    protected abstract Vertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY);

    protected void updateVertices(float delta) {
        if (vertices != null) {
            for (Vertex v : mVerticeArray) {
                v.update(delta);
            }
        }
    }

    /**
     * updateVertices runs first so the positions copied back are this frame's; only the first
     * three floats of each group are rewritten.
     */
    public void update(float delta) {
        if (vertices != null) {
            updateVertices(delta);
            int verticeNumber = 0;
            int k = 0;

            // Needs a non-empty mVerticeArray whenever vertices is non-null.
            Vertex curVertice = mVerticeArray.get(0);
            for (int i = 0; i < vertices.length; ++i) {
                ++k;
                if (k == 1) {
                    vertices[i] = curVertice.x;
                } else if (k == 2) {
                    vertices[i] = curVertice.y;
                } else if (k == 3) {
                    vertices[i] = curVertice.z;
                }
                if (k == 8) {
                    k = 0;

                    ++verticeNumber;
                    if (verticeNumber < mVerticeIndexes.size()) {
                        int vertIndex = mVerticeIndexes.get(verticeNumber);
                        curVertice = mVerticeArray.get(vertIndex);
                    }
                }
            }
        }
    }
}
