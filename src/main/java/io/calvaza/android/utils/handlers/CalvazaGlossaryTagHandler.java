/*
 * Turns `<glossary id="…">…</glossary>` markup in an Html.fromHtml parse into clickable glossary
 * text. When a tag opens, a zero-width GlossaryTag marker holding the id is placed at the current
 * end of the output. When the tag closes, the editable-to-glossary converter finds that marker,
 * and the marker is swapped for a GlossarySpan that covers everything appended since and reports
 * clicks to the listener. Other tags pass through untouched.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.converters.handlers.EditableToKindConverter;
import io.calvaza.android.utils.converters.handlers.XmlReaderToAttributeConverter;
import io.calvaza.android.utils.handlers.tags.GlossaryTag;
import io.calvaza.android.utils.spans.GlossarySpan;
import io.calvaza.android.utils.spans.OnGlossarySpanClickListener;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.XMLReader;

public class CalvazaGlossaryTagHandler implements Html.TagHandler {

    @NotNull private final Converter<XMLReader, String> xmlReaderToIdAttributeConverter;
    @NotNull private final Converter<Editable, GlossaryTag> editableToGlossaryConverter;
    @NotNull private final OnGlossarySpanClickListener onGlossarySpanClickListener;

    /**
     * Uses the default converters, which read the "id" attribute and find the GlossaryTag marker
     * in the output.
     */
    public CalvazaGlossaryTagHandler(@NotNull final OnGlossarySpanClickListener onGlossarySpanClickListener) {
        this(new XmlReaderToAttributeConverter("id"), new EditableToKindConverter(GlossaryTag.class), onGlossarySpanClickListener);
    }

    public CalvazaGlossaryTagHandler(@NotNull final Converter<XMLReader, String> xmlReaderToIdAttributeConverter,
                                   @NotNull final Converter<Editable, GlossaryTag> editableToGlossaryConverter,
                                   @NotNull final OnGlossarySpanClickListener onGlossarySpanClickListener) {
        this.xmlReaderToIdAttributeConverter = xmlReaderToIdAttributeConverter;
        this.editableToGlossaryConverter = editableToGlossaryConverter;
        this.onGlossarySpanClickListener = onGlossarySpanClickListener;
    }

    /**
     * Tag names match case-insensitively, so GLOSSARY and Glossary are handled too.
     */
    @Override public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if(tag.equalsIgnoreCase("glossary")) {
            if(opening) {
                // The marker goes at the current output length because the glossary text has not
                // been appended yet.
                final int start = output.length();
                final String nodeId = xmlReaderToIdAttributeConverter.convert(xmlReader);
                // With no id, no marker is placed, so the matching close finds nothing to turn
                // into a span.
                if(nodeId != null) {
                    // SPAN_MARK_MARK keeps the zero-length marker at its start while the parser
                    // appends the tag's text after it.
                    output.setSpan(GlossaryTag.Builder.glossaryTag().withNodeId(nodeId).build(), start, start, Spannable.SPAN_MARK_MARK);
                }
            } else {
                final GlossaryTag glossaryTag = editableToGlossaryConverter.convert(output);
                final int spanStart = output.getSpanStart(glossaryTag);
                final int length = output.length();
                // The marker is removed on every close, so it never stays in the result.
                output.removeSpan(glossaryTag);
                // getSpanStart is -1 when the marker is not attached, and start equal to length
                // means the tag wrapped no text; both cases add no span. For example, a marker at
                // 4 with "term" appended gives a span of 4 to 8.
                if(spanStart >= 0 && spanStart != length)  {
                    output.setSpan(new GlossarySpan(onGlossarySpanClickListener, glossaryTag), spanStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
