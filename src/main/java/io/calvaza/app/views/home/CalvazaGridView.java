/*
 * Lays out tile views in a grid that is COLUMN_COUNT unit cells across and grows downward when
 * vertical or rightward when horizontal. setItems turns the tiles into GeometryHolders with the
 * converter that matches the orientation. It then adds one wrapped child per tile and tags each
 * child with its index. onMeasure sizes the growing dimension from the farthest holder edge, and
 * onLayout places child i by holder i; both scale grid units by computeSmallestSize. A click maps
 * the child's tag back into items and passes that tile to the selection listener.
 */
package io.calvaza.app.views.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.converters.views.home.HomeItemListToGeoHolderHorizontalListConverter;
import io.calvaza.app.converters.views.home.HomeItemListToGeoHolderVerticalListConverter;
import io.calvaza.app.converters.views.home.CalvazaTileTypeToViewConverter;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.models.GeometryHolder;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CalvazaGridView extends ViewGroup
{
	public static final int ORIENTATION_VERTICAL = 0;
	public static final int ORIENTATION_HORIZONTAL = 1;
	public static final int COLUMN_COUNT = 4;

	/**
	 * Builds one view per tile type; views that implement CalvazaTileView get bound to their tile.
	 */
	private final Converter<CalvazaTileType, View> tileTypeToViewConverter;
	/**
	 * One instance is shared by every child; it finds the clicked tile through the view's tag.
	 */
	private final View.OnClickListener onItemClickListener = new OnItemClickListener();
	private final Converter<List<CalvazaTile>, List<GeometryHolder>> homeItemsToGeometryHoldersConverter;

	/**
	 * Starts as a no-op so that clicks before a listener is set need no null check.
	 */
	@NonNull
	private OnItemSelectedListener<CalvazaTile> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();

	private final int itemSpacing;
	private final int orientation;
	/**
	 * Holder i gives the grid cell of items[i] and of child i; setItems refills both lists
	 * together, so their order must match.
	 */
	private final List<GeometryHolder> geometryHolders = new ArrayList<>();
	private final List<CalvazaTile> items = new ArrayList<>();

	public CalvazaGridView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CalvazaGridView(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		tileTypeToViewConverter = new CalvazaTileTypeToViewConverter(context);

		// Reads spacing and orientation by styleable index 0 and 1, so their order in the
		// CalvazaGridView styleable must stay as is.
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalvazaGridView, defStyleAttr, 0);
		itemSpacing = array.getDimensionPixelSize(0, 0);
		orientation = array.getInt(1, ORIENTATION_VERTICAL);
		array.recycle();

		// Any orientation value other than 0 takes the horizontal converter, and onMeasure and
		// computeSmallestSize treat it the same way.
		if(orientation == ORIENTATION_VERTICAL)
		{
			homeItemsToGeometryHoldersConverter = new HomeItemListToGeoHolderVerticalListConverter(COLUMN_COUNT);
		}
		else
		{
			homeItemsToGeometryHoldersConverter = new HomeItemListToGeoHolderHorizontalListConverter(COLUMN_COUNT);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// Must run first, because computeSmallestSize reads the measured width or height that this
		// call sets.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int row = 0;
		for(final GeometryHolder holder : geometryHolders)
		{
			// Vertical grids take the largest bottom edge and horizontal grids the largest right
			// edge, both in grid units.
			row = Math.max(row, orientation == ORIENTATION_VERTICAL ? holder.getBottom() : holder.getRight());
		}

		// Extent reaches the last row's outer edge; e.g. unit 100, 3 rows gives 300. With no
		// items this is 0.
		final int height = (int) (computeSmallestSize() * row);
		if(orientation == ORIENTATION_VERTICAL)
		{
			setMeasuredDimension(getMeasuredWidth(), height);
		}
		else
		{
			// Horizontal grids keep the parent-given height and take the computed extent as their
			// width.
			setMeasuredDimension(height, getMeasuredHeight());
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		final int childCount = getChildCount();
		final float smallestSize = computeSmallestSize();
		View view;

		for(int count = 0; count < childCount; count++)
		{
			// Relies on a holder existing for every child index, which setItems ensures by filling
			// both from the same items.
			final GeometryHolder holder = geometryHolders.get(count);
			view = getChildAt(count);

			// The size is the cell minus one spacing, which matches the bounds below. With unit
			// 100, spacing 10 and a holder at left 0, top 0, width 2, height 1, the child is 190
			// by 90 and is laid out from (10, 10) to (200, 100).
			view.measure(
				MeasureSpec.makeMeasureSpec((int) (holder.getWidth() * smallestSize - itemSpacing), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (holder.getHeight() * smallestSize - itemSpacing), MeasureSpec.EXACTLY)
			);

			view.layout(
				(int) (holder.getLeft() * smallestSize + itemSpacing),
				(int) (holder.getTop() * smallestSize + itemSpacing),
				(int) (holder.getRight() * smallestSize),
				(int) (holder.getBottom() * smallestSize)
			);
		}
	}

	/**
	 * Gives the side of one grid unit in pixels: the cross-axis size less one spacing, divided
	 * over COLUMN_COUNT. For example, width 410 with spacing 10 gives 100. Each cell's leading
	 * spacing plus this one trailing spacing leave even gutters, since the last column ends at
	 * 400.
	 */
	private float computeSmallestSize()
	{
		if(orientation == ORIENTATION_VERTICAL)
		{
			return (getMeasuredWidth() - itemSpacing) / (float) COLUMN_COUNT;
		}
		else
		{
			return (getMeasuredHeight() - itemSpacing) / (float) COLUMN_COUNT;
		}
	}

	public void setItems(@NonNull final List<CalvazaTile> items)
	{
		// clean previous items if any
		removeAllViews();
		// items is a copy, so click lookups use the list as passed here and ignore later changes
		// by the caller.
		this.items.clear();
		this.items.addAll(items);
		this.geometryHolders.clear();
		this.geometryHolders.addAll(homeItemsToGeometryHoldersConverter.convert(items));

		// create new item views
		View view;
		FrameLayout parent;
		int itemPosition = 0;
		CalvazaTileView tileView;
		for(final CalvazaTile item : items)
		{
			// Views that are not CalvazaTileView are still added, just without being bound.
			view = tileTypeToViewConverter.convert(item.getViewType());
			if(view instanceof CalvazaTileView)
			{
				tileView = (CalvazaTileView) view;
				tileView.bind(item);
			}

			// The wrapper, not the tile view, becomes the child, so the wrapper carries the
			// position tag and the click listener.
			parent = AnimUtils.wrapWithForeground(view, R.drawable.bg_button_transparent);
			parent.setTag(itemPosition);
			parent.setOnClickListener(onItemClickListener);
			addView(parent);
			itemPosition++;
		}

	}

	public void setOnItemSelectedListener(@NonNull final OnItemSelectedListener<CalvazaTile> listener)
	{
		this.onItemSelectedListener = listener;
	}

	class OnItemClickListener implements OnClickListener
	{
		private OnItemClickListener()
		{
		}

		@Override
		public void onClick(final View view)
		{
			// Only Integer tags, which setItems sets as positions, are handled; any other click is
			// ignored.
			if(view.getTag() instanceof Integer)
			{
				final int tag = (int) view.getTag();
				onItemSelectedListener.onItemSelected(view, items.get(tag), tag);
			}
		}
	}
}
