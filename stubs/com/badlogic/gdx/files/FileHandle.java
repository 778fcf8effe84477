// Stand-in for libgdx's FileHandle: a path the host knows how to read.
package com.badlogic.gdx.files;

import java.io.InputStream;

public abstract class FileHandle {
    private final String path;

    protected FileHandle(String path) {
        this.path = path;
    }

    public String path() {
        return path;
    }

    // Opens the file; throws a RuntimeException if it is missing.
    public abstract InputStream read();
}
