/*
 * Turns a transform object's interleaved vertex buffer into unique positions, each paired with its
 * values in every keyframe buffer, and writes animated positions back into that buffer. init walks
 * the buffer eight floats at a time and merges vertices with equal positions into one Vertex made
 * by createNewVertice. It records, for each buffer vertex, which unique Vertex it uses. update
 * lets subclasses move the unique vertices, then copies their x, y, z to every buffer vertex
 * mapped to them. The object's update listener reruns init so the mapping follows buffer changes.
 */
package com.evmevia.turtleisle.globject.structure.vertex;

import com.evmevia.turtleisle.globject.structure.GLSingleObject;
import com.evmevia.turtleisle.globject.structure.GLTransformObject;

import java.util.ArrayList;

public abstract class TransformVertexContainer {
    /**
     * Holds the array returned by the object; update writes into it in place.
     */
    public float[] vertices;
    /**
     * Unique vertices, in order of first appearance in the buffer.
     */
    protected ArrayList<Vertex> mVerticeArray;
    /**
     * For each 8-float buffer vertex, the index of its unique Vertex; a buffer holding positions
     * A, B, A gives 0, 1, 0.
     */
    protected ArrayList<Integer> mVerticeIndexes;

    /**
     * init runs inside this constructor, before subclass fields are assigned, so createNewVertice
     * and the vertices it makes see those fields at their default values.
     */
    public TransformVertexContainer(final GLTransformObject obj) {
        init(obj);
        obj.setUpdateListener(new GLSingleObject.UpdateListener() {
            @Override
            public void update() {
                init(obj);
            }
        });
    }

    public void init(GLTransformObject obj) {
        vertices = obj.getVertices();

        if (mVerticeArray != null) {
            mVerticeArray.clear();
        }
        mVerticeArray = new ArrayList<>();
        if (mVerticeIndexes != null) {
            mVerticeArray.clear();
        }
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

            // Each keyframe buffer is read at the same index i as the main buffer, so each must be
            // at least as long as it.
            float[][] transformVertices = obj.getTransformVertices();
            int transformVerticesSize = transformVertices.length;
            // Per-keyframe attribute values of the vertex being assembled, overwritten every eight
            // floats.
            float[] transformX = new float[transformVerticesSize];
            float[] transformY = new float[transformVerticesSize];
            float[] transformZ = new float[transformVerticesSize];
            float[] transformNorX = new float[transformVerticesSize];
            float[] transformNorY = new float[transformVerticesSize];
            float[] transformNorZ = new float[transformVerticesSize];
            float[] transformTexX = new float[transformVerticesSize];
            float[] transformTexY = new float[transformVerticesSize];

            // Each vertex takes 8 floats: position, normal and texture coordinates;
            // vertices sharing a position are merged into one Vertex
            for(int i = 0; i < vertices.length; ++i) {
                // k counts 1 to 8 within a vertex; leftover floats after the last full group never
                // reach k == 8 and are ignored.
                ++k;
                if(k == 1) {
                    x = vertices[i];
                    for(int n = 0; n < transformVerticesSize; ++n) {
                        transformX[n] = transformVertices[n][i];
                    }
                } else if(k == 2) {
                    y = vertices[i];
                    for(int n = 0; n < transformVerticesSize; ++n) {
                        transformY[n] = transformVertices[n][i];
                    }
                } else if(k == 3) {
                    z = vertices[i];
                    for(int n = 0; n < transformVerticesSize; ++n) {
                        transformZ[n] = transformVertices[n][i];
                    }
                } else if (k == 4) {
                    norX = vertices[i];
                    for(int n = 0; n < transformVerticesSize; ++n) {
                        transformNorX[n] = transformVertices[n][i];
                    }
                } else if(k == 5) {
                    norY = vertices[i];
                    for(int n = 0; n < transformVerticesSize; ++n) {
                        transformNorY[n] = transformVertices[n][i];
                    }
                } else if(k == 6) {
                    norZ = vertices[i];
                    for(int n = 0; n < transformVerticesSize; ++n) {
                        transformNorZ[n] = transformVertices[n][i];
                    }
                } else if(k == 7) {
                    texX = vertices[i];
                    for(int n = 0; n < transformVerticesSize; ++n) {
                        transformTexX[n] = transformVertices[n][i];
                    }
                } else if(k == 8) {
                    texY = vertices[i];
                    for(int n = 0; n < transformVerticesSize; ++n) {
                        transformTexY[n] = transformVertices[n][i];
                    }
                    boolean isExist = false;
                    // Linear search by exact position. contains compares current x, y, z, which
                    // still equal the defaults at this point. For a repeated position, the first
                    // occurrence's keyframe values are kept and later ones are dropped.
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
                        // Each keyframe's values become a plain Vertex whose update does nothing;
                        // subclasses only read their def fields.
                        Vertex[] transformVertex = new Vertex[transformVerticesSize];
                        for(int n = 0; n < transformVerticesSize; ++n) {
                            transformVertex[n] = new Vertex(transformX[n], transformY[n], transformZ[n], transformNorX[n], transformNorY[n], transformNorZ[n], transformTexX[n], transformTexY[n]) {
                                @Override
                                public void update(float delta) {

                                }
                            };
                        }
                        // verticeConstNumber equals the current list size here, so this appends.
                        mVerticeArray.add(verticeConstNumber, createNewVertice(x, y, z, norX, norY, norZ, texX, texY, transformVertex));
                    }
                    mVerticeIndexes.add(verticeNumber, verticeConstNumber);
                    ++verticeNumber;
                    k = 0;
                }
            }
        }
    }

    protected abstract Vertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, Vertex[] transformVertex);

    protected void updateVertices(float delta) {
        if (vertices != null) {
            for (Vertex v : mVerticeArray) {
                v.update(delta);
            }
        }
    }

    /**
     * When vertices is non-null at least one vertex is required, because get(0) is read before the
     * loop. Normals and texture coordinates in the buffer are left as they are.
     */
    public void update(float delta) {
        if (vertices != null) {
            updateVertices(delta);
            int verticeNumber = 0;
            int k = 0;

            // Buffer vertex 0 always creates unique vertex 0, so starting here matches
            // mVerticeIndexes.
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
                    // The guard stops a lookup past the end after the final group.
                    if (verticeNumber < mVerticeIndexes.size()) {
                        int vertIndex = mVerticeIndexes.get(verticeNumber);
                        curVertice = mVerticeArray.get(vertIndex);
                    }
                }
            }
        }
    }
}
