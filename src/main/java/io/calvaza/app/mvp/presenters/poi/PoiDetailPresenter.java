/*
 * Builds the detail screen for one stop. startPresenting fetches the stop's details, its related
 * items, live translation info and a Firebase screen name in parallel, and fills the view once all
 * four have arrived. The overflow menu button is decided separately, from the bottom menu decider
 * alone. DataWrapper carries the four results into the display callback, and the one subscription
 * is kept so stopPresenting can cancel the fetch.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.LiveServerInfo;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.deciders.BottomMenuDecider;
import io.calvaza.app.mvp.managers.TourConfigurationManager;
import io.calvaza.app.mvp.repository.FirebaseRepository;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.PoiDetailView;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Single;
import rx.Subscription;

public class PoiDetailPresenter {
    @NotNull private final String stopId;
    @NotNull private final PoiDetailView view;
    @NotNull private final PoiRepository poiRepository;
    @NotNull private final RelationRepository relationRepository;
    @NotNull private final FirebaseRepository firebaseRepository;
    @NotNull private final BottomMenuDecider bottomMenuDecider;
    @NotNull private final UnitDescriptor unitDescriptor;
    @NotNull private final Converter<String, String> htmlToRawTextConverter;
    @NotNull private final TourConfigurationManager tourConfigurationManager;

    /**
     * Initialised to a no-op so stopPresenting can unsubscribe even if startPresenting never ran.
     */
    private Subscription subscription = new NoOpSubscription();

    /**
     * Tag that, when present on a stop, keeps its media from being made clickable.
     */
    private static final String kNO_MEDIA_FULLSCREEN = "no_media_fullscreen";

    public PoiDetailPresenter(@NotNull PoiDetailView view, @NotNull PoiRepository poiRepository,
                              @NotNull RelationRepository relationRepository, @NotNull FirebaseRepository firebaseRepository,
                              @NotNull BottomMenuDecider bottomMenuDecider, @NotNull UnitDescriptor unitDescriptor,
                              @NotNull String stopId, @NotNull Converter<String, String> htmlToRawTextConverter,
                              @NotNull TourConfigurationManager tourConfigurationManager) {
        this.view = view;
        this.poiRepository = poiRepository;
        this.relationRepository = relationRepository;
        this.firebaseRepository = firebaseRepository;
        this.bottomMenuDecider = bottomMenuDecider;
        this.unitDescriptor = unitDescriptor;
        this.stopId = stopId;
        this.htmlToRawTextConverter = htmlToRawTextConverter;
        this.tourConfigurationManager = tourConfigurationManager;
    }

    public void startPresenting() {
        loadDetails();
        loadMenu();
    }

    /**
     * Shown when either share or bookmark is offered; with neither, the button stays hidden.
     */
    private void loadMenu() {
        if (bottomMenuDecider.hasShareOption() || bottomMenuDecider.hasBookmarkOption())
            view.displayOverflowMenuButton();
    }

    private void loadDetails() {
        // Single.zip subscribes to all four sources together and calls DataWrapper::new once each
        // has emitted; if any source fails, no part of the screen is filled and the empty error
        // handler drops the error.
        subscription =
                Single.zip(poiRepository.details(stopId),
                           relatedItems(),
                           poiRepository.getLiveTranslateInfo(stopId),
                           firebaseRepository.screenNameForPoi(stopId),
                           DataWrapper::new)
                        .subscribe((dataWrapper) -> {
                            final DetailedPoi detailedPoi = dataWrapper.detailedPoi;
                            view.displayHeader(detailedPoi.getTitle(), detailedPoi.getSubject());
                            view.displayDescription(detailedPoi.getDescription());
                            view.displayAccessibilityButton();
                            view.displayMedias(detailedPoi.getMediaUris());
                            // The first flag is the inverse of the tour's hide setting, so
                            // hidePoiNavigationFooter true gives false; the second flag is always
                            // true, and the last two report whether a next and a previous stop
                            // exist.
                            view.displayBottomBar(!tourConfigurationManager.hidePoiNavigationFooter(unitDescriptor.getTourId()),
                                                  true, detailedPoi.hasNextPoi(), detailedPoi.hasPreviousPoi());
                            if (detailedPoi.getMainAction() != null) {
                                view.displayMainActionButton(detailedPoi.getMainAction());
                            }
                            // The player appears only when the stop has audio; it uses the first
                            // media URI as its image, or none when firstItemOrNull yields null,
                            // and plain-text versions of the HTML title and subject.
                            if (detailedPoi.getAudio() != null) {
                                final AssetUri mediaUri = CollectionUtils.firstItemOrNull(detailedPoi.getMediaUris());
                                view.displayPlayer(PlayerData.Builder.playerData()
                                                            .withTrackId(detailedPoi.getAudio().getAssetId())
                                                            .withTitle(htmlToRawTextConverter.convert(detailedPoi.getTitle()))
                                                            .withSubtitle(htmlToRawTextConverter.convert(detailedPoi.getSubject()))
                                                            .withImageUri(mediaUri == null ? null : mediaUri.getUri())
                                                            .withAudioUri(detailedPoi.getAudio().getUri())
                                                            .build());
                            }
                            final List<RelatedPoiItem> relatedPoiItems = dataWrapper.relatedPoiItems;
                            // Related items are shown only for a non-empty list, which bookmark
                            // units never produce.
                            if (ListUtils.isNotEmpty(relatedPoiItems))
                                view.displayRelatedPois(relatedPoiItems);
                            if (dataWrapper.liveServerInfo != null)
                                view.displayLiveTranslateButton();
                            // Media becomes clickable unless the stop carries the no-fullscreen
                            // tag.
                            if (!dataWrapper.detailedPoi.getTags().contains(kNO_MEDIA_FULLSCREEN))
                                view.enableMediaClick();
                            // Sends the screen name, which DataWrapper has already replaced with
                            // the stop title if it was empty.
                            view.sendFirebaseProperty(dataWrapper.firebaseScreenName);
                        }, (throwable) -> { });
    }

    /**
     * Only tour units look up related items; bookmark and any other unit types get an empty list,
     * so the zip still receives a value for this slot.
     */
    private Single<List<RelatedPoiItem>> relatedItems() {
        switch (unitDescriptor.getType()) {
            case UNIT_TOUR:
                return relationRepository.observeRelatedPoiItem(unitDescriptor.getTourId(), stopId);

            case UNIT_BOOKMARK:
            default:
                return Single.just(Collections.emptyList());
        }
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }

    /*
        Package private data wrapper that help us making parallel data fetch and avoid multiples calls to require single values
     */
    static class DataWrapper {
        @NotNull private final DetailedPoi detailedPoi;
        @NotNull private final List<RelatedPoiItem> relatedPoiItems;
        @Nullable private final LiveServerInfo liveServerInfo;
        @NotNull private final String firebaseScreenName;

        DataWrapper(@NotNull DetailedPoi detailedPoi, @NotNull List<RelatedPoiItem> relatedPoiItems,
                    @Nullable LiveServerInfo liveServerInfo, @NotNull String screenName) {
            this.detailedPoi  = detailedPoi;
            this.relatedPoiItems = relatedPoiItems;
            this.liveServerInfo = liveServerInfo;
            // Falls back to the title when the Firebase screen name is empty; for example, an
            // empty name for a stop titled "Chapel" yields "Chapel".
            this.firebaseScreenName = !StringUtils.isNotEmpty(screenName) ? detailedPoi.getTitle() : screenName;
        }
    }
}
