package io.calvaza.app.views.home;

import io.calvaza.app.models.tiles.CalvazaTile;

/**
 * Implemented by tile views that render a CalvazaTile's data.
 */
public interface CalvazaTileView
{
	void bind(final CalvazaTile tile);
}
