// Stand-in for libgdx's Texture: reads the image for its size; draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class Texture {

    public enum TextureFilter {
        Nearest, Linear
    }

    public enum TextureWrap {
        ClampToEdge, Repeat
    }

    private final String path;
    private final int width;
    private final int height;

    // Reads the asset as a PNG or JPEG image; throws a RuntimeException if it can't.
    public Texture(String path) {
        this.path = path;
        BufferedImage image;
        try (InputStream in = Gdx.files.internal(path).read()) {
            image = ImageIO.read(in);
        } catch (IOException e) {
            throw new RuntimeException("Can't read texture " + path, e);
        }
        if (image == null) {
            throw new RuntimeException("Not an image: " + path);
        }
        width = image.getWidth();
        height = image.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // Filter, wrap, bind and dispose have nothing to act on here.
    public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
    }

    public void setWrap(TextureWrap u, TextureWrap v) {
    }

    public void bind() {
    }

    public void dispose() {
    }

    @Override
    public String toString() {
        return path;
    }
}
