// Stand-in for the gdxlw live-wallpaper glue: what a wallpaper's ApplicationListener hears from the engine.
package com.eightbitmage.gdxlw;

public interface LibdgxWallpaperListener {
    void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);

    void setIsPreview(boolean isPreview);
}
