/*
 * Builds a home-screen link tile from a template home entry, copying its spans, image, link, panel
 * settings and a combined styled title. Every style and setting comes from the entry itself; none
 * is read from templates at construction.
 */
package io.calvaza.app.converters.ui;

import android.text.SpannableStringBuilder;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaLinkTile;
import io.calvaza.app.views.textview.IndentationLevel;

public class UiHomeEntryToCalvazaTileConverter implements Converter<HomeEntry, CalvazaTile> {

    @Override
    public CalvazaTile convert(final HomeEntry item) {
        Integer panelColor = item.getPanelColor();

        // Title and then subject, each converted from HTML, trimmed and styled at its own
        // indentation level, go into one text.
        final SpannableStringBuilder title = new SpannableStringBuilder();
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(item.getTitle()), item.getTitleTextStyle(), IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(item.getSubject()), item.getSubjectTextStyle(), IndentationLevel.SUBTITLE);


        // The image path becomes a file URI, a null panel color becomes 0, and a hidden panel
        // forces NONE.
        return CalvazaLinkTile.Builder.linkTile()
                .withColumnSpan(item.getGeometry().getColspan())
                .withRowSpan(item.getGeometry().getRowspan())
                .withImage(UriUtils.pathToFileUri(item.getImageUri()))
                .withLink(item.getLink())
                .withPanelPosition(item.hasPanel() ? item.getPanelPosition() : PanelPosition.NONE)
                .withPanelColor(panelColor == null ? 0 : panelColor)
                .withTitle(title)
                .build();
    }
}
