/*
 * Runs the tour detail screen: a header, an image pager, a description, an audio player, an action
 * view and a bottom panel that switches between preparing, download, downloading, start and
 * purchase states. onCreate binds the views, wires one composite scroll listener and a pre-draw
 * listener that sizes the pager, then builds the presenter with this activity as its
 * TourDetailView and starts it. The presenter drives the screen through the display methods.
 * Button clicks go to the presenter, the rules engine, the statistics client or the billing
 * manager. A successful purchase returns through onActivityResult.
 */
package io.calvaza.app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.statistics.activities.EventAttributesProvider;
import io.calvaza.android.statistics.activities.WithScreenEvent;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.BillingManagerInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.InAppNodeRepositoryInjector;
import io.calvaza.app.injectors.deciders.SavingTourDeciderInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.managers.VisitedManagerInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.system.StatusBarManagerInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.managers.BillingManager;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.billing.Sku;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.presenters.tour.TourDetailPresenter;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.TourDetailView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.ProgressIndicatorView;
import io.calvaza.app.views.action.UiActionView;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.CompositeOnScrollChangedListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.listeners.scroll.KeepingViewVisibleScrollListener;
import io.calvaza.app.views.listeners.scroll.OrientationConditioningOnScrollChangedListener;
import io.calvaza.app.views.listeners.textview.collapsible.LaunchingReaderCollapsibleTextViewListener;
import io.calvaza.app.views.media.AssetImagePager;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;
import io.calvaza.app.views.textview.collapsible.ShowMoreButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The screen event is tagged with the tour id from the launching intent, which getEventAttributes
 * supplies as the single attribute.
 */
@WithScreenEvent(screenName = "tour:details")
@LockingOrientationLifecycleCallback.LockingOrientation
public class TourDetailActivity extends BaseActivity
	implements EventAttributesProvider, TourDetailView {

	/**
	 * Passed to startIntentSenderForResult for the purchase flow, and matched in onActivityResult;
	 * both uses must keep the same value.
	 */
	private static final int PURCHASE_REQUEST_CODE = 808;

	/**
	 * Read from resources once, when the class initializes. replaceBottomButton uses it as the
	 * translationY that pushes every inactive bottom wrapper down by one bar height.
	 */
	private static final float PANEL_HEIGHT = ApplicationInjector.resources().getDimension(R.dimen.tour_bar_height);

	private final BillingManager billingManager = BillingManagerInjector.billingManager();
	private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter =
		ConverterInjector.playerDataToTrackDataConverter("tour:details");
	/**
	 * Converts the pager's asset uris into the Media list that is sent with media selection
	 * events; both constructor arguments are null.
	 */
	private final Converter<AssetUri, Media> assetUriToMediaConverter = ConverterInjector.assetUriToMediaConverter(null,
		null);
	private final Converter<Long, String> sizeToDownloadLabel = ConverterInjector.sizeToDownloadLabel();
	private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
	/**
	 * Runs showStartingStateRunnable after a delay; onPause removes any pending post.
	 */
	private final Handler handler = new Handler();
	private final View.OnClickListener onDownloadClickListener = new OnDownloadTourClickListener();
	private final View.OnClickListener onPurchaseClickListener = new OnPurchaseTourClickListener();
	private final View.OnClickListener onStartClickListener = new OnStartTourClickListener();
	/**
	 * Holds the bottom-panel transition now running, so the next replaceBottomButton can cancel
	 * it. Starting with an empty set lets the first cancel() run without a null check.
	 */
	@NonNull
	private AnimatorSet animatorSet = new AnimatorSet();
	private ViewGroup header;
	private View headerBackground;
	private AssetImagePager pager;
	private View pagerPlaceHolder;
	private TextView subjectView;
	private TextView titleView;
	private TextView headerTitleView;
	private CollapsibleTextView descriptionView;

	private View nextButton;
	private View previousButton;
	private PlayerView playerView;
	/**
	 * Each detached view is paired with its inline view in a KeepingViewVisibleScrollListener and
	 * gets the same data bound.
	 */
	private PlayerView detachedPlayerView;
	private UiActionView actionView;
	private UiActionView detachedActionView;

	private ScrollView scrollView;
	private ViewTreeObserver.OnScrollChangedListener scrollListener;
	private View startWrapperView;
	private View preparingWrapperView;
	private View downloadWrapperView;
	private View downloadingWrapperView;
	private View startingWrapperView;
	private View purchaseWrapperView;
	private TextView downloadLabelView;
	private TextView purchaseLabelView;
	private ProgressIndicatorView downloadingProgressView;

	private View startLabelView;
	private View startIconView;

	/**
	 * Built in parallel with the pager's items, so the index from pager.getCurrentItem() selects
	 * the matching Media; it stays empty until displayMedias runs.
	 */
	@NonNull
	private List<Media> medias = new ArrayList<>();

	/**
	 * Slides the starting panel to translationY 0 over 250 ms. The start click posts it with a
	 * one-second delay, and onStop pushes the panel back down by its own height.
	 */
	private Runnable showStartingStateRunnable = new Runnable() {
		@Override
		public void run() {
			ObjectAnimator animator =
				ObjectAnimator.ofFloat(startingWrapperView, "translationY", 0);
			animator.setDuration(250);
			animator.start();
		}
	};
	private SwitchCompat saveTourSwitch;
	private TextView saveTourHint;
	private TourDetailPresenter presenter;

	/**
	 * Null until displayPurchaseButton stores one; purchase clicks do nothing while it is null.
	 */
	@Nullable
	private Sku sku;
	/**
	 * Starts as a no-op subscription, so the purchase click can always unsubscribe the previous
	 * request before issuing a new one.
	 */
	@NonNull
	private Subscription purchaseSubscription = new NoOpSubscription();

	@Override
	@NonNull
	public HeaderManager headerManager() {
		// Fetched from the injector on every call; onCreate and the scroll listeners read its
		// configuration (overlay flag, colors) through this method.
		return HeaderManagerInjector.tourDetailHeaderManager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tour_detail);

		header = (ViewGroup) findViewById(R.id.header);
		headerBackground = findViewById(R.id.header_background);
		scrollView = (ScrollView) findViewById(R.id.tour_scroll_view);
		pagerPlaceHolder = findViewById(R.id.tour_pager_placeholder);
		previousButton = findViewById(R.id.tour_pager_previous);
		nextButton = findViewById(R.id.tour_pager_next);
		pager = (AssetImagePager) findViewById(R.id.pager);
		pager.attachIndicator(findViewById(R.id.header_pager_indicator));
		pager.attachNavigationButtons(previousButton, nextButton);
		pager.setOnItemSelectedListener(onPagerItemSelectedListener);
		saveTourHint = (TextView) findViewById(R.id.save_tour_hint);
		saveTourSwitch = (SwitchCompat) findViewById(R.id.tour_save_switch);
		saveTourSwitch.setOnCheckedChangeListener(new OnSaveTourCheckChangeListener());
		// The save switch and its hint start at scale 0 and stay hidden until displaySaveTour
		// animates them to full size.
		ViewUtils.setScale(0, saveTourSwitch, saveTourHint);
		headerTitleView = (TextView) header.findViewById(R.id.header_title);
		titleView = (TextView) findViewById(R.id.tour_title);
		subjectView = (TextView) findViewById(R.id.tour_subject);
		descriptionView = (CollapsibleTextView) findViewById(R.id.tour_description);
		descriptionView.attachTo((ShowMoreButton) findViewById(R.id.tour_description_expand));
		// The reader listener gets the tour id from the intent, the same id used for the
		// presenter, statistics and rules events.
		descriptionView.setListener(new LaunchingReaderCollapsibleTextViewListener(
			AndroidDataSerializer.tourIdFrom(getIntent())));
		playerView = (PlayerView) findViewById(R.id.audio_player);
		detachedPlayerView = (PlayerView) findViewById(R.id.audio_player_detached);
		actionView = (UiActionView) findViewById(R.id.action_view);
		detachedActionView = (UiActionView) findViewById(R.id.action_view_detached);
		preparingWrapperView = findViewById(R.id.tour_preparing_wrapper);
		startingWrapperView = findViewById(R.id.tour_starting_wrapper);
		purchaseWrapperView = findViewById(R.id.tour_purchase_wrapper);
		purchaseLabelView = (TextView) findViewById(R.id.tour_purchase_label);
		downloadWrapperView = findViewById(R.id.tour_download_wrapper);
		downloadLabelView = (TextView) findViewById(R.id.tour_download_label);
		downloadingProgressView = (ProgressIndicatorView) findViewById(R.id.tour_downloading_progress);
		downloadingWrapperView = findViewById(R.id.tour_downloading_wrapper);
		startWrapperView = findViewById(R.id.tour_start_wrapper);
		startLabelView = findViewById(R.id.tour_start_label);
		startIconView = findViewById(R.id.tour_start_icon);

		// Each bottom button takes clicks on both its label and its icon.
		io.calvaza.android.player.video.utils.ViewUtils.setClickListenerSafely(onDownloadClickListener, downloadLabelView,
			findViewById(R.id.tour_download_icon));
		io.calvaza.android.player.video.utils.ViewUtils.setClickListenerSafely(onPurchaseClickListener, purchaseLabelView,
			findViewById(R.id.tour_purchase_icon));
		io.calvaza.android.player.video.utils.ViewUtils.setClickListenerSafely(onStartClickListener, startLabelView, startIconView);

		// Four effects run only in portrait: header alpha, pager indicator fade, header title
		// slide and pager parallax. Two listeners run in every orientation and keep the player and
		// the action view in view through their detached copies.
		scrollListener = CompositeOnScrollChangedListener.compositeOnScrollChangedListener(
			OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener(
				DeviceOrientation.PORTRAIT, new UpdatingHeaderAlphaScrollListener()),
			OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener(
				DeviceOrientation.PORTRAIT, new MovingOutPagerIndicatorScrollListener()),
			OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener(
				DeviceOrientation.PORTRAIT, new MovingInHeaderTitleScrollListener()),
			OrientationConditioningOnScrollChangedListener.orientationConditioningScrollListener(
				DeviceOrientation.PORTRAIT, new TranslatingPagerScrollListener()),
			new KeepingViewVisibleScrollListener(scrollView,
				headerManager().configuration().isOverlay() ? header : null, playerView, detachedPlayerView),
			new KeepingViewVisibleScrollListener(scrollView,
				headerManager().configuration().isOverlay() ? header : null, actionView, detachedActionView) {
				// While the inline player is visible this listener is disabled, so only the player
				// pair is managed; the action view is handled only when no player is shown.
				@Override
				public boolean isEnabled() {
					return super.isEnabled() && playerView.getVisibility() != View.VISIBLE;
				}
			}
		);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
		// On the first pass the pager wrapper still has height 0. It is given a height equal to
		// the scroll view's width, which makes it square (a 1080-wide scroll view gives a
		// 1080-tall pager). A layout is requested, and returning false cancels this draw. On a
		// later pass the detached views are offset below an overlay header and the scroll is reset
		// to the top. The scroll listener is then run once so every effect shows its initial
		// state, and the listener removes itself.
		scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				View pagerWrapper = findViewById(R.id.tour_pager_wrapper);
				if (pagerWrapper != null && pagerWrapper.getHeight() == 0) {
					pagerWrapper.getLayoutParams().height = scrollView.getWidth();
					pagerWrapper.requestLayout();
					return false;
				}
				if (headerManager().configuration().isOverlay()) {
					detachedPlayerView.setTranslationY(header.getBottom());
					detachedActionView.setTranslationY(header.getBottom());
				}
				scrollView.scrollTo(0, 0);
				scrollListener.onScrollChanged();
				scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		// Created only after every view field is bound, because startPresenting can lead to
		// display calls that use those fields.
		presenter = new TourDetailPresenter(this, TourRepositoryInjector.tourRepository(),
			UpdatersInjector.tourAssetManager(), SavingTourDeciderInjector.savingTourDecider(),
			SavedTourRepositoryInjector.savedTourRepository(), ConverterInjector.fetchingTourIdToPoiConverter(),
			InAppNodeRepositoryInjector.inAppNodeRepository(), AndroidDataSerializer.tourIdFrom(getIntent()));
		presenter.startPresenting();

		// When the JS tour configuration asks for it, visited state is cleared each time this
		// screen is created for that tour.
		String tourId = AndroidDataSerializer.tourIdFrom(getIntent());
		if (RulesEngineInjector.jsTourConfiguration().hasResetVisitedStateOnTourExit(tourId)) {
			VisitedManagerInjector.visitedManager().clear();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Triggers a data update for this tour when the screen leaves the foreground.
		UpdatersInjector.dataUpdaters().updateTour(AndroidDataSerializer.tourIdFrom(getIntent()));
		// Undoes the disabling done by the start click, so the button works again when the user
		// returns.
		ViewUtils.setEnabled(true, startWrapperView, startLabelView, startIconView);
		// Drops a pending starting-panel animation so it doesn't fire after the screen is left.
		handler.removeCallbacks(showStartingStateRunnable);
	}

	@Override
	public void onStop() {
		super.onStop();
		startingWrapperView.clearAnimation();
		// Puts the starting panel back at an offset equal to its own height, undoing the
		// runnable's slide to 0.
		startingWrapperView.setTranslationY(startingWrapperView.getHeight());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with startPresenting in onCreate.
		presenter.stopPresenting();
	}

	@Override
	public void displayHeader(String title, String subject) {
		// The header title view gets title and subject joined in one spannable, each with its
		// configured style and indentation. The body title and subject views each get only their
		// own HTML-converted text.
		TextStyle titleStyle = CalvazaUi.calvazaUiRetriever()
			.getTextStyle("template.mobile2.tours.detail.screen.header.title.text.style");
		TextStyle subjectStyle = CalvazaUi.calvazaUiRetriever()
			.getTextStyle("template.mobile2.tours.detail.screen.header.subject.text.style");
		SpannableStringBuilder headerText = new SpannableStringBuilder();

		io.calvaza.app.utils.HtmlUtils.appendTo(headerText, HtmlUtils.htmlToSpanned(title), titleStyle,
			IndentationLevel.TITLE);
		io.calvaza.app.utils.HtmlUtils.appendTo(headerText, HtmlUtils.htmlToSpanned(subject), subjectStyle,
			IndentationLevel.SUBTITLE);

		headerTitleView.setText(headerText);
		titleView.setText(HtmlUtils.htmlToSpanned(title));
		subjectView.setText(HtmlUtils.htmlToSpanned(subject));
	}

	@Override
	public void displayDescription(String description) {
		descriptionView.setText(HtmlUtils.htmlToSpanned(description));
	}

	@Override
	public void displayMedias(List<AssetUri> assetUris) {
		// The placeholder shows only when there are no assets. INVISIBLE hides it but still keeps
		// its space in the layout.
		pagerPlaceHolder.setVisibility(ListUtils.isEmpty(assetUris) ? View.VISIBLE : View.INVISIBLE);
		pager.setMediaUrls(assetUris);
		// Rebuilt alongside the pager so the indexes in selection events line up.
		medias = ListUtils.convertList(assetUris, assetUriToMediaConverter);
	}

	@Override
	public void displayPlayer(PlayerData data) {
		// One TrackData is converted and attached to both the inline and the detached player.
		playerView.setVisibility(View.VISIBLE);
		TrackData trackData = playerDataToTrackDataConverter.convert(data);
		playerView.attachTrackData(trackData);
		detachedPlayerView.attachTrackData(trackData);
	}

	@Override
	public void displayStartButton() {
		replaceBottomButton(startWrapperView);
	}

	@Override
	public void displayDownloadButton(long sizeToDownload) {
		// The label text comes from the size converter, for example a size passed in by the
		// presenter becomes the download button's caption.
		downloadLabelView.setText(sizeToDownloadLabel.convert(sizeToDownload));
		replaceBottomButton(downloadWrapperView);
	}

	@Override
	public void displayPreparingState() {
		replaceBottomButton(preparingWrapperView);
	}

	@Override
	public void displayDownloadingState(long done, long total) {
		// Float division gives the progress fraction: done 30 of total 120 gives 0.25.
		float ratio = done / (float) total;
		downloadingProgressView.setProgressWithAnimation(ratio);
		// The panel switch starts only while the downloading wrapper's translation, truncated to
		// int, equals its own height. Once the wrapper has moved, later progress updates only
		// change the indicator and don't restart the transition.
		if ((int) downloadingWrapperView.getTranslationY() == downloadingWrapperView.getHeight()) {
			replaceBottomButton(downloadingWrapperView);
		}
	}

	@Override
	public void displayDownloadErrorState() {
		// A download error only sends a statistics event tagged with the tour id; nothing on
		// screen changes here.
		CalvazaStatistics.statisticsClient()
			.send(
				Event.Builder.event()
					.withScreenEvent("download_error")
					.withScreenId("tour:details")
					.withEventAttributes(AndroidDataSerializer.tourIdFrom(getIntent()))
					.build()
			);
	}

	@Override
	public void displayPurchaseButton(@NonNull Sku sku) {
		// Kept for the purchase click, which needs the sku identifier.
		this.sku = sku;
		String template = CalvazaUi.calvazaUiRetriever()
			.getText("template.mobile2.tours.start.button.purchase.text.content");
		// When no template is configured the label keeps its layout text. Otherwise the first
		// placeholder in the template is filled with the sku's price.
		if (template != null) {
			purchaseLabelView.setText(io.calvaza.app.utils.HtmlUtils.formatFirstOccurrence(template, sku.getPrice()));
		}
		replaceBottomButton(purchaseWrapperView);
	}

	@Override
	public void displayMainActionButton(@NotNull String text) {
		actionView.setVisibility(View.VISIBLE);
		// Both action views are bound to the same tour id and text; only the inline one is made
		// visible here.
		actionView.bind(AndroidDataSerializer.tourIdFrom(getIntent()), text);
		detachedActionView.bind(AndroidDataSerializer.tourIdFrom(getIntent()), text);
	}

	/**
	 * Hides every one of the five bottom wrappers except the chosen one by animating it to
	 * PANEL_HEIGHT, all together over 250 ms. It then slides the chosen wrapper to 0 over another
	 * 250 ms, so a full switch takes 500 ms. If the chosen view is not one of the five, all five
	 * are hidden before it is shown.
	 */
	private void replaceBottomButton(View visible) {
		List<View> views = Arrays
			.asList(preparingWrapperView, downloadWrapperView, downloadingWrapperView, startWrapperView,
				purchaseWrapperView);

		List<Animator> animators = new ArrayList<>();
		for (View view : views) {
			if (view != visible) {
				animators.add(ObjectAnimator.ofFloat(view, "translationY", PANEL_HEIGHT));
			}
		}

		AnimatorSet hideAnimatorSet = new AnimatorSet().setDuration(250);
		hideAnimatorSet.playTogether(animators);

		Animator showAnimator = ObjectAnimator.ofFloat(visible, "translationY", 0).setDuration(250);

		// Cancelling stops the views at their current translations. Each single-value
		// ObjectAnimator then starts from that current value, so a switch started mid-transition
		// continues without jumping.
		animatorSet.cancel();
		animatorSet = new AnimatorSet();
		animatorSet.playSequentially(hideAnimatorSet, showAnimator);
		animatorSet.start();
	}

	@Override
	public void displaySaveTour(boolean isSaved) {
		// setChecked calls OnSaveTourCheckChangeListener when the state actually changes, so the
		// presenter also receives this value.
		saveTourSwitch.setChecked(isSaved);
		// This local set shadows the field, so replaceBottomButton's cancel never stops the
		// switch's grow-in animation.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
			ObjectAnimator.ofFloat(saveTourSwitch, "scaleX", 1),
			ObjectAnimator.ofFloat(saveTourSwitch, "scaleY", 1),
			ObjectAnimator.ofFloat(saveTourHint, "scaleX", 1),
			ObjectAnimator.ofFloat(saveTourHint, "scaleY", 1)
		);
		animatorSet.setDuration(250);
		animatorSet.start();
	}

	private OnItemSelectedListener<AssetUri> onPagerItemSelectedListener = new OnItemSelectedListener<AssetUri>() {
		@Override
		public void onItemSelected(
			@NonNull View view,
			@NonNull AssetUri assetUri,
			int position) {
			// The selected index comes from pager.getCurrentItem(), not from the position
			// argument, and is used against medias.
			rulesEngine.send(MediaEventFactory.selectMediaEvent(medias, pager.getCurrentItem()));
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for the purchase request reaches the presenter; every other result is
		// ignored here.
		if (requestCode == PURCHASE_REQUEST_CODE && resultCode == RESULT_OK) {
			presenter.onItemPurchased();
		}
	}

	@Override
	@Nullable
	public String[] getEventAttributes() {
		return new String[]{AndroidDataSerializer.tourIdFrom(getIntent())};
	}

	class OnDownloadTourClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The presenter acts first, then a download_begin event with the tour id is sent.
			presenter.onDownloadButtonClick();
			CalvazaStatistics.statisticsClient()
				.send(
					Event.Builder.event()
						.withScreenEvent("download_begin")
						.withScreenId("tour:details")
						.withEventAttributes(AndroidDataSerializer.tourIdFrom(getIntent()))
						.build()
				);
		}
	}

	class OnStartTourClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Disabling the start views blocks repeated taps until onPause re-enables them.
			ViewUtils.setEnabled(false, startWrapperView, startLabelView, startIconView);
			// If the screen is still in the foreground after one second, the starting panel slides
			// in; otherwise onPause has removed the post.
			handler.postDelayed(showStartingStateRunnable, TimeUnit.SECONDS.toMillis(1));
			// The start itself is a rules-engine event carrying the tour id.
			rulesEngine.send(TourEventFactory.startTourEvent(AndroidDataSerializer.tourIdFrom(getIntent())));
			CalvazaStatistics.statisticsClient()
				.send(
					Event.Builder.event()
						.withScreenEvent("tour_begin")
						.withScreenId("tour:details")
						.withEventAttributes(AndroidDataSerializer.tourIdFrom(getIntent()))
						.build()
				);
		}
	}

	class OnPurchaseTourClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (sku != null) {
				// Dropping the previous request first keeps only one purchase request subscribed
				// at a time.
				purchaseSubscription.unsubscribe();
				purchaseSubscription = billingManager.purchaseSku(sku.getIdentifier())
					.subscribe(new Action1<PendingIntent>() {

						@Override
						public void call(PendingIntent pendingIntent) {
							try {
								// The billing intent is launched with PURCHASE_REQUEST_CODE so its
								// result reaches onActivityResult. If sending fails, the exception
								// is swallowed and no result arrives.
								startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE,
									null, 0, 0, 0);
							} catch (IntentSender.SendIntentException e) {
								//Ignore
							}
						}

					});
			}
		}
	}

	/**
	 * Gives the pager a parallax as the page scrolls. The scroll fraction is taken over a range
	 * from 0 to the pager height minus the header height.
	 */
	class TranslatingPagerScrollListener implements ViewTreeObserver.OnScrollChangedListener {

		@Override
		public void onScrollChanged() {
			float alpha =
				AnimUtils.percentageFor(scrollView.getScrollY(), 0, pager.getHeight() - header.getHeight());

			// With a 0.5 fraction and an 800-tall pager, the pager moves 400 × 0.5 = 200. The
			// placeholder and arrows move 100 and fade to alpha 0.5.
			float translation = pager.getHeight() * alpha / 2f;
			pager.setTranslationY(translation);
			ViewUtils.setTranslateY(translation / 2.0f, pagerPlaceHolder, previousButton, nextButton);
			ViewUtils.setAlpha(1.0f - alpha, pagerPlaceHolder, previousButton, nextButton);
		}

	}

	/**
	 * Fades in the header background as the content scrolls under it. The fraction is taken
	 * between the scroll where the pager's bottom meets the header (status bar included) and the
	 * scroll where the title's top does.
	 */
	class UpdatingHeaderAlphaScrollListener implements ViewTreeObserver.OnScrollChangedListener {

		@Override
		public void onScrollChanged() {
			float alpha = AnimUtils.percentageFor(scrollView.getScrollY(),
				pager.getHeight() - header.getHeight() - StatusBarManagerInjector.statusBarManager().getHeight(),
				titleView.getTop() - header.getHeight() - StatusBarManagerInjector.statusBarManager().getHeight());
			// The same fraction sets the alpha of the configured header and status bar colors, and
			// of the separate header background view.
			int color = AnimUtils.alphaOn(alpha, headerManager().configuration().backgroundColor());
			header.setBackgroundColor(color);
			headerBackground.setAlpha(alpha);

			int statusBarColor = AnimUtils.alphaOn(alpha, headerManager().configuration().statusBarColor());
			StatusBarManagerInjector.statusBarManager().setColor(TourDetailActivity.this, statusBarColor);
		}

	}

	/**
	 * Slides the header title in or out once the subject view passes under the header and status
	 * bar.
	 */
	class MovingInHeaderTitleScrollListener implements ViewTreeObserver.OnScrollChangedListener {

		/**
		 * Tracks which state was last animated, so each scroll event past the threshold doesn't
		 * restart the same animation.
		 */
		boolean isDisplayed = false;
		private boolean hasBeenInitialized;

		@Override
		public void onScrollChanged() {
			// Done on the first call rather than at construction, because scroll callbacks come
			// after layout, when headerTitleView's height is known for the hidden offset.
			if (!hasBeenInitialized) {
				hasBeenInitialized = true;
				headerTitleView.setAlpha(0);
				headerTitleView.setTranslationY(-headerTitleView.getHeight());
			}
			// show the header title once the subject has scrolled under the header
			if (scrollView.getScrollY() >= subjectView.getBottom() - header.getHeight() - StatusBarManagerInjector.statusBarManager().getHeight()) {
				if (!isDisplayed) {
					isDisplayed = true;
					headerTitleView.animate()
						.alpha(1f)
						.translationY(0)
						.setDuration(250)
						.start();
				}
			} else {
				if (isDisplayed) {
					isDisplayed = false;
					headerTitleView.animate()
						.alpha(0f)
						.translationY(-headerTitleView.getHeight())
						.setDuration(250)
						.start();
				}
			}
		}
	}

	/**
	 * Ties the pager indicator's alpha to the scroll, using a range that runs from pager height
	 * minus header height back to 0.
	 */
	class MovingOutPagerIndicatorScrollListener implements ViewTreeObserver.OnScrollChangedListener {

		/**
		 * The initializer runs when onCreate builds this listener, after setContentView, so the
		 * lookup finds the indicator.
		 */
		private final View pagerIndicator = findViewById(R.id.header_pager_indicator);

		@Override
		public void onScrollChanged() {
			float alpha =
				AnimUtils.percentageFor(scrollView.getScrollY(), pager.getHeight() - header.getHeight(), 0);
			pagerIndicator.setAlpha(alpha);
		}

	}

	/**
	 * Forwards every check change to the presenter, including changes made by setChecked in
	 * displaySaveTour.
	 */
	class OnSaveTourCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			presenter.onSavingTourStateChanged(isChecked);
		}
	}
}
