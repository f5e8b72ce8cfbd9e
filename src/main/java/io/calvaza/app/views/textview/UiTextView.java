/*
 * Text view that always applies a theme font, and optionally a background, text and text style,
 * from theme keys named in its XML attributes. Its setup mirrors the edit field's but has no hint
 * attribute.
 */
package io.calvaza.app.views.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;

public class UiTextView extends AppCompatTextView {

    public UiTextView(final Context context) {
        this(context, null);
    }

    public UiTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiTextView, defStyleAttr, 0);

        // An unset level reads as 0, so text without the attribute gets the PARAGRAPH font.
        final IndentationLevel indentationLevel = IndentationLevel.indentationLevelFor(typedArray.getInt(2, 0));
        CalvazaUi.calvazaUiApplier().setFont(this, indentationLevel.jsonKey());

        final String backgroundColorJsonKey = typedArray.getString(0);
        if (backgroundColorJsonKey != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColorJsonKey);
        }

        // Attributes are read by styleable index: 0 is the background key, 3 the text key and 4
        // the text style key. Each one is skipped when its value is null.
        final String textJsonKey = typedArray.getString(3);
        if (textJsonKey != null) {
            CalvazaUi.calvazaUiApplier().setText(this, textJsonKey);
        }

        final String textStyleKey = typedArray.getString(4);
        if (textStyleKey != null) {
            UiUtils.applyTextStyle(this, CalvazaUi.calvazaUiRetriever().getTextStyle(textStyleKey));
        }

        typedArray.recycle();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }
}
