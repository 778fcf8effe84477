package com.evmevia.turtleisle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts libgdx for tests that run the scene classes without the wallpaper service.
 */
public final class TestGdx {

	/**
	 * Gdx.files reads the assets from src/main/assets, and Gdx.gl10 draws nothing.
	 */
	public static void useAssets() {
		Gdx.files = path -> new FileHandle(path) {
			@Override
			public InputStream read() {
				try {
					return new FileInputStream("src/main/assets/" + path);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		};
		Gdx.gl10 = gl(null);
	}

	/**
	 * A GL10 that adds each call to calls, as its name and arguments, when calls is not null.
	 */
	public static GL10 gl(final List<String> calls) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (calls != null) {
						StringBuilder call = new StringBuilder(method.getName());
						for (Object arg : args == null ? new Object[0] : args) {
							call.append(' ').append(arg instanceof float[] ? Arrays.toString((float[]) arg) : arg);
						}
						calls.add(call.toString());
					}
					return null;
				});
	}
}
