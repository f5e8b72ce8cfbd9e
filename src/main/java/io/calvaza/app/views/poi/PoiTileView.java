/*
 * Draws a point-of-interest tile: an image filling the view, with a text banner across it at the
 * top or bottom depending on a UI setting. bind sets the image ratio. When the id differs from the
 * last bound one, it also clears the image, writes the styled title and subject into the banner,
 * and starts an asynchronous asset lookup by relation to that id and the icon usage. The lookup
 * runs on the io scheduler and delivers on the main thread, where the first asset's global URI is
 * loaded into the image. Only one lookup is kept at a time, since starting a new one unsubscribes
 * the previous one.
 */
package io.calvaza.app.views.poi;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PoiTileView extends RelativeLayout {
    /**
     * Holds the id of the point of interest last bound. bind compares against it to skip repeated
     * work, and relatedAssets reads it as the relation key, so it must be assigned before
     * relatedAssets is called.
     */
    @Nullable private String loadedNodeId;

    @NotNull private final LocaleRepository localeRepository = LocaleRepositoryInjector.localeRepository();
    @NotNull private final AssetRepository assetRepository = CalvazaData.assetRepository();
    @NotNull private final AssetUriResolver assetUriResolver = CalvazaData.assetUriResolver();
    /**
     * Starts as a no-op subscription, so the first bind can call unsubscribe without a null check.
     */
    @NotNull private Subscription subscription = new NoOpSubscription();

    @NotNull private final FixedRatioUrlImageView imageView;
    @NotNull private final TextView bannerView;
    /**
     * Both text styles are read once per tile and reused on every bind.
     */
    @Nullable private final TextStyle titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.title.text.style");
    @Nullable private final TextStyle subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.subject.text.style");

    public PoiTileView(Context context) {
        super(context);

        imageView = createImageView(context);
        bannerView = createBannerView(context);

        addView(imageView);
        addView(bannerView);
    }

    @NonNull private FixedRatioUrlImageView createImageView(Context context) {
        final FixedRatioUrlImageView imageView = new FixedRatioUrlImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The id lets the banner's ALIGN_LEFT and ALIGN_RIGHT rules refer to the image, so the
        // banner spans exactly the image's width.
        imageView.setId(R.id.item_imageview);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        imageView.useDefaultPlaceholder();
        return imageView;
    }

    @NonNull private TextView createBannerView(Context context) {
        LayoutParams bannerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(ALIGN_LEFT, R.id.item_imageview);
        bannerParams.addRule(ALIGN_RIGHT, R.id.item_imageview);
        PanelPosition position = PanelPosition.from(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.pois.tiles.title.panel.position"));
        // Any position other than BOTTOM pins the banner to the top of the tile.
        bannerParams.addRule(position == PanelPosition.BOTTOM ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);

        // The banner's look comes from the Poi_List_Item_Banner style, applied through a themed
        // context, while its background colour comes from a UI setting.
        final TextView bannerView = new TextView(new ContextThemeWrapper(context, R.style.Poi_List_Item_Banner));
        CalvazaUi.calvazaUiApplier().setBackgroundColor(bannerView, "template.mobile2.pois.tiles.title.panel.color");
        bannerView.setLayoutParams(bannerParams);
        return bannerView;
    }

    public void bind(@NotNull BasicPoi poi, @Nullable String iconUsage, float ratio, int anchor) {
        // Binding the same point of interest again only applies the ratio and anchor, so a rebind
        // neither reloads the image nor resets the text, even if icon usage has changed.
        imageView.setRatio(ratio, anchor);
        if(!poi.getId().equals(loadedNodeId)) {
            loadedNodeId = poi.getId();
            imageView.load(null); // Reset eventual previous image
            bannerView.setText(null); // Reset content of banner view

            // Fill title and subject
            SpannableStringBuilder text = new SpannableStringBuilder();
            CharSequence title = HtmlUtils.htmlToTrimmedSpanned(poi.getTitle());
            io.calvaza.app.utils.HtmlUtils.appendTo(text, title, titleStyle, IndentationLevel.TITLE);
            CharSequence subject = HtmlUtils.htmlToTrimmedSpanned(poi.getSubject());
            io.calvaza.app.utils.HtmlUtils.appendTo(text, subject, subjectStyle, IndentationLevel.SUBTITLE);
            bannerView.setText(text);

            // Unsubscribe from potential previous relation subscription
            subscription.unsubscribe();
            // If a different point of interest is bound before this completes, that bind
            // unsubscribes this lookup, so a stale image is not loaded into the reused tile. A
            // failed lookup is swallowed by NoOpAction, leaving the image as the reset above
            // cleared it.
            subscription = relatedAssets(iconUsage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Asset>>() {
                        @Override
                        public void call(List<Asset> assets) {
                            // Only the first asset is used. An empty list makes firstItemOrNull
                            // return null, and that null is passed to the resolver.
                            Uri imageUri = assetUriResolver.resolveUriFor(Usage.GLOBAL, CollectionUtils.firstItemOrNull(assets));
                            imageView.loadAndResize(UriUtils.uriToString(imageUri), 500);
                        }
                    }, new NoOpAction<Throwable>());
        }
    }

    @NotNull
    private Single<List<Asset>> relatedAssets(@Nullable String iconUsage) {
        // With no node id or no icon usage, an empty list is returned, so no database query is
        // made.
        if(StringUtils.isEmptyOrNull(loadedNodeId) || StringUtils.isEmptyOrNull(iconUsage)){
            return Single.just(Collections.<Asset>emptyList());
        } else {
            // The lookup is also keyed by the locale, read at the moment each lookup starts, so a
            // later locale change affects only tiles bound afterwards.
            return assetRepository.assetByRelation(loadedNodeId, iconUsage, localeRepository.getLocale());
        }
    }

}
