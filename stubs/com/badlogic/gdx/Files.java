// Stand-in for libgdx's Files: opens the app's assets, given by the host.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    FileHandle internal(String path);
}
