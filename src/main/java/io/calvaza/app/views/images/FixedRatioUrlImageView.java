/*
 * Keeps the image view's measured size at a fixed ratio by letting the superclass measure first
 * and then deriving one side from the other. The ratio and the anchor come from XML attributes at
 * construction and can be changed later through setRatio, which triggers a new layout pass.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.calvaza.app.R;

/**
 * Image view whose size keeps a fixed ratio, computed from the width or the height depending on the anchor.
 */
public class FixedRatioUrlImageView extends UrlImageView {

  /**
   * Width is derived from the measured height; onMeasure treats any anchor value other than
   * ANCHOR_HORIZONTAL the same way.
   */
  public static final int ANCHOR_VERTICAL = 0;
  public static final int ANCHOR_HORIZONTAL = 1;


  /**
   * Factor applied to the anchored side; 1 gives a square view unless XML or setRatio changes it.
   */
  private float ratio = 1f;
  private int anchor = ANCHOR_VERTICAL;

  public FixedRatioUrlImageView(Context context) {
    this(context, null);
  }

  public FixedRatioUrlImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FixedRatioUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioUrlImageView, defStyleAttr, 0);

    // attribute indexes within R.styleable.FixedRatioUrlImageView
    ratio = styledAttrs.getFloat(1, ratio);
    anchor = styledAttrs.getInt(0, anchor);

    styledAttrs.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (anchor == ANCHOR_HORIZONTAL) {
      // The height follows the width, and the cast truncates: a width of 401 with ratio 0.5 gives
      // a height of 200.
      setMeasuredDimension(getMeasuredWidth(), (int) (ratio * getMeasuredWidth()));
    } else {
      // The width follows the height: a height of 200 with ratio 1.5 gives a width of 300.
      setMeasuredDimension((int) (ratio * getMeasuredHeight()), getMeasuredHeight());
    }
  }

  public void setRatio(float ratio, int anchor) {
    // A new layout is requested only when something changed, so repeating the same values costs no
    // extra measure pass.
    if (this.ratio != ratio || this.anchor != anchor) {
      this.ratio = ratio;
      this.anchor = anchor;
      this.requestLayout();
    }
  }

}
