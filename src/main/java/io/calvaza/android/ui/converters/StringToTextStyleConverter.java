/*
 * Parses a free-form text style string in which keywords set flags and alignment and whatever
 * remains is read as a color. convert strips "bold", "italic" and "uppercase" in that order, then
 * any alignment name, trims the rest and passes it to the color converter. A remainder that does
 * not parse makes the whole style null instead of just leaving the color unset.
 */
package io.calvaza.android.ui.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.TextStyle;

public class StringToTextStyleConverter implements Converter<String, TextStyle> {

    public static final String BOLD = "bold";
    public static final String UPPERCASE = "uppercase";
    public static final String ITALIC = "italic";

    @NonNull private final Converter<String, Integer> stringToColorConverter;
    @NonNull private final Logger logger;

    public StringToTextStyleConverter(@NonNull Converter<String, Integer> stringToColorConverter, @NonNull Logger logger) {
        this.stringToColorConverter = stringToColorConverter;
        this.logger = logger;
    }

    @Override public TextStyle convert(String textStyle) {

        if (StringUtils.isEmptyOrNull(textStyle)) {
            logger.debug("Not a valid text style: " + textStyle);
            return null;
        }

        TextStyle.Builder textStyleBuilder = TextStyle.Builder.textStyle();

        // Each step removes every occurrence of its keyword so that none of them reaches the color
        // parser; for example, "bold center rgb(0,0,0)" sets bold and CENTER and leaves
        // "rgb(0,0,0)".
        String trimmedTextStyle = processStyle(processItalic(processWeight(textStyle, textStyleBuilder), textStyleBuilder), textStyleBuilder);
        trimmedTextStyle = processAlignment(trimmedTextStyle, textStyleBuilder);
        trimmedTextStyle = trimmedTextStyle.trim();

        // An empty remainder is allowed and leaves the color unset, so "italic" alone yields an
        // italic, left-aligned style with no color.
        if (StringUtils.isNotEmpty(trimmedTextStyle)) {
            Integer color = stringToColorConverter.convert(trimmedTextStyle);

            if (color == null) {
                logger.debug("Not a valid text style color: " + trimmedTextStyle);
                return null;
            }

            textStyleBuilder.withColor(color);
        }

        return textStyleBuilder.build();
    }

    private String processStyle(String textStyle, TextStyle.Builder textStyleBuilder) {
        if (textStyle.contains(UPPERCASE)) {
            textStyleBuilder.withIsUppercase(true);
            textStyle = textStyle.replace(UPPERCASE, "");
        }
        return textStyle;
    }

    /**
     * Keywords are found by case-sensitive substring search, so "BOLD" stays in the text and later
     * makes the color parse fail.
     */
    private String processWeight(String textStyle, TextStyle.Builder textStyleBuilder) {
        if (textStyle.contains(BOLD)) {
            textStyleBuilder.withIsBold(true);
            textStyle = textStyle.replace(BOLD, "");
        }
        return textStyle;
    }

    private String processItalic(String textStyle, TextStyle.Builder textStyleBuilder) {
        if (textStyle.contains(ITALIC)) {
            textStyleBuilder.withIsItalic(true);
            textStyle = textStyle.replace(ITALIC, "");
        }
        return textStyle;
    }

    private String processAlignment(String textStyle, TextStyle.Builder textStyleBuilder) {
        // Alignments are tried in enum order LEFT, RIGHT, CENTER; when several names appear, the
        // last one matched in that order wins, so "left center" gives CENTER.
        for (Alignment alignment: Alignment.values()) {
            String alignmentName = alignment.name().toLowerCase();
            if (textStyle.contains(alignmentName)) {
                textStyleBuilder.withAlignment(alignment);
                textStyle = textStyle.replace(alignmentName, "");
            }
        }
        return textStyle;
    }


}
