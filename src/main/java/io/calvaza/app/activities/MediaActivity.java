package io.calvaza.app.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.presenters.MediaPresenter;
import io.calvaza.app.mvp.views.MediaView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.media.AssetImagePager;
import io.calvaza.app.views.media.providers.DefaultMediaVideoViewProvider;
import io.calvaza.app.views.media.providers.PlaceHolderViewProvider;
import io.calvaza.app.views.media.providers.ZoomableImageMediaViewProvider;

import java.util.ArrayList;
import java.util.List;

import static io.calvaza.app.views.media.providers.CompositeMediaViewProvider.compositeMediaViewProvider;

/**
 * Full screen viewer of the medias the rules engine passes in the intent, opened on the media at
 * the intent's index.
 */
public class MediaActivity extends BaseActivity implements MediaView {

    /**
     * Kept in the pager's order so that a page position gives the title and description.
     */
    @NonNull
    private final List<AssetMedia> medias = new ArrayList<>();

    private AssetImagePager pager;
    private TextView titleView;
    private TextView descriptionView;
    private MediaPresenter presenter;

    @NonNull
    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.mediaHeaderManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        titleView = (TextView) findViewById(R.id.media_title);
        descriptionView = (TextView) findViewById(R.id.media_description);
        pager = (AssetImagePager) findViewById(R.id.media_pager);
        // Images can be zoomed and videos come with their controls here; the placeholder comes
        // last as it takes any asset.
        pager.setMediaViewProvider(compositeMediaViewProvider(
                new ZoomableImageMediaViewProvider(),
                new DefaultMediaVideoViewProvider(),
                new PlaceHolderViewProvider()));
        pager.attachIndicator(findViewById(R.id.header_pager_indicator));
        pager.addOnPageChangeListener(new NoOpPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The texts follow whichever page is selected by swipe.
                displayTexts(position);
            }
        });

        presenter = new MediaPresenter(this,
                TourRepositoryInjector.legacyTourRepository(),
                ListUtils.convertList(AndroidDataSerializer.mediasFrom(getIntent()), ConverterInjector.mediaToAssetMediaConverter()),
                AndroidDataSerializer.indexFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenting stops after the base class has run its own teardown.
        presenter.stopPresenting();
    }

    @Override
    public void displayMedias(List<AssetMedia> medias) {
        // Kept in the pager's order, so a page position also indexes the texts.
        this.medias.clear();
        this.medias.addAll(medias);
        pager.setMediaUrls(ListUtils.convertList(medias, ConverterInjector.assetMediaToAssetUriConverter()));
    }

    @Override
    public void setSelection(final int selectedPosition) {
        // Moves to the media at once without starting it; starting waits for the post below.
        pager.setCurrentMedia(selectedPosition, false);
        // The texts are set here directly rather than through onPageSelected, which a page that is
        // already current need not trigger.
        displayTexts(selectedPosition);
        // The pages are only created on the pager's next layout pass, so the selected media is
        // started once that has run.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentMedia(selectedPosition, true);
            }
        });
    }

    private void displayTexts(int position) {
        // An index outside the list, such as one sent for fewer medias, shows no texts.
        AssetMedia media = position >= 0 && position < medias.size() ? medias.get(position) : null;
        // A media's title and description are shown as HTML; a null from the list check hides both
        // views.
        ViewUtils.setTextAndVisibility(titleView, media == null ? null : HtmlUtils.htmlToSpanned(media.getTitle()));
        ViewUtils.setTextAndVisibility(descriptionView, media == null ? null : HtmlUtils.htmlToSpanned(media.getDescription()));
    }
}
