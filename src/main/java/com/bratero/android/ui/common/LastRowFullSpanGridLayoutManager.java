package com.bratero.android.ui.common;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Two-column grid where an odd last item spans the whole row.
 */
public class LastRowFullSpanGridLayoutManager extends GridLayoutManager {
    public LastRowFullSpanGridLayoutManager(Context context, int spanCount) {
        // The column count is fixed at 2; the spanCount argument is used as the item count in the
        // lookup below.
        super(context, 2);

        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an odd count, the last position takes the full row of 2
                return (spanCount % 2 == 1) && position == (spanCount - 1) ? 2 : 1;
            }
        });
    }
}
