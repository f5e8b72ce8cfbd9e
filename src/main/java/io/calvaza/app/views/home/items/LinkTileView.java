/*
 * Shows a link tile as a full-size, center-cropped image with a themed text panel. bind fills the
 * image, title and panel color from a CalvazaLinkTile, then hides the panel or pins it to the top
 * or bottom.
 */
package io.calvaza.app.views.home.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.calvaza.app.R;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaLinkTile;
import io.calvaza.app.views.home.CalvazaTileView;
import io.calvaza.app.views.images.UrlImageView;

/**
 * Tile showing an image with an optional title panel for a CalvazaLinkTile.
 */
public class LinkTileView extends RelativeLayout implements CalvazaTileView
{
	@NonNull
	private final UrlImageView imageView;

	@NonNull
	private final TextView panelView;

	public LinkTileView(final Context context)
	{
		super(context);

		imageView = new UrlImageView(context);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Cropping fills the whole cell, whatever size the grid measures it to.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView);

		panelView = new TextView(new ContextThemeWrapper(context, R.style.Home_Item_Banner));
		panelView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The panel is added after the image so that it is drawn on top of it.
		addView(panelView);
	}

	@Override
	public void bind(final CalvazaTile tile)
	{
		// Tiles of any other class are ignored, so the view keeps whatever it showed before.
		if(tile instanceof CalvazaLinkTile)
		{
			final CalvazaLinkTile linkTile = (CalvazaLinkTile) tile;
			imageView.load(linkTile.getImagePath());
			panelView.setText(linkTile.getTitle());
			panelView.setBackgroundColor(linkTile.getPanelColor());

			// NONE hides the panel, while TOP and BOTTOM show it and align it to that parent edge;
			// any other value leaves visibility and alignment unchanged.
			switch(linkTile.getPanelPosition())
			{
				case NONE:
					panelView.setVisibility(View.GONE);
					break;

				case TOP:
					panelView.setVisibility(View.VISIBLE);
					((LayoutParams)panelView.getLayoutParams()).addRule(ALIGN_PARENT_TOP);
					break;

				case BOTTOM:
					panelView.setVisibility(View.VISIBLE);
					((LayoutParams)panelView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
					break;

				default:
			}
		}
	}
}
