/*
 * Small stand-in for the org.achartengine chart library (not served by any package registry),
 * with only the members GraphActivity calls.
 */
package org.achartengine.chart;

/** How the points of a series are marked. */
public enum PointStyle {
	/** A small dot. */
	POINT,
	/** A circle of the renderer's point size. */
	CIRCLE
}
