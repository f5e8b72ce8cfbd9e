package io.calvaza.app.views.images;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view fitted to its bounds that zooms with a pinch and pans with a drag while zoomed; a
 * parent pager pages only once the image's edge is reached.
 */
public class TouchImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom over the fitted image: 1 shows the whole image.
     */
    private float zoom = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, this);
        // MATRIX is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Back to the whole image, fitted and centred in the view.
     */
    public void resetZoom() {
        zoom = 1f;
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        // A drawable without an intrinsic size gets the identity matrix. Before layout the view is
        // 0 by 0, and onSizeChanged fits the image again.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below is current for this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger on a zoomed image; a pinch moves the image itself.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(keptInBounds(matrix));
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // The down event is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bounds = imageBounds(getImageMatrix());
        if (bounds == null) {
            return false;
        }
        // A pixel of slack keeps rounding errors from holding the pager at the image's edge.
        return direction < 0 ? bounds.left < -1 : bounds.right > getWidth() + 1;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // The pinch belongs to the image, not to a scrolling parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom is clamped to 1 through 4, and the matrix is scaled by the ratio. For example, zoom
        // 3 with factor 2 gives 4, a scale of 4/3.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
        // zoom is updated only after the ratio above is taken from its old value.
        zoom = newZoom;
        setImageMatrix(keptInBounds(matrix));
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Centres the image on an axis where it is smaller than the view, otherwise leaves no gap at
     * its edges.
     */
    private Matrix keptInBounds(Matrix matrix) {
        RectF bounds = imageBounds(matrix);
        if (bounds != null) {
            matrix.postTranslate(offset(bounds.left, bounds.right, getWidth()), offset(bounds.top, bounds.bottom, getHeight()));
        }
        return matrix;
    }

    private static float offset(float start, float end, int size) {
        // Smaller than the view: centre it. For example, a span of 10 to 70 in a view 100 wide
        // moves by (100 - 60) / 2 - 10 = 10, to 20..80.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            // A gap at the end: move the end to the view's edge.
            return size - end;
        }
        return 0;
    }

    private RectF imageBounds(Matrix matrix) {
        Drawable drawable = getDrawable();
        // No drawable means no bounds; callers then leave the matrix unchanged or report no
        // scroll.
        if (drawable == null) {
            return null;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }
}
