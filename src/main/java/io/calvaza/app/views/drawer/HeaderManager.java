/*
 * Builds an activity's content view and can wrap the page layout in a header-and-drawer container
 * that a HeaderConfiguration styles and wires. contentView is the entry point. With a header,
 * createViewContainer inflates one of two wrapper layouts, chosen by the overlay flag, and runs
 * init steps that each read the configuration to set colours, images, button visibility and click
 * handling, plus the status bar. The page layout then goes into the wrapper's content_frame. The
 * nested listeners either call back into the activity, start NotificationActivity, or send a
 * select-link event to the rules engine and close the drawer.
 */
package io.calvaza.app.views.drawer;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.NotificationActivity;
import io.calvaza.app.android.status.StatusBarManager;
import io.calvaza.app.injectors.firebase.FirebaseManagerInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.system.StatusBarManagerInjector;
import io.calvaza.app.managers.firebase.FirebaseScreenName;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.NoOpOnClickListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.listeners.SendEventClickListener;
import io.calvaza.app.views.menu.CalvazaMenuFooterView;
import io.calvaza.app.views.menu.CalvazaMenuView;

public class HeaderManager {

    /**
     * Every layout and wiring decision below is read from this configuration.
     */
    @NonNull
    private final HeaderConfiguration configuration;

    public HeaderManager(@NonNull HeaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public HeaderConfiguration configuration() {
        return configuration;
    }

    /**
     * The returned view is not attached. The parent is only used for layout parameters, so the
     * caller must set the view as content. With a header, the wrapper is returned and the page
     * sits inside it.
     */
    @NonNull
    public View contentView(@NonNull BaseActivity activity, @LayoutRes int layoutId) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (configuration.withHeader()) {
            View view = createViewContainer(inflater, parent, activity);
            ViewGroup frame = (ViewGroup) view.findViewById(R.id.content_frame);
            // In overlay mode the page goes in at index 0, behind any views the wrapper already
            // placed in content_frame. Otherwise inflate attaches it after them.
            if (configuration().isOverlay()) {
                frame.addView(inflater.inflate(layoutId, frame, false), 0);
            } else {
                inflater.inflate(layoutId, frame);
            }
            return view;
        } else {
            return inflater.inflate(layoutId, parent, false);
        }
    }

    @NonNull
    private View createViewContainer(LayoutInflater inflater, ViewGroup parent, BaseActivity activity) {
        // The init steps rely on the wrapper's ids: header, the buttons, drawer_layout and the
        // menu views. A missing id fails with a NullPointerException.
        View view = inflater.inflate(wrapperLayout(), parent, false);
        initGlobal(view);
        initLeftButton(activity, view);
        initRightButton(activity, view);
        initSearchButton(view);
        initStatusBar(activity, view);
        return view;
    }

    private void initStatusBar(BaseActivity activity, View view) {
        StatusBarManager statusBarManager = StatusBarManagerInjector.statusBarManager();
        if (configuration().withHeader()) {
            if (configuration().isOverlay()) {
                // In overlay mode the header is pushed down by the status bar height so it is not
                // covered. The cast assumes the header's parent is a RelativeLayout.
                View headerView = view.findViewById(R.id.header);
                ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).topMargin = statusBarManager.getHeight();
            }
            // The status bar is touched only when a header is shown.
            statusBarManager.setOverlay(activity, configuration().isOverlay());
            statusBarManager.setColor(activity, configuration().statusBarColor());
        }
    }

    private void initRightButton(BaseActivity activity, View view) {
        UrlImageView headerRightButton = (UrlImageView) view.findViewById(R.id.header_right_button);
        // The icon is loaded even for NONE and then hidden.
        headerRightButton.load(configuration().rightButtonIconUri());
        // The switch has no default. A type not listed here keeps the layout's visibility and gets
        // no listener, and a null type throws a NullPointerException.
        switch (configuration().rightButtonType()) {
            case NONE:
                headerRightButton.setVisibility(View.GONE);
                break;
            case NOTIFICATION:
                headerRightButton.setVisibility(View.VISIBLE);
                headerRightButton.setOnClickListener(new OnNotificationButtonClickListener(activity));
                break;
            case OVERFLOW_MENU:
                headerRightButton.setVisibility(View.VISIBLE);
                headerRightButton.setOnClickListener(new OnOverflowMenuClickListener(activity));
                break;
        }
    }

    private void initSearchButton(View view) {
        UrlImageView headerSearchButton = (UrlImageView) view.findViewById(R.id.header_search_button);
        String searchButtonLink = configuration().searchButtonLink();
        // A null link hides the search button. With a link, a click sends a select-link event for
        // it.
        if (searchButtonLink != null) {
            headerSearchButton.load(configuration().searchButtonIconUri());
            SendEventClickListener.sendEventOnClick(headerSearchButton, AppEventFactory.selectLinkEvent(searchButtonLink));
            headerSearchButton.setVisibility(View.VISIBLE);
        } else {
            headerSearchButton.setVisibility(View.GONE);
        }
    }

    private int wrapperLayout() {
        return configuration().isOverlay() ? R.layout.activity_with_overlay_header : R.layout.activity_with_header;
    }

    private void initGlobal(View view) {
        view.findViewById(R.id.header).setBackgroundColor(configuration().backgroundColor());
        ((UrlImageView) view.findViewById(R.id.header_background)).load(configuration().backgroundUri());
        ((UrlImageView) view.findViewById(R.id.header_logo)).load(configuration().logoUri());
        TextView titleView = (TextView) view.findViewById(R.id.header_title);
        // When there is no right button and no search link, right padding grows by header_height.
        // For example, a total right padding of 16px plus a header_height of 56px gives 72px. The
        // right side starts from getTotalPaddingRight, while the other three sides keep their
        // plain padding.
        if (configuration().rightButtonType() == HeaderConfiguration.RightButtonType.NONE && configuration().searchButtonLink()== null) {
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(),
                    titleView.getTotalPaddingRight() +
                            ApplicationInjector.resources().getDimensionPixelSize(R.dimen.header_height),
                    titleView.getPaddingBottom());
        }
        titleView.setText(configuration().title());
    }

    private void initLeftButton(BaseActivity activity, View view) {
        UrlImageView headerLeftButton = (UrlImageView) view.findViewById(R.id.header_left_button);
        headerLeftButton.load(configuration().leftButtonIconUri());
        final DrawerLayout drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // The drawer is locked closed by default, so it cannot be swiped open. Only the MENU case
        // unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        switch (configuration().leftButtonType()) {
            case NONE:
                headerLeftButton.setVisibility(View.GONE);
                break;
            // BACK keeps the layout's visibility and only adds a click that finishes the activity.
            case BACK:
                headerLeftButton.setOnClickListener(new OnBackButtonClickListener(activity));
                break;
            case MENU:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // A click listener makes left_drawer clickable, so taps on the open drawer are
                // consumed instead of reaching the content beneath it.
                view.findViewById(R.id.left_drawer).setOnClickListener(new NoOpOnClickListener());
                headerLeftButton.setOnClickListener(new OnMenuButtonClickListener(activity, drawerLayout));
                view.findViewById(R.id.menu_close_button).setOnClickListener(new OnMenuCloseClickListener(drawerLayout));
                // One listener instance serves both the main menu entries and the footer entries.
                OnMenuEntrySelectedListener onMenuEntrySelectedListener = new OnMenuEntrySelectedListener(drawerLayout);
                CalvazaMenuView menuEntries = (CalvazaMenuView) view.findViewById(R.id.menu_entries);
                CalvazaMenuFooterView menuFooterEntries = (CalvazaMenuFooterView) view.findViewById(R.id.menu_footer_entries);
                menuEntries.setUserViewClickListener(new OnMenuUserClickListener(drawerLayout));
                menuEntries.setOnMenuEntrySelected(onMenuEntrySelectedListener);
                menuFooterEntries.setOnMenuEntrySelected(onMenuEntrySelectedListener);
                break;
        }
    }

    /**
     * The static listeners hold the activity directly. The later inner ones hold only the drawer.
     */
    static class OnMenuButtonClickListener implements View.OnClickListener {

        private final BaseActivity activity;
        private final DrawerLayout drawerLayout;

        OnMenuButtonClickListener(BaseActivity activity, DrawerLayout drawerLayout) {
            this.activity = activity;
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onClick(View v) {
            // The drawer opens even when activity is null; the null check only skips sending the
            // MENU screen view to Firebase.
            drawerLayout.openDrawer(Gravity.START);
            if (activity != null) {
                FirebaseManagerInjector.firebaseManager(activity).send(activity,
                        FirebaseManagerInjector.firebaseProperty().withScreeName(FirebaseScreenName.MENU).build());
            }
        }
    }

    static class OnOverflowMenuClickListener implements View.OnClickListener{

        private final BaseActivity activity;

        OnOverflowMenuClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The overflow menu is handled by the activity itself.
            activity.onOverflowMenuClick();
        }
    }

    static class OnNotificationButtonClickListener implements View.OnClickListener {

        private final BaseActivity activity;

        OnNotificationButtonClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the notification screen on top of the current one.
            this.activity.startActivity(new Intent(this.activity, NotificationActivity.class));
        }
    }

    static class OnBackButtonClickListener implements View.OnClickListener {

        private final BaseActivity activity;

        OnBackButtonClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The back button finishes the activity instead of going through the system back
            // handling.
            activity.finish();
        }
    }

    class OnMenuUserClickListener implements View.OnClickListener {

        private final DrawerLayout drawerLayout;

        OnMenuUserClickListener(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onClick(View v) {
            // The link is the UI text stored under the user-link key. It is sent as a select-link
            // event, and then the drawer closes.
            RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.menu.screen.user.link")));
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    class OnMenuEntrySelectedListener implements OnItemSelectedListener<String> {

        private final DrawerLayout drawerLayout;

        OnMenuEntrySelectedListener(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onItemSelected(@NonNull View view, @NonNull String item, int position) {
            // The selected item string is the link that is sent. Position is ignored.
            RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(item));
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    class OnMenuCloseClickListener implements View.OnClickListener {

        private final DrawerLayout drawerLayout;

        OnMenuCloseClickListener(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onClick(View v) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }
}
