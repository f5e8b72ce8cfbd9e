/*
 * Row for IS_AUTHORED_BY relations: shows a person's name, dates and image, loaded asynchronously
 * from the relation repository by POI id. bind remembers the last POI id, so rebinding the same
 * item keeps the content already shown. A new id clears the fields, cancels the previous
 * subscription and subscribes again. The list configuration is ignored.
 */
package io.calvaza.app.views.relations.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.relations.RelatedPoiRecyclerConfiguration;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.textview.UiTextView;

import rx.Subscription;
import rx.functions.Action1;

public class RelationIsAuthoredByView extends RelativeLayout implements RelatedPoiView {

    private final UiTextView nameTextView;
    private final UiTextView datesTextView;
    private final FixedRatioUrlImageView imageView;
    /**
     * Obtained from the injector once for each view instance.
     */
    private final RelationRepository relationRepository = TourRepositoryInjector.relationRepository();

    /**
     * Starts as a NoOpSubscription so the first bind can call unsubscribe without a null check.
     */
    @NonNull private Subscription subscription = new NoOpSubscription();
    @Nullable
    private String loadedPoiId;

    public RelationIsAuthoredByView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_relation_is_authored_by, this);

        // The background color is looked up by this UI configuration key.
        CalvazaUi.calvazaUiApplier().setBackgroundColor(this, "template.mobile2.pois.detail.screen.relation.authoredBy.background.color");
        imageView = (FixedRatioUrlImageView) findViewById(R.id.item_imageview);
        // Image URLs pass through the default URL converter before loading.
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

        this.nameTextView = (UiTextView) findViewById(R.id.item_name_textview);
        this.datesTextView = (UiTextView) findViewById(R.id.item_dates_textview);
    }

    @Override public void bind(@NonNull RelatedPoiItem item) {
        // Recycled holders often rebind the same item; skipping then avoids clearing the fields
        // and reloading.
        if (!item.getPoiId().equals(loadedPoiId)) {
            loadedPoiId = item.getPoiId();

            // Cleared so a recycled row doesn't show the previous person while the new one loads.
            imageView.setImageDrawable(null);
            nameTextView.setText(null);
            datesTextView.setText(null);

            // Cancelling first keeps a late emission for the old id from overwriting the new row.
            subscription.unsubscribe();
            subscription = relationRepository
                    .observePersonItem(item.getPoiId())
                    .subscribe(new Action1<PersonItem>() {
                        @Override public void call(PersonItem personItem) {
                            // Name and dates arrive as HTML and are shown as trimmed spanned text.
                            nameTextView.setText(HtmlUtils.htmlToTrimmedSpanned(personItem.getName()));
                            datesTextView.setText(HtmlUtils.htmlToTrimmedSpanned(personItem.getDates()));
                            imageView.loadAndFit(personItem.getImageUrl());
                        }
                    }, new NoOpAction());
        }
    }

    /**
     * The grid configuration has no effect on this row.
     */
    @Override public void applyConfiguration(@NonNull RelatedPoiRecyclerConfiguration configuration) {
    }
}
