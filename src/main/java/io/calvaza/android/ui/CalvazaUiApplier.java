/*
 * Applies values looked up by name through a CalvazaUiRetriever onto Android views, with alignment
 * turned into gravity by the given converter. Each setter accepts a null view, and the color,
 * style and font setters leave the view untouched when either the view or the looked-up value is
 * null.
 */
package io.calvaza.android.ui;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.TextStyle;

import org.jetbrains.annotations.Nullable;

public class CalvazaUiApplier {

    @NonNull
    private final Converter<Alignment, Integer> alignmentToGravityConverter;

    @NonNull
    private final CalvazaUiRetriever calvazaUiRetriever;

    public CalvazaUiApplier(@NonNull CalvazaUiRetriever calvazaUiRetriever,
                          @NonNull Converter<Alignment, Integer> alignmentToGravityConverter) {
        this.calvazaUiRetriever = calvazaUiRetriever;
        this.alignmentToGravityConverter = alignmentToGravityConverter;
    }

    /**
     * The color is looked up before the view is checked, so a null view still costs a retriever
     * call.
     */
    public void setBackgroundColor(@Nullable View view, @NonNull String colorName) {
        Integer color = calvazaUiRetriever.getColor(colorName);

        if (color != null && view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setText(@Nullable TextView view, @NonNull String textName) {
        if (view != null) {
            // The text is not checked for null: whatever the retriever returns, including null, is
            // passed to setText.
            view.setText(calvazaUiRetriever.getText(textName));
        }
    }

    public void setTextStyle(@Nullable TextView view, @NonNull String textStyleName) {
        TextStyle textStyle = calvazaUiRetriever.getTextStyle(textStyleName);

        if (textStyle != null && view != null) {
            Integer color = textStyle.getColor();
            if (color != null) {
                view.setTextColor(color);
            }

            // Bold is only ever added to the current typeface; a non-bold style does not remove
            // bold that was set earlier.
            if (textStyle.isBold()) {
                view.setTypeface(view.getTypeface(), Typeface.BOLD);
            }

            // Gravity and all-caps are set on every call, unlike color and bold, which are skipped
            // when the color is null or bold is false.
            view.setGravity(alignmentToGravityConverter.convert(textStyle.getAlignment()));

            view.setAllCaps(textStyle.isUppercase());
        }
    }

    public void setFont(@Nullable TextView view, @NonNull String fontName) {
        Typeface typeface = calvazaUiRetriever.getTypeface(fontName);

        if (typeface != null && view != null) {
            view.setTypeface(typeface);
        }
    }
}
