/*
 * RecyclerView decoration that reserves the same fixed gap on all four sides of every item.
 */
package io.calvaza.app.views.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  private final int spacing;

  private SpacingItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  public static RecyclerView.ItemDecoration spacingItemDecoration(int spacing) {
    return new SpacingItemDecoration(spacing);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Because each item gets an inset on every side, neighbours end up twice the spacing apart.
    // With a spacing of 8, adjacent items are 16 apart and the outer edges get 8.
    outRect.left = spacing;
    outRect.right = spacing;
    outRect.top = spacing;
    outRect.bottom = spacing;
  }
}
