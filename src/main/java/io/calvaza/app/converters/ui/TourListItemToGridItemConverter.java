/*
 * Turns a basic tour into a grid tile for the tour list. The constructor reads the layout
 * geometry, panel color, position, activation and the two text styles from the UI templates once.
 * Every tile built later shares those values, and convert combines them with the tour's id, title
 * and subject.
 */
package io.calvaza.app.converters.ui;

import android.text.SpannableStringBuilder;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaTourTile;
import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.views.textview.IndentationLevel;

public class TourListItemToGridItemConverter implements Converter<BasicTour, CalvazaTile> {

    private final Geometry geometry;
    private final PanelPosition panelPosition;
    private final Integer bannerColor;
    private final TextStyle titleStyle;
    private final TextStyle subjectStyle;
    private final boolean hasPanel;

    /**
     * Template values are read only here, so an existing instance does not see later changes to
     * the templates.
     */
    public TourListItemToGridItemConverter() {
        geometry = CalvazaUi.calvazaUiRetriever()
                .getGeometry("template.mobile2.tours.list.screen.list.geometry");
        panelPosition = PanelPosition.from(CalvazaUi.calvazaUiRetriever().
                getText("template.mobile2.tours.tiles.title.panel.position"));
        bannerColor = CalvazaUi.calvazaUiRetriever()
                .getColor("template.mobile2.tours.tiles.title.panel.color");
        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.tours.tiles.title.panel.title.text.style");
        subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.tours.tiles.title.panel.subject.text.style");
        // The panel is on only when the activation text is exactly "1"; null or any other value
        // turns it off.
        hasPanel = "1".equals(CalvazaUi.calvazaUiRetriever().
                getText("template.mobile2.tours.tiles.title.panel.activation"));
    }

    @Override
    public CalvazaTile convert(final BasicTour item) {
        // Title and then subject are converted from HTML, trimmed and appended, each with its own
        // style and indentation level, giving one styled text.
        final SpannableStringBuilder title = new SpannableStringBuilder();
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(item.getTitle()), titleStyle, IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(item.getSubject()), subjectStyle, IndentationLevel.SUBTITLE);

        // A missing banner color becomes 0, and a disabled panel forces NONE whatever position was
        // configured.
        return CalvazaTourTile.Builder.tourGridItem(item.getId())
                .withTitle(title)
                .withColumnSpan(geometry.getColspan())
                .withRowSpan(geometry.getRowspan())
                .withPanelColor(bannerColor == null ? 0 : bannerColor)
                .withPanelPosition(hasPanel ? panelPosition : PanelPosition.NONE)
                .build();
    }
}
