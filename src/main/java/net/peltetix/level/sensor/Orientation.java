package net.peltetix.level.sensor;

/**
 * Position du téléphone
 */
public enum Orientation {
	/**
	 * LANDING is lying flat, the only position with a two-axis bubble.
	 */
	TOP, BOTTOM, RIGHT, LEFT, LANDING
}
