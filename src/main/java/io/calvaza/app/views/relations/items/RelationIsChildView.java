/*
 * Row for IS_CHILD relations: shows a related POI's title and subject in a banner over its image.
 * Both are loaded asynchronously from the relation repository by POI id. The banner is pinned to
 * the top or the bottom from a UI configuration key read at construction. bind follows the same
 * pattern as the authored-by row: it skips when the POI id is unchanged, otherwise it cancels the
 * old subscription and subscribes again. applyConfiguration always sets a square image ratio.
 */
package io.calvaza.app.views.relations.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.android.AndroidLogger;
import io.calvaza.android.ui.converters.StringToColorConverter;
import io.calvaza.android.ui.converters.StringToTextStyleConverter;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.relations.RelatedPoiRecyclerConfiguration;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Subscription;
import rx.functions.Action1;

public class RelationIsChildView extends RelativeLayout implements RelatedPoiView {
    /**
     * Obtained from the injector once for each view instance.
     */
    private final RelationRepository relationRepository = TourRepositoryInjector.relationRepository();
    @NonNull private Subscription subscription = new NoOpSubscription();
    private final TextView bannerView;
    private final FixedRatioUrlImageView imageView;
    /**
     * Parses style strings into TextStyle; both loggers are tagged with this class name.
     */
    private final StringToTextStyleConverter stringToTextStyleConverter = new StringToTextStyleConverter(new StringToColorConverter(new AndroidLogger("RelationIsChildView")), new AndroidLogger("RelationIsChildView"));
    private final TextStyle titleStyle;
    private final TextStyle subjectStyle;
    @Nullable
    private String loadedPoiId;

    public RelationIsChildView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_relation_is_child, this);

        // Title and subject use the same style string, converted once here and reused on every
        // bind.
        titleStyle = stringToTextStyleConverter.convert("bold rgb(255, 255, 255) center");
        subjectStyle = stringToTextStyleConverter.convert("bold rgb(255, 255, 255) center");
        imageView = (FixedRatioUrlImageView) findViewById(R.id.item_imageview);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

        this.bannerView = (TextView) findViewById(R.id.item_textview);
        ((LayoutParams) bannerView.getLayoutParams())
                .addRule((PanelPosition.from(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.pois.tiles.title.panel.position")) == PanelPosition.BOTTOM) ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
    }

    @Override public void bind(@NonNull RelatedPoiItem item) {
        // Skips reloading when a recycled row is rebound with the same POI.
        if (!item.getPoiId().equals(loadedPoiId)) {
            loadedPoiId = item.getPoiId();

            // The old image is cleared before loading so a recycled row doesn't show the previous
            // POI's picture.
            imageView.setImageDrawable(null);
            // Cancelling first keeps a late emission for the old id from overwriting this row.
            subscription.unsubscribe();
            subscription = relationRepository
                    .observeRelatedPoiItem(item.getPoiId())
                    .subscribe(new Action1<PoiListItem>() {
                        @Override public void call(PoiListItem poiListItem) {
                            // Title then subject are appended to one builder, each trimmed from
                            // HTML and given its own style and indentation level, so the banner
                            // shows both in that order.
                            SpannableStringBuilder spannableString = new SpannableStringBuilder();
                            io.calvaza.app.utils.HtmlUtils.appendTo(spannableString, HtmlUtils.htmlToTrimmedSpanned(poiListItem.getTitle()), titleStyle, IndentationLevel.TITLE);
                            io.calvaza.app.utils.HtmlUtils.appendTo(spannableString, HtmlUtils.htmlToTrimmedSpanned(poiListItem.getSubject()), subjectStyle, IndentationLevel.SUBTITLE);
                            bannerView.setText(spannableString);

                            // The image loads after the banner text is set; errors from the stream
                            // are passed to a NoOpAction.
                            imageView.loadAndFit(poiListItem.getImageUrl());
                        }
                    }, new NoOpAction());
        }
    }

    @Override public void applyConfiguration(@NonNull RelatedPoiRecyclerConfiguration configuration) {
        // Sets a 1.0 ratio anchored horizontally for every row, whatever the configuration
        // argument holds; the argument isn't read.
        imageView.setRatio(1.0f, FixedRatioUrlImageView.ANCHOR_HORIZONTAL);
    }

}
