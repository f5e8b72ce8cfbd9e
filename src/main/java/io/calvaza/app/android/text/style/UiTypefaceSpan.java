package io.calvaza.app.android.text.style;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import io.calvaza.android.ui.CalvazaUi;

/**
 * Draws the spanned text with the typeface the UI template names under the given font key. The
 * typeface is looked up once, at construction; when the template gives none, the text keeps the
 * typeface it has.
 */
public class UiTypefaceSpan extends MetricAffectingSpan {

    @Nullable
    private final Typeface typeface;

    /**
     * The typeface is read once here, so a template changed later does not reach spans already
     * made.
     */
    public UiTypefaceSpan(@NonNull String fontKey) {
        this.typeface = CalvazaUi.calvazaUiRetriever().getTypeface(fontKey);
    }

    /**
     * Draw and measure apply the same typeface, so the measured width matches the drawn text.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        apply(textPaint);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
        apply(textPaint);
    }

    private void apply(@NonNull Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
