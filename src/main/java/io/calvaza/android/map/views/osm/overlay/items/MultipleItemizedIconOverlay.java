package io.calvaza.android.map.views.osm.overlay.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Draws each item's marker at its point, like osmdroid's ItemizedIconOverlay, except that any
 * number of items can hold the focus at once. Taps and long presses on a marker go to the gesture
 * listener.
 */
public class MultipleItemizedIconOverlay<Item extends OverlayItem> extends Overlay {

    /**
     * The list passed in is kept, not copied, so items the caller adds or removes show on the next
     * draw and tap.
     */
    @NonNull
    protected final List<Item> itemList;
    @NonNull
    protected final OnItemGestureListener<Item> onItemGestureListener;
    /**
     * Drawn for an item that has no marker of its own.
     */
    @NonNull
    protected final Drawable defaultMarker;
    /**
     * An item can be focused without being in itemList and is still drawn; one listed twice here
     * is drawn twice.
     */
    @NonNull
    private final List<Item> focusedItems = new ArrayList<>();

    /**
     * Scratch points reused for every item so that drawing and touch handling allocate nothing.
     * Both share itemPoint, so they must run on the same thread.
     */
    private final Point itemPoint = new Point();
    private final Point touchPoint = new Point();

    public MultipleItemizedIconOverlay(@NonNull List<Item> items,
                                       @NonNull OnItemGestureListener<Item> onItemGestureListener,
                                       @NonNull Context context) {
        this.itemList = items;
        this.onItemGestureListener = onItemGestureListener;
        this.defaultMarker = ContextCompat.getDrawable(context, org.osmdroid.library.R.drawable.marker_default);
    }

    public boolean addItem(Item item) {
        return itemList.add(item);
    }

    public void removeAllItems() {
        itemList.clear();
        focusedItems.clear();
    }

    /**
     * Live list of the focused items, empty when none is.
     */
    @NonNull
    public List<Item> getFocus() {
        return focusedItems;
    }

    /**
     * Replaces the focused items; null clears the focus.
     */
    public void setFocus(@Nullable List<Item> items) {
        focusedItems.clear();
        if (items != null) {
            focusedItems.addAll(items);
        }
    }

    @Override
    public void draw(Canvas canvas, Projection pj) {
        // Focused items are drawn last so that they show above the others.
        for (Item item : itemList) {
            // contains is a linear search, so a draw costs items times focused items.
            if (!focusedItems.contains(item)) {
                drawItem(canvas, item, false, pj);
            }
        }
        for (Item item : focusedItems) {
            drawItem(canvas, item, true, pj);
        }
    }

    private void drawItem(Canvas canvas, Item item, boolean focused, Projection pj) {
        final Drawable marker = markerOf(item, focused);
        pj.toPixels(item.getPoint(), itemPoint);
        drawMarker(canvas, marker, itemPoint, pj);
    }

    /**
     * Draws the marker, whose bounds are relative to its hotspot, at the item's pixel point. The
     * canvas turns with the map, so the marker turns with it.
     */
    protected void drawMarker(Canvas canvas, Drawable marker, Point point, Projection pj) {
        canvas.save();
        canvas.translate(point.x, point.y);
        marker.draw(canvas);
        canvas.restore();
    }

    /**
     * Sets into offset where the touch lies from the item's point, in the marker's own
     * coordinates.
     */
    protected void touchOffset(MotionEvent event, Point itemPoint, Projection pj, Point offset) {
        // The touch is mapped from screen pixels into the rotated canvas space where the marker
        // was drawn, then made relative to the item's point.
        pj.unrotateAndScalePoint((int) event.getX(), (int) event.getY(), offset);
        offset.offset(-itemPoint.x, -itemPoint.y);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        // Items are asked in list order and the first listener that returns true wins. Where
        // markers overlap, the earlier item gets the tap even though it is drawn beneath.
        for (int index = 0; index < itemList.size(); index++) {
            final Item item = itemList.get(index);
            if (isHit(item, event, mapView) && onItemGestureListener.onItemSingleTapUp(index, item)) {
                return true;
            }
        }
        // Reached only when no hit item's listener consumed the tap.
        return super.onSingleTapConfirmed(event, mapView);
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        for (int index = 0; index < itemList.size(); index++) {
            final Item item = itemList.get(index);
            if (isHit(item, event, mapView) && onItemGestureListener.onItemLongPress(index, item)) {
                return true;
            }
        }
        return super.onLongPress(event, mapView);
    }

    private boolean isHit(Item item, MotionEvent event, MapView mapView) {
        final Projection pj = mapView.getProjection();
        // Hits are tested against the marker in the same state it was drawn in, as a focused
        // marker can differ in size.
        final Drawable marker = markerOf(item, focusedItems.contains(item));
        pj.toPixels(item.getPoint(), itemPoint);
        touchOffset(event, itemPoint, pj, touchPoint);
        return marker.getBounds().contains(touchPoint.x, touchPoint.y);
    }

    /**
     * The item's marker, or the default one, in the item's state and bound around its hotspot.
     */
    @NonNull
    private Drawable markerOf(Item item, boolean focused) {
        final int state = focused ? OverlayItem.ITEM_STATE_FOCUSED_MASK : 0;
        Drawable marker = item.getMarker(state);
        if (marker == null) {
            // The default marker is shared by every item without its own marker. Its state and
            // bounds are set again on each use, so they must never be relied on between calls.
            marker = defaultMarker;
            OverlayItem.setState(marker, state);
        }
        final int width = marker.getIntrinsicWidth();
        final int height = marker.getIntrinsicHeight();
        int left = 0;
        int top = 0;
        // A null hotspot counts as bottom centre, osmdroid's default.
        final OverlayItem.HotspotPlace hotspot = item.getMarkerHotspot() != null
                ? item.getMarkerHotspot() : OverlayItem.HotspotPlace.BOTTOM_CENTER;
        switch (hotspot) {
            case CENTER:
                // Integer division rounds towards zero: a 25 px wide marker gives left -12.
                left = -width / 2;
                top = -height / 2;
                break;
            case BOTTOM_CENTER:
                left = -width / 2;
                top = -height;
                break;
            case TOP_CENTER:
                left = -width / 2;
                break;
            case RIGHT_CENTER:
                left = -width;
                top = -height / 2;
                break;
            case LEFT_CENTER:
                top = -height / 2;
                break;
            case UPPER_RIGHT_CORNER:
                left = -width;
                break;
            case LOWER_RIGHT_CORNER:
                left = -width;
                top = -height;
                break;
            case LOWER_LEFT_CORNER:
                top = -height;
                break;
            default:
                // NONE and UPPER_LEFT_CORNER put the point at the marker's top left corner.
                break;
        }
        // Bounds are around the hotspot at 0,0. For example, a 20x30 marker at BOTTOM_CENTER gets
        // (-10, -30, 10, 0), so its bottom middle sits on the point.
        marker.setBounds(left, top, left + width, top + height);
        return marker;
    }

    /**
     * Returning true consumes the gesture; index is the item's position in itemList.
     */
    public interface OnItemGestureListener<T> {
        boolean onItemSingleTapUp(int index, T item);

        boolean onItemLongPress(int index, T item);
    }
}
