/*
 * Kinds of home tiles, each mapped to its own view by the grid's converter.
 */
package io.calvaza.app.views.home;

public enum CalvazaTileType
{
	UNKNOWN,
	LINK,
	TOUR
}
