/*
 * A text view that, when its width is not fixed, shrinks to its widest laid-out line so that
 * wrapped text leaves no spare width at the side.
 */
package com.bratero.android.ui.common;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class TightTextView extends AppCompatTextView {
    public TightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != View.MeasureSpec.EXACTLY) {
            Layout layout = getLayout();
            if (layout != null) {
                int w = 0;
                int lines = layout.getLineCount();
                // Example: lines of 120.3 and 80 px with 8 px compound padding on each side give w
                // = 121 + 16 = 137; a measured width of 200 then triggers a second measure limited
                // to at most 137.
                for (int i = 0; i < lines; i++) {
                    if (layout.getLineWidth(i) > w) {
                        w = (int) Math.ceil(layout.getLineWidth(i));
                    }
                }
                w += getCompoundPaddingLeft() + getCompoundPaddingRight();

                // Remeasure only when the widest line is narrower than the measured width
                if (w < getMeasuredWidth()) {
                    w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);

                    super.onMeasure(w, heightMeasureSpec);
                }
            }
        }
    }
}
