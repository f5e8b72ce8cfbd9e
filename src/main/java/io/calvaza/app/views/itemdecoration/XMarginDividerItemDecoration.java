/*
 * RecyclerView decoration that paints a drawable divider under each visible child. The divider is
 * inset horizontally by a fixed margin within the parent's padding, and its height is the
 * drawable's intrinsic height.
 */
package io.calvaza.app.views.itemdecoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class XMarginDividerItemDecoration extends RecyclerView.ItemDecoration {

  @NonNull
  private Drawable divider;
  private final int spacing;

  /**
   * The margin becomes the horizontal inset applied on both sides of every divider.
   */
  public static RecyclerView.ItemDecoration xMarginDividerItemDecoration(@NonNull Drawable divider, int margin) {
    return new XMarginDividerItemDecoration(divider, margin);
  }

  private XMarginDividerItemDecoration(@NonNull Drawable divider, int spacing) {
    this.divider = divider;
    this.spacing = spacing;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // The divider spans the parent width inside its padding, inset on each side by the spacing
    // value.
    int left = parent.getPaddingLeft() + spacing;
    // With padding of 16 on each side, a spacing of 8 and a parent width of 400, the divider runs
    // from x=24 to x=376.
    int right = parent.getWidth() - parent.getPaddingRight() - spacing;
    final int childCount = parent.getChildCount();
    // Only attached children are visited, so dividers are drawn just for items that are currently
    // laid out, including the last one.
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // The divider starts just below the child's bottom margin. No item offsets are added, so it
      // occupies space the layout already gives.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + divider.getIntrinsicHeight();

      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }
}
