/*
 * Passes each Html.TagHandler call on to a list of handlers, so one handler slot can serve several
 * handlers. Each tag event goes to every handler in the order they were passed.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.XMLReader;

public class CompositeTagHandler implements Html.TagHandler {

    private final @NotNull List<Html.TagHandler> handlers;

    private CompositeTagHandler(@NotNull final List<Html.TagHandler> handlers) {
        this.handlers = handlers;
    }

    /**
     * Arrays.asList wraps the varargs array as a fixed-size list. With no arguments the list is
     * empty, so handleTag then does nothing.
     */
    public static Html.TagHandler compositeTagHandler(final Html.TagHandler... listeners) {
        return new CompositeTagHandler(Arrays.asList(listeners));
    }

    @Override public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Every handler writes into the same Editable, so later handlers see any text or spans
        // that earlier ones added.
        for(final Html.TagHandler handler : handlers) {
            handler.handleTag(opening, tag, output, xmlReader);
        }
    }
}
