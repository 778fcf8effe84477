package com.evmevia.turtleisle;

public class Utils {

	/**
	 * Cosine of the angle between the vectors (x1, y1) and (x2, y2); neither may be zero.
	 */
	public static double calculateCosAngle(float x1, float y1, float x2, float y2) {
		return (x1 * x2 + y1 * y2)
				/ (Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2));
	}
}
