// Stand-in for libgdx's G3dLoader: reads the placeholder text model format.
package com.badlogic.gdx.graphics.g3d.loaders.g3d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;
import com.badlogic.gdx.graphics.g3d.model.still.StillSubMesh;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class G3dLoader {
    private static final int FLOATS_PER_VERTEX = 8;

    // One vertex a line: "x y z nx ny nz u v"; three lines a triangle. Blank lines and lines
    // starting with '#' are skipped. Anything else malformed throws a RuntimeException.
    public static StillModel loadStillModel(FileHandle handle) {
        String path = handle.path();
        List<Float> floats = new ArrayList<Float>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(handle.read(), StandardCharsets.UTF_8))) {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                if (parts.length != FLOATS_PER_VERTEX) {
                    throw new RuntimeException(path + ":" + lineNumber + ": expected "
                            + FLOATS_PER_VERTEX + " numbers, found " + parts.length);
                }
                for (String part : parts) {
                    try {
                        floats.add(Float.parseFloat(part));
                    } catch (NumberFormatException e) {
                        throw new RuntimeException(path + ":" + lineNumber + ": not a number: "
                                + part, e);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Can't read model " + path, e);
        }
        int vertexCount = floats.size() / FLOATS_PER_VERTEX;
        if (vertexCount % 3 != 0) {
            throw new RuntimeException(path + ": " + vertexCount
                    + " vertices is not a whole number of triangles");
        }
        float[] vertices = new float[floats.size()];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = floats.get(i);
        }
        // The whole file becomes one Mesh in one sub-mesh, whereas libgdx's G3dLoader reads the
        // binary G3D chunk format, which can hold several sub-meshes.
        return new StillModel(path, new StillSubMesh(new Mesh(vertices)));
    }
}
