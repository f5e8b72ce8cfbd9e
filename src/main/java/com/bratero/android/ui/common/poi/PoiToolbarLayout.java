/*
 * Shows route, bookmark and check buttons for one Poi and keeps them in step with the bookmark and
 * check stores. loadWithPoi records the Poi, button size and route type and refreshes all three
 * buttons; until it runs, each refresh returns at once because poi is null. While attached to a
 * window, broadcasts from BookmarkStore and CheckStore re-run the matching refresh, so the
 * selected state follows the store. updateRoute puts the route button into loading, cancels the
 * earlier routing subscription and keeps the new one in subscription, which onDetachedFromWindow
 * also cancels; onRouteError and showRouteDistance end the loading state.
 */
package com.bratero.android.ui.common.poi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bratero.android.ui.common.CompoundButton;

import app.shared.core.data.model.poi.Poi;
import app.shared.core.data.model.route.mapping.RouteMapper;
import app.shared.core.data.util.ImageLoader;
import app.shared.core.data.util.ServiceLocator;
import app.shared.core.data.store.bookmark.BookmarkStore;
import app.shared.core.data.store.check.CheckStore;
import app.shared.core.ui.component.poi.BookmarkClickListener;
import app.shared.core.ui.component.poi.CheckClickListener;
import app.shared.core.ui.component.poi.RealRouteClickListener;
import app.shared.core.ui.component.poi.RouteErrorAction;
import app.shared.core.ui.component.poi.RouteFunctions;
import app.shared.core.ui.component.poi.RouteLoadClickListener;
import app.shared.core.ui.component.poi.RouteSource;
import app.shared.core.ui.component.poi.RouteSuccessAction;
import app.shared.core.ui.component.poi.RouteUpdateAction;
import app.shared.core.ui.component.poi.RouteUpdateErrorAction;
import app.shared.core.support.rx.EmptySubscription;
import app.shared.core.support.broadcast.Broadcasts;
import app.shared.core.support.log.Logger;

import es.bratero.espana.R;

import java.util.Objects;

import localization.runtime.core.globals.AppGlobals;

import o.a0;
import o.c0;
import o.j0;
import o.m0.a.a2;
import o.m0.a.l2;
import o.m0.e.k_2;
import o.w;
import o.z;

public class PoiToolbarLayout extends LinearLayout {

    public static final String TAG = PoiToolbarLayout.class.getSimpleName();

    public final CompoundButton routeButton;
    public final CompoundButton bookmarkButton;
    public final CompoundButton checkButton;

    /**
     * Stays null until loadWithPoi runs; every refresh method returns early while it is null.
     */
    public Poi poi;
    /**
     * Only MINI changes anything: it hides button labels and zeroes their padding in the bookmark
     * and check refreshes.
     */
    public ButtonSize buttonSize = ButtonSize.FULL;

    /**
     * Re-reads the bookmark state whenever a BookmarkStore broadcast arrives; it is registered in
     * onAttachedToWindow.
     */
    public final BroadcastReceiver bookmarkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshBookmarkButton();
        }
    };

    public final BroadcastReceiver checkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCheckButton();
        }
    };

    /**
     * Any value other than REAL takes the location-subscribing branch of refreshRouteButton.
     */
    public RouteType routeType = RouteType.FLYING;
    public OnRouteLoadedListener routeLoadedListener;
    public View.OnClickListener routeClickListener;
    /**
     * Starts as an EmptySubscription so updateRoute and onDetachedFromWindow can call unsubscribe
     * before any routing has run, with no null check.
     */
    public j0 subscription = new EmptySubscription();

    public PoiToolbarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        Logger.log(Logger.Level.DEBUG, TAG, "PoiToolbarLayout", null);

        LayoutInflater.from(context)
            .inflate(R.layout.poi_toolbar, this);

        // Adds 8 dp of padding on all sides. With clipping to padding turned off, children may
        // draw into that padding instead of being cut at its edge.
        int padding = ImageLoader.dp(8);
        setPadding(padding, padding, padding, padding);
        setClipToPadding(false);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        this.routeButton = findViewById(R.id.poi_toolbar_route);
        this.bookmarkButton = findViewById(R.id.poi_toolbar_like);
        this.checkButton = findViewById(R.id.poi_toolbar_check);

    }

    /**
     * Loads the toolbar with the given Poi and button size
     *
     * @param poi        to work with
     * @param size       of toolbar buttons
     * @param routeType  to use
     */
    public void loadWithPoi(Poi poi, ButtonSize size, RouteType routeType) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadWithPoi", null);

        this.poi = poi;
        this.buttonSize = size;
        this.routeType = routeType;

        // Route is refreshed first, then bookmark and check. All three read the fields set just
        // above, so those assignments must come first.
        refreshRouteButton();
        refreshBookmarkButton();
        refreshCheckButton();
    }

    /**
     * Resets the route label, then wires the click action by route type: REAL gets a
     * RealRouteClickListener, and anything else subscribes to the location stream and gets a
     * RouteLoadClickListener. Returns early when there is no Poi.
     */
    private void refreshRouteButton() {
        Logger.log(Logger.Level.DEBUG, TAG, "refreshRouteButton", null);

        if (poi == null) {
            return;
        }

        routeButton.setText(AppGlobals.translator.translate(AppGlobals.translator.keys.keyOf("route.action")));

        if (routeType == RouteType.REAL) {
            routeButton.setOnClickListener(new RealRouteClickListener(this));
        } else {
            a0<Location> locationSignal = ImageLoader.locationStream();

            // Run the lookup in the background and deliver it on the main thread
            z backgroundScheduler = o.q0.a_2.c();
            a0 backgroundSignal;
            if (locationSignal instanceof k_2) {
                backgroundSignal = ((k_2) locationSignal).k(backgroundScheduler);
            } else {
                c0 backgroundSource = new c0(locationSignal, backgroundScheduler);
                backgroundSignal = new a0<>(backgroundSource);
            }

            z mainScheduler = o.k0.b.a_2.a();
            a0 mainSignal;
            if (backgroundSignal instanceof k_2) {
                mainSignal = ((k_2) backgroundSignal).k(mainScheduler);
            } else {
                Objects.requireNonNull(mainScheduler, "scheduler is null");
                a2 mainSource = new a2<>(backgroundSignal.a, mainScheduler);
                mainSignal = new a0<>(mainSource);
            }

            // This subscribes on every non-REAL refresh, with success and error handlers that are
            // given this layout.
            mainSignal.h(new RouteSuccessAction(this), new RouteErrorAction(this));

            routeButton.setOnClickListener(new RouteLoadClickListener(this));
        }
    }

    /**
     * Always logs the error, then puts the route button back to its plain label and out of
     * loading. ImageLoader.showError is called only when showAnnoyingAlert is true.
     */
    public final void onRouteError(Throwable throwable, boolean showAnnoyingAlert) {
        Logger.error(TAG, "onRouteError", throwable);

        routeButton.setText(AppGlobals.translator.translate(AppGlobals.translator.keys.keyOf("route.action")));
        routeButton.setLoading(false);
        if (showAnnoyingAlert) {
            ImageLoader.showError(getContext(), throwable);
        }
    }

    public final void showRouteDistance(long distanceInM) {
        Logger.log(Logger.Level.DEBUG, TAG, "onRouteUpdate " + distanceInM, null);

        String text = AppGlobals.translator.translate(AppGlobals.translator.keys.keyOf("route.distance"));
        // The first %@ in the translated text becomes the distance: with a text of "%@ m" and
        // distanceInM 1200, the button reads "1200 m". An empty translation is set as it is.
        if (!TextUtils.isEmpty(text)) {
            text = text.replaceFirst("%@", "" + distanceInM);
        }
        routeButton.setText(text);
        routeButton.setLoading(false);
    }

    /**
     * Public so bookmarkReceiver can call it. The click listener is rebuilt with the current Poi
     * id each time, so clicks after loading another Poi act on that Poi. The selected state shows
     * whether BookmarkStore contains the id.
     */
    public final void refreshBookmarkButton() {
        Logger.log(Logger.Level.DEBUG, TAG, "refreshBookmarkButton", null);

        if (poi == null) {
            return;
        }

        if (buttonSize == ButtonSize.MINI) {
            // Hide the label w/ zero padding
            bookmarkButton.text.setVisibility(View.GONE);
            bookmarkButton.setPadding(0, 0, 0, 0);
        }

        final String id = poi.id;

        bookmarkButton.setOnClickListener(new BookmarkClickListener(this, id));

        bookmarkButton.setSelected(
            ((BookmarkStore) ServiceLocator.bookmarkStore()).contains(id));
    }

    /**
     * Same pattern as refreshBookmarkButton, with CheckStore.isChecked deciding the selected
     * state.
     */
    public final void refreshCheckButton() {
        Logger.log(Logger.Level.DEBUG, TAG, "refreshCheckButton", null);

        if (poi == null) {
            return;
        }

        if (buttonSize == ButtonSize.MINI) {
            // Hide the label w/ zero padding
            checkButton.text.setVisibility(View.GONE);
            checkButton.setPadding(0, 0, 0, 0);
        }

        final String id = poi.id;

        checkButton.setOnClickListener(new CheckClickListener(this, id));

        checkButton.setSelected(
            ((CheckStore) ServiceLocator.checkStore()).isChecked(id));
    }

    /**
     * Shows loading at once, cancels whatever routing the previous call started, builds the route
     * from the poi field set by loadWithPoi, and keeps the new subscription so the next call or a
     * detach can cancel it. moveCamera is handed through to RouteUpdateAction.
     */
    public final void updateRoute(final boolean moveCamera) {
        Logger.log(Logger.Level.DEBUG, TAG, "updateRoute " + moveCamera, null);

        routeButton.setLoading(true);

        // Cancel any previous routing
        subscription.unsubscribe();

        final a0 locationSignal = ImageLoader.locationStream();

        final a0 routeSignal = new k_2<>(poi).e(RouteSource.INSTANCE);

        // Watch for changes of location and route
        a0 distanceSignal = w.b(w.G(new l2<>(locationSignal.a)), w.G(new l2<>(routeSignal.a)))
            .q(RouteMapper::map)
            .D()
            .l(RouteFunctions.INSTANCE)
            .E();

        // Run the routing in the background and deliver it on the main thread
        z backgroundScheduler = o.q0.a_2.c();
        a0 backgroundSignal;
        if (distanceSignal instanceof k_2) {
            backgroundSignal = ((k_2) distanceSignal).k(backgroundScheduler);
        } else {
            c0 backgroundSource = new c0(distanceSignal, backgroundScheduler);
            backgroundSignal = new a0<>(backgroundSource);
        }

        z mainScheduler = o.k0.b.a_2.a();
        a0 mainSignal;
        if (backgroundSignal instanceof k_2) {
            mainSignal = ((k_2) backgroundSignal).k(mainScheduler);
        } else {
            Objects.requireNonNull(mainScheduler, "scheduler is null");
            a2 mainSource = new a2<>(backgroundSignal.a, mainScheduler);
            mainSignal = new a0<>(mainSource);
        }

        // Stored in subscription, replacing the one cancelled above; RouteUpdateAction and
        // RouteUpdateErrorAction are given this layout.
        subscription = mainSignal.h(new RouteUpdateAction(this, moveCamera),
            new RouteUpdateErrorAction(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Logger.log(Logger.Level.DEBUG, TAG, "onAttachedToWindow", null);

        // Store broadcasts reach this view only while it is attached. Changes made while detached
        // are not shown until the next refresh, since attaching does not refresh the buttons.
        Broadcasts.register(BookmarkStore.ACTION, bookmarkReceiver);
        Broadcasts.register(CheckStore.ACTION, checkReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.log(Logger.Level.DEBUG, TAG, "onDetachedFromWindow", null);

        Broadcasts.manager.d(bookmarkReceiver);
        Broadcasts.manager.d(checkReceiver);

        // Cancels routing started by updateRoute so no result is delivered to a detached view.
        subscription.unsubscribe();
    }

    public void setOnRouteClickListener(final View.OnClickListener listener) {
        Logger.log(Logger.Level.DEBUG, TAG, "setOnRouteClickedListener", null);
        this.routeClickListener = listener;
    }

    public void setOnRouteLoadedListener(final OnRouteLoadedListener listener) {
        Logger.log(Logger.Level.DEBUG, TAG, "setOnRouteClickedListener", null);
        this.routeLoadedListener = listener;
    }

    public void setRouteButtonIcon(int routeButtonIcon) {
        routeButton.setIcon(routeButtonIcon);
    }

    /**
     * Describes the available route types
     */
    public enum RouteType {
        /**
         * Flying route
         */
        FLYING,

        /**
         * Real route
         */
        REAL
    }

    /**
     * MINI hides the bookmark and check labels and removes their padding; FULL leaves the inflated
     * layout as it is.
     */
    public enum ButtonSize {
        MINI,
        FULL
    }

    /**
     * Listener for route update
     */
    public interface OnRouteLoadedListener {
    }
}
