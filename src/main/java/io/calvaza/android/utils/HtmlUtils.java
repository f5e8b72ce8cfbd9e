/*
 * htmlToString and htmlToSpanned both go through htmlToTrimmedSpanned, which parses with
 * htmlToRawSpanned and then strips newlines from both ends. joinHtml parses each piece the same
 * way and joins the non-empty ones. Null input gives an empty result.
 */
package io.calvaza.android.utils;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

/**
 * HTML parsing with the custom tag handler configured in CalvazaUtils, plus removal of leading and
 * trailing newlines.
 */
public class HtmlUtils {
    @NonNull
    public static String htmlToString(@Nullable String html) {
        return htmlToSpanned(html).toString().trim();
    }

    @NonNull
    public static Spanned htmlToSpanned(@Nullable String html) {
        return htmlToTrimmedSpanned(html);
    }

    @NonNull
    private static Spanned htmlToRawSpanned(@Nullable String html) {
        if (html == null) {
            return new SpannedString("");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the flags overload is used with flags 0, the legacy mode. The image
            // getter is null in both branches.
            return Html.fromHtml(html, 0, null, CalvazaUtils.htmlCustomTagHandler());
        } else {
            //noinspection deprecation
            return Html.fromHtml(html, null, CalvazaUtils.htmlCustomTagHandler());
        }
    }

    @NonNull
    public static Spanned htmlToTrimmedSpanned(@Nullable String html) {
        Spanned spanned = htmlToRawSpanned(html);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);
        String string = stringBuilder.toString();
        int trimLeading = 0;
        int trimTrailing = 0;
        // Newlines are counted on a plain String copy so the spans in stringBuilder stay intact.
        // Example: "\n\nHi\n" gives trimLeading 2 and trimTrailing 1, leaving "Hi". Only "\n" is
        // removed; spaces stay.
        while (string.length() > 0 && string.startsWith("\n")) {
            string = string.substring(1);
            trimLeading++;
        }
        while (string.length() > 0 && string.endsWith("\n")) {
            string = string.substring(0, string.length() - 1);
            trimTrailing++;
        }
        // The leading delete runs first, so the trailing range is measured on the shortened text;
        // all-newline input is consumed wholly by the first loop.
        stringBuilder.delete(0, trimLeading).delete(stringBuilder.length() - trimTrailing, stringBuilder.length());
        return stringBuilder;
    }

    public static SpannableStringBuilder joinHtml(String... htmlStrings) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String html : htmlStrings) {
            Spanned spanned = htmlToSpanned(html);
            if (spanned.length() > 0) {
                // A newline is added only between non-empty pieces, so null or empty inputs leave
                // no blank lines.
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(spanned);
            }
        }
        return builder;
    }
}
