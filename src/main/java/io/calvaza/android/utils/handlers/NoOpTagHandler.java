/*
 * Implements Html.TagHandler by ignoring every opening and closing tag, so the output is left
 * unchanged.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class NoOpTagHandler implements Html.TagHandler {
    @Override public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
