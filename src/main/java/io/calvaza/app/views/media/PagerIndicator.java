/*
 * Draws one dot per page of the attached pager, plus a selection dot that slides between them as
 * the pager scrolls. onPageScrolled stores the position and offset and redraws; selection and
 * scroll-state events are ignored. onMeasure reads the page count and gives each page a square
 * cell 2 × pageRadius wide. With fewer than two pages the view shrinks to 0×0, and it needs
 * requestLayout to notice a change in the count. Dot images come from template image paths.
 * Without them, inactive dots fall back to white ovals and the active one to a black oval.
 */
package io.calvaza.app.views.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;

/**
 * A view which displays a series of dots indicating which page of the pager is
 * displayed.
 */
public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Drawable defaultDrawable = createDrawable(retrieveDefaultDrawablePath(), Color.WHITE);
    private final Drawable selectedDrawable = createDrawable(retrieveSelectedDrawablePath(), Color.BLACK);
    /**
     * pageRadius is half a cell's width; the 5 dp dots leave a 3 dp gap on each side of a 16 dp
     * cell.
     */
    private final int pageRadius = DimensionUtils.dpToPx(8);
    private final int dotRadius = DimensionUtils.dpToPx(5);
    private final int selectionRadius = DimensionUtils.dpToPx(5);

    private ViewPager pager;
    private int dotCount;
    private int position;
    private float positionOffset;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static String retrieveDefaultDrawablePath() {
        return CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.slideshow.marker.inactive.image");
    }

    private static String retrieveSelectedDrawablePath() {
        return CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.slideshow.marker.active.image");
    }

    /**
     * A null path yields a plain oval in the fallback colour; otherwise the bitmap is decoded from
     * the given file path.
     */
    private Drawable createDrawable(String selectionIndicatorDrawable, int defaultColor) {
        if (selectionIndicatorDrawable == null) {
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(GradientDrawable.OVAL);
            dotDrawable.setColor(defaultColor);
            return dotDrawable;
        } else {
            return new BitmapDrawable(getResources(), selectionIndicatorDrawable);
        }
    }

    void attachPager(View pager) {
        if (pager instanceof ViewPager) {
            // The indicator subscribes to scroll events itself, so AssetImagePager only has to
            // call attachPager.
            this.pager = (ViewPager) pager;
            this.pager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a pager is attached, it must already have an adapter here; getAdapter() is
        // dereferenced without a check.
        dotCount = pager == null ? 0 : pager.getAdapter().getCount();
        if (dotCount < 2) {
            setMeasuredDimension(0, 0);
            return;
        }
        // The measure specs are not consulted. Example: 4 pages with an 8 dp pageRadius give 64 dp
        // by 16 dp.
        setMeasuredDimension(2 * pageRadius * dotCount, 2 * pageRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the dotCount stored by the last measure pass, so drawing stays consistent with the
        // measured size.
        if (dotCount < 2) return;

        for (int i = 0; i < dotCount; i++) {
            defaultDrawable.setBounds(rectForDot(i, dotRadius, 0));
            defaultDrawable.draw(canvas);
        }

        //reverses the offset so the selection indicator shrinks when a page is ending and grows
        //again after the changing page begins
        float offset = positionOffset < 0.5 ? 1 - positionOffset : positionOffset;

        // Example: positionOffset 0.25 gives offset 0.75, so the radius is three quarters of
        // selectionRadius. At 0.5 the dot is half size and sits halfway between two dots. At 0 it
        // is full size on its own dot.
        selectedDrawable.setBounds(rectForDot(position, (int) (offset * selectionRadius), positionOffset));
        selectedDrawable.draw(canvas);
    }

    private Rect rectForDot(int position, int radius, float positionOffset) {
        // Cell i spans 2i to 2(i+1) pageRadius, so its centre is (2i+1) × pageRadius. Example:
        // position 1 with offset 0.5 gives x = 4 × pageRadius, halfway between the centres of dots
        // 1 and 2 (3 and 5 pageRadius).
        int x = (int) ((2 * (position + positionOffset) + 1) * pageRadius);
        return new Rect(x - radius, pageRadius - radius, x + radius, pageRadius + radius);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        // onDraw depends only on these stored values, so a redraw is requested on each scroll
        // step.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
