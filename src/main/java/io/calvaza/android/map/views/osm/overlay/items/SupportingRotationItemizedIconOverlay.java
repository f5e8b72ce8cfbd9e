package io.calvaza.android.map.views.osm.overlay.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import java.util.List;

import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Keeps the markers upright on screen when the map is rotated, and tests touches against the
 * upright markers.
 */
public class SupportingRotationItemizedIconOverlay<Item extends OverlayItem> extends MultipleItemizedIconOverlay<Item> {

    public SupportingRotationItemizedIconOverlay(@NonNull List<Item> items,
                                                 @NonNull OnItemGestureListener<Item> onItemGestureListener,
                                                 @NonNull Context context) {
        super(items, onItemGestureListener, context);
    }

    @Override
    protected void drawMarker(Canvas canvas, Drawable marker, Point point, Projection pj) {
        // Turning back by the map's orientation around the point cancels the canvas rotation.
        canvas.save();
        canvas.rotate(-pj.getOrientation(), point.x, point.y);
        // The base class translates after this rotation, and the rotation pivots on the point, so
        // the point stays where it was.
        super.drawMarker(canvas, marker, point, pj);
        canvas.restore();
    }

    @Override
    protected void touchOffset(MotionEvent event, Point itemPoint, Projection pj, Point offset) {
        // The marker stands upright at the point's screen position.
        pj.rotateAndScalePoint(itemPoint.x, itemPoint.y, offset);
        // offset held the item's screen position; subtracting it from the touch gives the offset
        // in screen pixels, which are the upright marker's own coordinates.
        offset.set((int) event.getX() - offset.x, (int) event.getY() - offset.y);
    }
}
