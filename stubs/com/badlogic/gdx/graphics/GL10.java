// Stand-in for libgdx's GL10: the OpenGL ES 1.x constants and calls the project uses.
package com.badlogic.gdx.graphics;

public interface GL10 {
    int GL_ONE = 1;
    int GL_DEPTH_BUFFER_BIT = 0x0100;
    int GL_SRC_ALPHA = 0x0302;
    int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    int GL_ONE_MINUS_DST_COLOR = 0x0307;
    int GL_FRONT_AND_BACK = 0x0408;
    int GL_LIGHTING = 0x0B50;
    int GL_LIGHT_MODEL_AMBIENT = 0x0B53;
    int GL_DEPTH_TEST = 0x0B71;
    int GL_BLEND = 0x0BE2;
    int GL_TEXTURE_2D = 0x0DE1;
    int GL_EMISSION = 0x1600;
    int GL_MODELVIEW = 0x1700;
    int GL_PROJECTION = 0x1701;
    int GL_ALPHA = 0x1906;
    int GL_COLOR_BUFFER_BIT = 0x4000;

    void glBlendFunc(int sfactor, int dfactor);

    void glClear(int mask);

    void glDisable(int cap);

    void glEnable(int cap);

    void glLightModelfv(int pname, float[] params, int offset);

    void glLoadMatrixf(float[] m, int offset);

    void glMaterialfv(int face, int pname, float[] params, int offset);

    void glMatrixMode(int mode);

    void glRotatef(float angle, float x, float y, float z);

    void glTranslatef(float x, float y, float z);

    void glViewport(int x, int y, int width, int height);
}
