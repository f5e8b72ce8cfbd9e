/*
 * Edit field whose font, background, text, hint and text style come from theme keys named in its
 * XML attributes.
 */
package io.calvaza.app.views.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;

public class UiEditText extends AppCompatEditText {

    /**
     * Both shorter constructors pass through to the three-argument one, so all setup happens
     * there.
     */
    public UiEditText(final Context context) {
        this(context, null);
    }

    public UiEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiEditText, defStyleAttr, 0);

        // The font is always applied: a missing level attribute reads as 0, which maps to the
        // PARAGRAPH font key.
        final IndentationLevel indentationLevel = IndentationLevel.indentationLevelFor(typedArray.getInt(2, 0));
        CalvazaUi.calvazaUiApplier().setFont(this, indentationLevel.jsonKey());

        // Each optional key below is applied only when its attribute is set. The indexes follow
        // the styleable: 0 is the background, 3 the text, 1 the hint and 4 the text style.
        final String backgroundColorJsonKey = typedArray.getString(0);
        if (backgroundColorJsonKey != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColorJsonKey);
        }

        final String textJsonKey = typedArray.getString(3);
        if (textJsonKey != null) {
            CalvazaUi.calvazaUiApplier().setText(this, textJsonKey);
        }

        final String hintJsonKey = typedArray.getString(1);
        if (hintJsonKey != null) {
            setHint(CalvazaUi.calvazaUiRetriever().getText(hintJsonKey));
        }

        final String textStyleKey = typedArray.getString(4);
        if (textStyleKey != null) {
            UiUtils.applyTextStyle(this, CalvazaUi.calvazaUiRetriever().getTextStyle(textStyleKey));
        }

        // The TypedArray has to be recycled after the last read.
        typedArray.recycle();
    }
}
