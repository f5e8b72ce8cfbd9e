/*
 * Shows the detail screen for one point of interest, with its header, description, media pager,
 * audio player, action button, related items and bottom bar. onCreate binds every view from the
 * layout, then builds a PoiDetailPresenter from repositories and intent data and starts it; the
 * presenter fills the screen through the display* callbacks of PoiDetailView. User taps are turned
 * into rules-engine events, such as selecting a stop, a bookmark, a media item or a link. A single
 * composite scroll listener on the scroll view fades the header and status bar, slides the title
 * in, moves the pager and its indicator, and keeps the player and action views reachable through
 * their detached copies. The Firebase screen property is sent at most once per activity instance,
 * guarded by isEventSent.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.statistics.activities.EventAttributesProvider;
import io.calvaza.android.statistics.activities.WithScreenEvent;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.fragments.PoiBottomMenuFragment;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.FirebaseRepositoryInjector;
import io.calvaza.app.injectors.deciders.BottomMenuDeciderInjector;
import io.calvaza.app.injectors.firebase.FirebaseManagerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.system.StatusBarManagerInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.presenters.poi.PoiDetailPresenter;
import io.calvaza.app.mvp.views.PoiDetailView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.ViewTreeUtils;
import io.calvaza.app.views.action.UiActionView;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.CompositeOnScrollChangedListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.listeners.SendEventClickListener;
import io.calvaza.app.views.listeners.scroll.KeepingViewVisibleScrollListener;
import io.calvaza.app.views.listeners.scroll.OrientationConditioningOnScrollChangedListener;
import io.calvaza.app.views.listeners.textview.collapsible.LaunchingReaderCollapsibleTextViewListener;
import io.calvaza.app.views.media.AssetImagePager;
import io.calvaza.app.views.relations.RelatedPoiRecyclerView;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;
import io.calvaza.app.views.textview.collapsible.ShowMoreButton;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The screen name here is the same "poi:detail" string passed to the track-data converter. The
 * class implements PoiDetailView so the presenter can call back into it, and
 * EventAttributesProvider to supply getEventAttributes.
 */
@WithScreenEvent(screenName = "poi:detail")
@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiDetailActivity extends BaseActivity implements EventAttributesProvider, PoiDetailView {


    /**
     * Built with the same screen name as the annotation. displayPlayer runs it once and hands the
     * resulting TrackData to both player views.
     */
    private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter;
    private final RulesEngine rulesEngine;

    private PoiDetailPresenter presenter;

    private RelativeLayout accessibilityView;
    private View locatePoiView;
    private View nextPoiView;
    private View previousPoiView;
    private View bottomBar;
    private UiTextView liveTranslateTextView;
    private ViewGroup header;
    private View headerBackground;
    private TextView headerTitleView;
    private View headerRightButton;
    private AssetImagePager pager;
    private View pagerPlaceHolder;
    private View previousButton;
    private View nextButton;
    private TextView titleView;
    private TextView subjectView;
    private CollapsibleTextView descriptionView;
    private PlayerView playerView;
    private PlayerView detachedPlayerView;
    private UrlImageView poiRelatedSeparator;
    private UiActionView actionView;
    private UiActionView detachedActionView;

    private RelatedPoiRecyclerView poiRecyclerView;
    private ScrollView scrollView;

    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private static final int REQUEST_CODE_LIVE_TRANSLATE = 12;
    private Converter<AssetUri, Media> assetUriToMediaConverter;
    /**
     * Rebuilt in displayMedias in the same order as the pager's list, so pager.getCurrentItem()
     * indexes into it. It starts empty rather than null, so a selection event before any media
     * arrive sends an empty list.
     */
    @NonNull
    private List<Media> medias;
    private OnItemSelectedListener<RelatedPoiItem> onRelatedPoiSelectedListener;
    private OnItemSelectedListener<AssetUri> onPagerItemSelectedListener;
    private View liveTranslateView;
    /**
     * Gates sendFirebaseProperty, so a screen name that arrives before the first onResume is not
     * sent.
     */
    private boolean isResume;

    /**
     * Set before each send, so the Firebase screen property goes out at most once per activity
     * instance.
     */
    private boolean isEventSent;
    private String firebaseScreenName;

    public PoiDetailActivity() {
        playerDataToTrackDataConverter = ConverterInjector.playerDataToTrackDataConverter("poi:detail");
        rulesEngine = RulesEngineInjector.rulesEngine();
        medias = new ArrayList<>();
        // Uses the same bookmark test as the locate button in onCreate. The early return makes
        // sure each tap sends exactly one event: the bookmark variant or the list-stop variant.
        onRelatedPoiSelectedListener = (view, item, position) -> {
            if (AndroidDataSerializer.isBookmarkRelated(getIntent())) {
                rulesEngine.send(StopEventFactory.selectListBookmarkEvent(item.getPoiId()));
                return;
            }
            rulesEngine.send(StopEventFactory.selectListStopEvent(item.getPoiId()));
        };
        onPagerItemSelectedListener = new OnItemSelectedListener<AssetUri>() {
            @Override
            public void onItemSelected(@NonNull View view, @NonNull AssetUri uri, int position) {
                // Ignores the uri and position it is given. It sends the whole medias list plus
                // the pager's current index, so this list must stay aligned with the pager. The
                // listener is only attached by enableMediaClick.
                rulesEngine.send(MediaEventFactory.selectMediaEvent(medias, pager.getCurrentItem()));
            }
        };
    }

    @NonNull
    @Override
    public HeaderManager headerManager() {
        // Its configuration() is read repeatedly: for the overlay check in onCreate and for the
        // header and status-bar colours in the alpha listener.
        return HeaderManagerInjector.poiDetailHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detail);

        // Needs the tour and poi ids from the launching intent, so it is created here rather than
        // in the constructor, where the activity has no intent yet.
        assetUriToMediaConverter = ConverterInjector.assetUriToMediaConverter(AndroidDataSerializer.tourIdFrom(getIntent()), AndroidDataSerializer.poiIdFrom(getIntent()));

        header = (ViewGroup) findViewById(R.id.header);
        headerBackground = findViewById(R.id.header_background);
        headerRightButton = findViewById(R.id.header_right_button);
        // Stays hidden until the presenter calls displayOverflowMenuButton.
        headerRightButton.setVisibility(View.GONE);

        scrollView = (ScrollView) findViewById(R.id.poi_scroll_view);
        pagerPlaceHolder = findViewById(R.id.poi_pager_placeholder);
        previousButton = findViewById(R.id.poi_pager_previous);
        nextButton = findViewById(R.id.poi_pager_next);
        pager = (AssetImagePager) findViewById(R.id.pager);
        // The pager drives the indicator and the previous/next buttons attached to it. The same
        // indicator view is later faded by MovingOutPagerIndicatorScrollListener.
        pager.attachIndicator(findViewById(R.id.header_pager_indicator));
        pager.attachNavigationButtons(previousButton, nextButton);

        headerTitleView = (TextView) header.findViewById(R.id.header_title);
        titleView = (TextView) findViewById(R.id.poi_title);
        subjectView = (TextView) findViewById(R.id.poi_subject);
        descriptionView = (CollapsibleTextView) findViewById(R.id.poi_description);
        // Links the description to its expand button. The listener receives the tour id so it can
        // open the reader for this tour.
        descriptionView.attachTo((ShowMoreButton) findViewById(R.id.poi_description_expand));
        descriptionView.setListener(new LaunchingReaderCollapsibleTextViewListener(AndroidDataSerializer.tourIdFrom(getIntent())));
        playerView = (PlayerView) findViewById(R.id.audio_player);
        detachedPlayerView = (PlayerView) findViewById(R.id.audio_player_detached);
        actionView = (UiActionView) findViewById(R.id.action_view);
        detachedActionView = (UiActionView) findViewById(R.id.action_view_detached);
        poiRecyclerView = (RelatedPoiRecyclerView) findViewById(R.id.poi_related);
        poiRecyclerView.setOnItemSelectedListener(onRelatedPoiSelectedListener);
        poiRelatedSeparator = (UrlImageView) findViewById(R.id.poi_related_separator);

        accessibilityView = (RelativeLayout) findViewById(R.id.poi_description_accessibility);

        // Each of the first four animation listeners is wrapped with DeviceOrientation.PORTRAIT.
        // Both keep-visible listeners receive the header only when the header is an overlay,
        // otherwise null. All six run on every scroll event through this one composite.
        scrollListener = CompositeOnScrollChangedListener.compositeOnScrollChangedListener(
                OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener(DeviceOrientation.PORTRAIT, new UpdatingHeaderAlphaScrollListener()),
                OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener(DeviceOrientation.PORTRAIT, new MovingOutPagerIndicatorScrollListener()),
                OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener(DeviceOrientation.PORTRAIT, new MovingInHeaderTitleScrollListener()),
                OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener(DeviceOrientation.PORTRAIT, new TranslatingPagerScrollListener()),
                new KeepingViewVisibleScrollListener(scrollView, (headerManager().configuration().isOverlay() ? header : null), playerView, detachedPlayerView),
                new KeepingViewVisibleScrollListener(scrollView, (headerManager().configuration().isOverlay() ? header : null), actionView, detachedActionView) {
                    // The detached action view is only kept visible while the player is not shown
                    @Override
                    public boolean isEnabled() {
                        return super.isEnabled() && (PoiDetailActivity.this.playerView.getVisibility() != View.VISIBLE);
                    }
                }
        );
        // Runs once immediately, so the header, title, indicator and pager match the starting
        // scroll position before the user scrolls. This first call also puts the header title into
        // its hidden starting state.
        scrollListener.onScrollChanged();

        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        ViewTreeUtils.applyRatio(scrollView, findViewById(R.id.poi_pager_wrapper));

        // Called again in displayRelatedPois with the same scroll view and listener, just before
        // the related list is filled.
        ViewTreeUtils.keepTopScrollPosition(scrollView, scrollListener);

        // The detached player and action views are only translated against the header when the
        // header overlays the content.
        if (headerManager().configuration().isOverlay()) {
            ViewTreeUtils.translateDetachedView(scrollView, header, detachedPlayerView, detachedActionView);
        }

        bottomBar = findViewById(R.id.poi_bottom_bar);
        locatePoiView = findViewById(R.id.poi_locate);
        previousPoiView = findViewById(R.id.poi_previous);
        nextPoiView = findViewById(R.id.poi_next);

        // These events are built once here, from the poi id in the intent; each click sends the
        // prebuilt event.
        SendEventClickListener.sendEventOnClick(previousPoiView, StopEventFactory.selectPreviousStopEvent(AndroidDataSerializer.poiIdFrom(getIntent())));
        SendEventClickListener.sendEventOnClick(nextPoiView, StopEventFactory.selectNextStopEvent(AndroidDataSerializer.poiIdFrom(getIntent())));

        // A bookmark-related intent locates a bookmark; any other intent locates a stop.
        if (AndroidDataSerializer.isBookmarkRelated(getIntent())) {
            SendEventClickListener.sendEventOnClick(locatePoiView, StopEventFactory.locateBookmarkEvent(AndroidDataSerializer.poiIdFrom(getIntent())));
        } else {
            SendEventClickListener.sendEventOnClick(locatePoiView, StopEventFactory.locateStopEvent(AndroidDataSerializer.poiIdFrom(getIntent())));
        }
        liveTranslateView = findViewById(R.id.inc_live_translate);
        liveTranslateTextView = (UiTextView) findViewById(R.id.inc_live_translate_text);
        // The presenter receives this activity as its view, the repositories, a bottom-menu
        // decider for this poi, the unit descriptor, the poi id, an HTML-to-text converter and the
        // tour deciding manager.
        presenter = new PoiDetailPresenter(this,
                TourRepositoryInjector.poiRepository(),
                TourRepositoryInjector.relationRepository(),
                FirebaseRepositoryInjector.firebaseRepository(),
                BottomMenuDeciderInjector.poiBottomMenuDecider(AndroidDataSerializer.poiIdFrom(getIntent())),
                AndroidDataSerializer.unitDescriptorFrom(getIntent()),
                AndroidDataSerializer.poiIdFrom(getIntent()),
                ConverterInjector.htmlToRawTextConverter(),
                JsComponentInjector.tourDecidingManager());
        // Started last, after every view field is assigned, so any display* callback from the
        // presenter finds its views ready.
        presenter.startPresenting();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;

        if (!isEventSent && StringUtils.isNotEmpty(firebaseScreenName)) {
            isEventSent = true;
            FirebaseManagerInjector.firebaseManager(this).send(this, FirebaseManagerInjector.firebaseProperty().withScreeName(firebaseScreenName).build());
        }
    }

    @Override
    public void sendFirebaseProperty(@NotNull String screenName) {
        // Sends only while the activity is resumed, not already sent and not finishing. The flag
        // is set before sending, so repeated calls are ignored.
        if (isResume && !isEventSent && !isFinishing()) {
            isEventSent = true;
            firebaseScreenName = screenName;
            FirebaseManagerInjector.firebaseManager(this).send(this, FirebaseManagerInjector.firebaseProperty().withScreeName(firebaseScreenName).build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped on every destroy, balancing startPresenting in onCreate.
        presenter.stopPresenting();
    }

    @Override
    public void displayHeader(String title, String subject) {
        // The header shows title and subject combined in one spannable, each with its own template
        // style and indentation level. The body title and subject views get the plain HTML spans
        // separately.
        TextStyle titleTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.header.title.text.style");
        TextStyle subtitleTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.header.subject.text.style");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        io.calvaza.app.utils.HtmlUtils.appendTo(spannableStringBuilder, HtmlUtils.htmlToSpanned(title), titleTextStyle, IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(spannableStringBuilder, HtmlUtils.htmlToSpanned(subject), subtitleTextStyle, IndentationLevel.SUBTITLE);
        headerTitleView.setText(spannableStringBuilder);
        titleView.setText(HtmlUtils.htmlToSpanned(title));
        subjectView.setText(HtmlUtils.htmlToSpanned(subject));
    }

    @Override
    public void displayDescription(String description) {
        descriptionView.setText(HtmlUtils.htmlToSpanned(description));
    }

    @Override
    public void displayMedias(@NonNull List<AssetUri> mediaUris) {
        // The placeholder shows only for an empty list. INVISIBLE, rather than GONE, keeps its
        // layout space when media exist.
        pagerPlaceHolder.setVisibility(ListUtils.isEmpty(mediaUris) ? View.VISIBLE : View.INVISIBLE);
        pager.setMediaUrls(mediaUris);
        // Converted in the same order as the URIs given to the pager, so each index refers to the
        // same item in both.
        medias = ListUtils.convertList(mediaUris, assetUriToMediaConverter);
    }

    @Override
    public void enableMediaClick() {
        pager.setOnItemSelectedListener(onPagerItemSelectedListener);
    }

    @Override
    public void displayPlayer(@NonNull PlayerData playerData) {
        // Only the attached player is made visible here; the detached one just receives the same
        // track. Its visibility also switches off the detached action view through the isEnabled
        // override in onCreate.
        playerView.setVisibility(View.VISIBLE);
        TrackData trackData = playerDataToTrackDataConverter.convert(playerData);
        playerView.attachTrackData(trackData);
        detachedPlayerView.attachTrackData(trackData);
    }

    @Override
    public void displayRelatedPois(@NonNull List<RelatedPoiItem> relatedPois) {
        // Called before the list is filled, which changes the content height, and with the same
        // listener registered in onCreate.
        ViewTreeUtils.keepTopScrollPosition(scrollView, scrollListener);
        poiRecyclerView.initLayoutManageAndSetItems(relatedPois);
        poiRecyclerView.setVisibility(View.VISIBLE);
        poiRelatedSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayBottomBar(boolean visible, boolean haveLocateAction, boolean haveNextAction, boolean havePreviousAction) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The action views are only updated when the bar is shown. Hiding the bar leaves each
        // child's previous visibility as it was.
        if (visible) {
            locatePoiView.setVisibility(haveLocateAction ? View.VISIBLE : View.GONE);
            nextPoiView.setVisibility(haveNextAction ? View.VISIBLE : View.GONE);
            previousPoiView.setVisibility(havePreviousAction ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void displayMainActionButton(@NotNull String actionUrl) {
        actionView.setVisibility(View.VISIBLE);
        // Both action views are bound to the same poi and URL. As with the player, only the
        // attached one is made visible here.
        actionView.bind(AndroidDataSerializer.poiIdFrom(getIntent()), actionUrl);
        detachedActionView.bind(AndroidDataSerializer.poiIdFrom(getIntent()), actionUrl);
    }

    @Override
    public void displayOverflowMenuButton() {
        headerRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOverflowMenuClick() {
        // Opens the poi bottom menu for the tour and poi ids taken from the intent.
        PoiBottomMenuFragment.show(getSupportFragmentManager(), AndroidDataSerializer.tourIdFrom(getIntent()), AndroidDataSerializer.poiIdFrom(getIntent()));
    }

    /*
     * EVENT ATTRIBUTES
     */

    @Override
    @Nullable
    public String[] getEventAttributes() {
        // Always two elements, poi id first and tour id second.
        return new String[]{
                AndroidDataSerializer.poiIdFrom(getIntent()),
                AndroidDataSerializer.tourIdFrom(getIntent())
        };
    }

    @Override
    public void displayAccessibilityButton() {
        // The view is only ever shown here, never hidden. Tours without accessibility keep the
        // layout's initial visibility.
        boolean hasAcc = RulesEngineInjector.jsTourConfiguration().hasAccessibility(AndroidDataSerializer.tourIdFrom(getIntent()));
        if (hasAcc) {
            accessibilityView.setVisibility(View.VISIBLE);
        }
    }

    public void onAccessibilityModeClick(View view) {
        Intent intent = new Intent(this, ReaderActivity.class);
        // Passes the description's current text, including its spans, to the reader.
        AndroidDataSerializer.serializeText(intent, descriptionView.getText());
        startActivity(intent);
    }

    public void onLiveTranslateClicked(@NonNull View view) {
        // Appends the poi id as the id query parameter of the live-translate link and sends it as
        // a link-selection event.
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/livetranslate?id=" + AndroidDataSerializer.poiIdFrom(getIntent())));
    }

    @Override
    public void displayLiveTranslateButton() {
        // Reserves 100dp, converted to pixels for this display, below the scroll content before
        // the live-translate view is shown.
        scrollView.setPadding(0, 0, 0, DimensionUtils.dpToPx(100));
        liveTranslateTextView.setText(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.pois.detail.screen.livetranslate.text.content"));
        liveTranslateView.setVisibility(View.VISIBLE);
    }

    class MovingInHeaderTitleScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        /**
         * Makes the first callback hide the title: alpha 0 and moved up by its own height.
         */
        private boolean hasBeenInitialized;
        boolean isDisplayed = false;

        private MovingInHeaderTitleScrollListener() {}

        @Override
        public void onScrollChanged() {
            if (!hasBeenInitialized) {
                hasBeenInitialized = true;
                headerTitleView.setAlpha(0);
                headerTitleView.setTranslationY(-headerTitleView.getHeight());
            }

            // The threshold is where the subject's bottom passes under the header and status bar.
            // For example, subject bottom 900, header 150 and status bar 60 make the title appear
            // once scrollY is 690 or more.
            if (scrollView.getScrollY() >= (subjectView.getBottom() - header.getHeight() - StatusBarManagerInjector.statusBarManager().getHeight())) {
                // isDisplayed makes the 250ms animation start only when the threshold is crossed,
                // not on every scroll event.
                if (!isDisplayed) {
                    isDisplayed = true;
                    headerTitleView.animate().alpha(1).translationY(0).setDuration(250).start();
                }
            } else {
                if (isDisplayed) {
                    isDisplayed = false;
                    headerTitleView.animate().alpha(0).translationY(-headerTitleView.getWidth()).setDuration(250).start();
                }
            }
        }
    }

    class UpdatingHeaderAlphaScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        private UpdatingHeaderAlphaScrollListener() {}

        @Override
        public void onScrollChanged() {
            // At or above the top, the header is fully transparent.
            int scrollPosition = scrollView.getScrollY();
            float alpha;
            if (scrollPosition <= 0) {
                alpha = 0;
            } else {
                // The alpha comes from the scroll position measured between two bounds, each
                // reduced by the header and status-bar heights: the pager's height and the title's
                // top.
                alpha = AnimUtils.percentageFor(
                        scrollPosition,
                        pager.getHeight() - header.getHeight() - StatusBarManagerInjector.statusBarManager().getHeight(),
                        titleView.getTop() - header.getHeight() - StatusBarManagerInjector.statusBarManager().getHeight()
                );
            }

            // The same alpha drives the header colour, the header background view and the
            // status-bar colour, so all three fade together.
            header.setBackgroundColor(AnimUtils.alphaOn(alpha, headerManager().configuration().backgroundColor()));
            headerBackground.setAlpha(alpha);
            StatusBarManagerInjector.statusBarManager().setColor(PoiDetailActivity.this, AnimUtils.alphaOn(alpha, headerManager().configuration().statusBarColor()));
        }
    }

    class MovingOutPagerIndicatorScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        /**
         * A field initializer that calls findViewById, so this listener can only be created after
         * setContentView, as it is in onCreate.
         */
        private final View pagerIndicator = findViewById(R.id.header_pager_indicator);

        public MovingOutPagerIndicatorScrollListener() {}

        @Override
        public void onScrollChanged() {
            // Uses the same pair of bounds as TranslatingPagerScrollListener, but in reverse
            // order: from pager height less header height down to 0.
            float alpha = AnimUtils.percentageFor(
                    scrollView.getScrollY(),
                    pager.getHeight() - header.getHeight(),
                    0
            );
            pagerIndicator.setAlpha(alpha);
        }
    }

    class TranslatingPagerScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        private TranslatingPagerScrollListener() {}

        @Override
        public void onScrollChanged() {
            float percentage = AnimUtils.percentageFor(
                    scrollView.getScrollY(),
                    0,
                    pager.getHeight() - header.getHeight()
            );
            // Moves the pager by half the scrolled fraction of its height. For example, with a
            // pager of 800 and a percentage of 0.5, the pager moves 200 down.
            float heightScrollPercentage = pager.getHeight() * percentage;
            float translationY = heightScrollPercentage / 2;

            pager.setTranslationY(translationY);
            // The placeholder and navigation buttons move half as far as the pager (100 in the
            // example above), and their alpha falls to 1 minus the percentage (0.5).
            ViewUtils.setTranslateY(translationY / 2, pagerPlaceHolder, previousButton, nextButton);

            ViewUtils.setAlpha((1 - percentage), pagerPlaceHolder, previousButton, nextButton);
        }
    }

}
