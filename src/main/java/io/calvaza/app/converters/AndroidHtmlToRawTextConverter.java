/*
 * Turns an HTML string into plain text by handing it unchanged to HtmlUtils.htmlToString, adding
 * no logic of its own.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.HtmlUtils;

public class AndroidHtmlToRawTextConverter implements Converter<String,String> {
    @Override
    public String convert(String htmlValue) {
        return HtmlUtils.htmlToString(htmlValue);
    }
}
