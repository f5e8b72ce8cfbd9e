/*
 * A FrameLayout that hosts a MapView loaded asynchronously from a MapViewProvider, plus zoom,
 * locate and tracking buttons whose show and hide animations come from XML attributes. The
 * constructor reads the attributes, inflates the layout and wires the buttons; initWith then
 * cancels any earlier load, shows the loading view and, when the provider emits, attaches the map
 * and applies markers and KML. Until then mapView is MapView.NO_OP, so map calls made earlier do
 * nothing. A load cancelled by detaching is restarted on reattach from the pending fields.
 */
package io.calvaza.android.map;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.calvaza.android.map.listeners.CompositeMapWrapperListener;
import io.calvaza.android.map.listeners.TogglingLocateButtonMapListener;
import io.calvaza.android.map.models.MapObjects;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.rx.NoOpSubscription;
import io.calvaza.android.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MapWrapperView extends FrameLayout {

    /**
     * Container inside the inflated layout that the MapView attaches to; the constructor throws if
     * the layout has no R.id.map_wrapper.
     */
    private ViewGroup mapWrapper;

    /**
     * Replaced on each successful load; before any map exists, delegating methods do nothing and
     * the queries return false.
     */
    @NonNull private MapView mapView = MapView.NO_OP;

    /**
     * Kept as fields because setListener and TrackMeClickListener use them after construction;
     * either may be null if the layout omits it.
     */
    @Nullable private View trackMeButton;
    @Nullable private View untrackMeButton;

    @Nullable private View loadingView;
    @Nullable private View errorView;

    /**
     * Layout inflated into this view, from the mapLayout attribute or R.layout.view_map_default.
     */
    private int mapLayoutId;

    /**
     * Each button gets its own Animator instance, since one Animator has one target, even though
     * all In animators come from the same attribute.
     */
    private Animator controlsZoomInAnimatorIn;
    private Animator controlsZoomOutAnimatorIn;
    private Animator controlsLocateMeAnimatorIn;
    private Animator controlsTrackMeAnimatorIn;
    private Animator controlsUntrackMeAnimatorIn;

    private Animator controlsZoomInAnimatorOut;
    private Animator controlsZoomOutAnimatorOut;
    private Animator controlsLocateMeAnimatorOut;
    private Animator controlsTrackMeAnimatorOut;
    private Animator controlsUntrackMeAnimatorOut;

    /**
     * Starts false, so the controls count as shown at first and the first toggle hides them.
     */
    private boolean areControlsHidden;

    /**
     * Handle for the current provider load; unsubscribing it stops a map that is still loading
     * from being delivered.
     */
    @NonNull private Subscription subscription = new NoOpSubscription();

    /**
     * Arguments of the load still in progress, so it can be started again when the view is
     * reattached after a detach cancelled it.
     */
    @Nullable private MapObjects pendingMapObjects;
    /**
     * Cleared when the load succeeds or fails, so a non-null value means a load was started and
     * has not finished.
     */
    @Nullable private MapViewProvider pendingMapViewProvider;
    @Nullable private Runnable pendingOnReadyRunnable;

    @NonNull private MapWrapperControlsListener controlsListener = MapWrapperControlsListener.NO_OP;

    public MapWrapperView(Context context) {
        this(context, null);
    }

    public MapWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are pulled before constructView because the layout id and animators it uses are
     * set there.
     */
    public MapWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullAttributes(context, attrs, defStyleAttr);
        constructView(context);
    }

    private void pullAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr lets a theme attribute supply default values; no fallback style resource is
        // given.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MapWrapperView, defStyleAttr, 0);

        mapLayoutId = attributes.getResourceId(R.styleable.MapWrapperView_mapLayout, R.layout.view_map_default);

        controlsZoomInAnimatorIn = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsZoomOutAnimatorIn = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsLocateMeAnimatorIn = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsTrackMeAnimatorIn = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsUntrackMeAnimatorIn = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);

        controlsZoomInAnimatorOut = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);
        controlsZoomOutAnimatorOut = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);
        controlsLocateMeAnimatorOut = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);
        controlsTrackMeAnimatorOut = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);
        controlsUntrackMeAnimatorOut = pullAnimator(attributes, R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);

        // Recycled once all values are read, as TypedArray requires.
        attributes.recycle();
    }

    private Animator pullAnimator(TypedArray attributes, int pullFor, int defaultAnimator) {
        int animatorId = attributes.getResourceId(pullFor, defaultAnimator);
        // Inflating on every call gives a fresh Animator even when two calls pass the same
        // resource id.
        return AnimatorInflater.loadAnimator(getContext(), animatorId);
    }

    private void constructView(Context context) {
        // Inflates with this view as parent, so the layout's views are attached directly.
        inflate(context, mapLayoutId, this);

        mapWrapper = (ViewGroup) findViewById(R.id.map_wrapper);
        if (mapWrapper == null) {
            throw new RuntimeException("MapView layout needs a ViewGroup with map_wrapper as id to work...");
        }

        View zoomInButton = findViewById(R.id.map_zoom_in_button);
        controlsZoomInAnimatorIn.setTarget(zoomInButton);
        controlsZoomInAnimatorOut.setTarget(zoomInButton);
        View zoomOutButton = findViewById(R.id.map_zoom_out_button);
        controlsZoomOutAnimatorIn.setTarget(zoomOutButton);
        controlsZoomOutAnimatorOut.setTarget(zoomOutButton);
        View locateMeButton = findViewById(R.id.map_locate_me_button);
        controlsLocateMeAnimatorIn.setTarget(locateMeButton);
        controlsLocateMeAnimatorOut.setTarget(locateMeButton);
        trackMeButton = findViewById(R.id.map_track_me_button);
        controlsTrackMeAnimatorIn.setTarget(trackMeButton);
        controlsTrackMeAnimatorOut.setTarget(trackMeButton);
        untrackMeButton = findViewById(R.id.map_untrack_me_button);
        controlsUntrackMeAnimatorIn.setTarget(untrackMeButton);
        controlsUntrackMeAnimatorOut.setTarget(untrackMeButton);

        // Zoom buttons are wired in both modes; which location buttons show depends on whether
        // CalvazaMap enables tracking.
        ViewUtils.setOnClickListener(zoomInButton, new ZoomInClickListener());
        ViewUtils.setOnClickListener(zoomOutButton, new ZoomOutClickListener());

        // With tracking, the track and untrack buttons share one listener that swaps them; without
        // it, only locate-me is shown and it just recentres on the user.
        if (CalvazaMap.isTrackingEnabled()) {
            ViewUtils.setVisibility(locateMeButton, GONE);
            ViewUtils.setVisibility(trackMeButton, VISIBLE);
            ViewUtils.setVisibility(untrackMeButton, GONE);
            TrackMeClickListener clickListener = new TrackMeClickListener();
            ViewUtils.setOnClickListener(trackMeButton, clickListener);
            ViewUtils.setOnClickListener(untrackMeButton, clickListener);
        }
        else {
            ViewUtils.setVisibility(locateMeButton, VISIBLE);
            ViewUtils.setVisibility(trackMeButton, GONE);
            ViewUtils.setVisibility(untrackMeButton, GONE);
            ViewUtils.setOnClickListener(locateMeButton, new LocateMeClickListener());
        }

        // Loading and error views are optional; initWith switches them through ViewUtils.
        loadingView = findViewById(R.id.map_loading_view);
        errorView = findViewById(R.id.map_error_view);
    }

    /**
     * Replaces the current MapView with a new instance of provided MapView. The following steps will be performed:
     * <ul>
     * <li>Mark the current MapView to be disposed of</li>
     * <li>Attach the provided instance of MapViewProvider to the view</li>
     * <li>Attach the provided list of markers to the map view</li>
     * </ul>
     */
    public void initWith(@NonNull List<Marker> markers,
                         @NonNull MapViewProvider mapViewProvider,
                         @Nullable final Runnable onReadyRunnable) {
        initWith(MapObjects.Builder.mapObjects().withMarkers(markers).build(), mapViewProvider, onReadyRunnable);
    }

    /**
     * Replaces the current MapView with a new instance of provided MapView. The following steps will be performed:
     * <ul>
     * <li>Mark the current MapView to be disposed of</li>
     * <li>Attach the provided instance of MapViewProvider to the view</li>
     * <li>Attach the provided objects to the map view</li>
     * </ul>
     */

    public void initWith(@NonNull final MapObjects mapObjects,
                         @NonNull MapViewProvider mapViewProvider,
                         @Nullable final Runnable onReadyRunnable) {
        // Cancels any previous load first, so an earlier, slower provider cannot attach its map
        // after this one.
        subscription.unsubscribe();
        // Arguments are recorded before subscribing so onAttachedToWindow can restart this exact
        // load if a detach cancels it.
        pendingMapObjects = mapObjects;
        pendingMapViewProvider = mapViewProvider;
        pendingOnReadyRunnable = onReadyRunnable;
        // Removes the previous map's views; mapView still points to the old instance until the new
        // one arrives.
        mapWrapper.removeAllViews();

        ViewUtils.setVisibility(loadingView, VISIBLE);
        ViewUtils.setVisibility(errorView, GONE);

        // If the provider emits synchronously, these callbacks run inside subscribe, before
        // subscription is assigned.
        subscription = mapViewProvider.get(getContext())
                .subscribe(new Action1<MapView>() {
                    @Override
                    public void call(MapView attachedMapView) {
                        // Clearing the provider marks the load finished, so a later reattach does
                        // not reload; pendingMapObjects stays set but alone does not trigger a
                        // restart.
                        pendingMapViewProvider = null;
                        ViewUtils.setVisibility(loadingView, GONE);

                        mapView = attachedMapView;
                        // The map is attached before markers and KML are set, and onReadyRunnable
                        // runs last, once the map holds its content.
                        mapView.attachTo(MapWrapperView.this, mapWrapper);
                        mapView.setMarkers(mapObjects.getMarkers());
                        mapView.setKml(mapObjects.getKmlUris());
                        if (onReadyRunnable != null) {
                            onReadyRunnable.run();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failure also marks the load finished, so reattaching keeps the error
                        // view instead of retrying.
                        pendingMapViewProvider = null;
                        ViewUtils.setVisibility(loadingView, GONE);
                        ViewUtils.setVisibility(errorView, VISIBLE);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a load that was started, has not finished and whose subscription is now
        // cancelled, which is the state onDetachedFromWindow leaves.
        if (pendingMapViewProvider != null && pendingMapObjects != null && subscription.isUnsubscribed()) {
            initWith(pendingMapObjects, pendingMapViewProvider, pendingOnReadyRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels an in-flight load so no map attaches to a detached view; the pending fields
        // remain for the restart.
        subscription.unsubscribe();
        super.onDetachedFromWindow();
    }

    /**
     * Set a new listener for the Map View
     */
    public void setListener(@NonNull MapWrapperListener listener) {
        if (CalvazaMap.isTrackingEnabled()) {
            // Combines the listener with a TogglingLocateButtonMapListener holding the track and
            // untrack buttons; each call builds a new one.
            listener = CompositeMapWrapperListener.compositeMapWrapperListener(listener, new TogglingLocateButtonMapListener(trackMeButton, untrackMeButton));
        }

        // Goes to whichever mapView is current; with NO_OP the listener is not kept, yet
        // onMapAttached below still fires at once.
        mapView.setListener(listener);
        listener.onMapAttached(this);
    }

    public void setControlsListener(@NonNull MapWrapperControlsListener controlsListener) {
        this.controlsListener = controlsListener;
    }

    public void setFocusOn(String markerName) {
        // Wraps the single name in a one-element list.
        setFocusOn(Collections.singletonList(markerName));
    }

    public void setFocusOn(List<String> markerName) {
        mapView.setFocusOn(markerName);
    }

    public boolean hasMarkerFocused() {
        return mapView.hasMarkerFocused();
    }

    public void clearMarkerFocus() {
        mapView.clearMarkerFocus();
    }

    public void moveTo(String markerName) {
        mapView.moveTo(markerName);
    }

    public void moveTo(List<String> markerNames) {
        mapView.moveTo(markerNames);
    }

    public MapView getMapView() {
        return mapView;
    }

    public void zoomToFit() {
        mapView.zoomToFit();
    }

    public void zoomToFit(final double lat1, final double lng1, final double lat2, final double lng2) {
        mapView.zoomToFit(lat1, lng1, lat2, lng2);
    }

    public void showControls() {
        // The flag guard means repeated calls neither restart the animations nor notify the
        // listener twice.
        if (areControlsHidden) {
            areControlsHidden = false;
            // A new AnimatorSet each time plays the same per-button animators together.
            AnimatorSet controlsAnimator = new AnimatorSet();
            controlsAnimator.playTogether(controlsZoomInAnimatorIn, controlsZoomOutAnimatorIn, controlsLocateMeAnimatorIn, controlsTrackMeAnimatorIn, controlsUntrackMeAnimatorIn);
            controlsAnimator.start();
            controlsListener.onControlsDisplayed();
        }
    }

    public void hideControls() {
        if (!areControlsHidden) {
            areControlsHidden = true;
            AnimatorSet controlsAnimator = new AnimatorSet();
            controlsAnimator.playTogether(controlsZoomInAnimatorOut, controlsZoomOutAnimatorOut, controlsLocateMeAnimatorOut, controlsTrackMeAnimatorOut, controlsUntrackMeAnimatorOut);
            controlsAnimator.start();
            controlsListener.onControlsHidden();
        }
    }

    public void toggleControlsVisibility() {
        if (areControlsHidden) {
            showControls();
        }
        else {
            hideControls();
        }
    }

    public void trackUserLocation(boolean shouldTrackUserLocation) {
        // Toggles only when the current state differs, turning the toggle-only MapView call into a
        // set-to-value one; button visibility is not changed here.
        if (mapView.isTrackingUserLocation() != shouldTrackUserLocation) {
            mapView.toggleUserLocationTracking();
        }
    }

    public boolean isTrackingUserLocation() {
        return mapView.isTrackingUserLocation();
    }

    class TrackMeClickListener implements OnClickListener {

        private TrackMeClickListener() {}

        /**
         * Both tracking buttons share this listener; comparing the clicked view with trackMeButton
         * tells which was pressed, and that one is hidden while the other is shown.
         */
        @Override public void onClick(View v) {
            mapView.toggleUserLocationTracking();
            if (v == trackMeButton) {
                ViewUtils.setVisibility(untrackMeButton, VISIBLE);
                ViewUtils.setVisibility(trackMeButton, GONE);
            }
            else {
                ViewUtils.setVisibility(trackMeButton, VISIBLE);
                ViewUtils.setVisibility(untrackMeButton, GONE);
            }
        }
    }

    class LocateMeClickListener implements OnClickListener {

        private LocateMeClickListener() {}

        @Override public void onClick(View v) {
            mapView.moveToUserLocation();
        }
    }

    class ZoomOutClickListener implements OnClickListener {

        private ZoomOutClickListener() {}

        @Override public void onClick(View v) {
            mapView.zoomOut();
        }
    }

    class ZoomInClickListener implements OnClickListener {

        private ZoomInClickListener() {}

        @Override public void onClick(View v) {
            mapView.zoomIn();
        }
    }
}
