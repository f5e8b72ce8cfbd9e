/*
 * Builds styled multi-line text by appending segments to a SpannableStringBuilder, each tagged
 * with spans for typeface level, bold, alignment and color taken from a TextStyle. Segments are
 * separated by a newline, and all spans cover only the segment's own characters.
 * formatFirstOccurrence splices a CharSequence into a format string without String.format, so the
 * injected text can keep its spans.
 */
package io.calvaza.app.utils;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.app.android.text.style.UiTypefaceSpan;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class HtmlUtils {

    public static SpannableStringBuilder spannableStringFor(@Nullable CharSequence text, @Nullable TextStyle style, @Nullable IndentationLevel indentationLevel){
        return appendTo(new SpannableStringBuilder(), text, style, indentationLevel);
    }

    public static SpannableStringBuilder appendTo(SpannableStringBuilder multiLinesText, @Nullable CharSequence text, @Nullable TextStyle style) {
        return appendTo(multiLinesText, text, style, null);
    }

    public static SpannableStringBuilder appendTo(SpannableStringBuilder multiLinesText, @Nullable CharSequence text, @Nullable TextStyle style, @Nullable IndentationLevel indentationLevel) {

        // A null level falls back to PARAGRAPH, so every appended segment gets a UiTypefaceSpan.
        IndentationLevel indentationLevelNotNull = indentationLevel == null? IndentationLevel.PARAGRAPH:indentationLevel;

        // Null or empty text appends nothing, not even a separator, and the builder is returned
        // unchanged.
        if (text != null && text.length() > 0){

            if(multiLinesText.length() > 0){
                multiLinesText.append("\n");
            }

            // start is taken after the newline, so the spans exclude the separator. For example,
            // appending "Hi" to "Title" gives start 6 and end 8.
            int start = multiLinesText.length();
            int end = start + text.length();

            final boolean uppercase = style != null && style.isUppercase();

            // Locale.ROOT keeps the uppercasing independent of the device language.
            multiLinesText.append((uppercase) ? text.toString().toUpperCase(Locale.ROOT) : text);
            // INCLUSIVE_EXCLUSIVE means text inserted at start joins the span and text inserted at
            // end does not.
            multiLinesText.setSpan(new UiTypefaceSpan(indentationLevelNotNull.jsonKey()), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if(style != null && style.isBold()) {
                multiLinesText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if(style != null){
                // Alignments other than RIGHT, CENTER and LEFT add no alignment span, and the
                // paragraph keeps the view's default.
                switch (style.getAlignment()){
                    case RIGHT:
                        multiLinesText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case CENTER:
                        multiLinesText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case LEFT:
                        multiLinesText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                }
            }

            if(style != null && style.getColor() != null){
                multiLinesText.setSpan(new ForegroundColorSpan(style.getColor()), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return multiLinesText;
    }

    public static CharSequence formatFirstOccurrence(@NonNull String formatString, CharSequence textToInject){
        // A lowercase %s is preferred. %S is searched only when no %s exists. Only the first
        // placeholder is replaced, and other specifiers stay as literal text.
        int placeholderIndex = formatString.indexOf("%s");

        if(placeholderIndex == -1){
            placeholderIndex = formatString.indexOf("%S");
        }

        SpannableStringBuilder modifiableString = new SpannableStringBuilder();
        modifiableString.append(formatString);
        // With no placeholder, the format string is returned as is. Otherwise the two placeholder
        // characters are replaced, so "Go %s now" with "home" gives "Go home now".
        if(placeholderIndex >= 0) {
            modifiableString.replace(placeholderIndex, placeholderIndex + 2, textToInject);
        }

        return modifiableString;
    }
}
