/*
 * Runs the user settings screen: a locale list fed by an observed stream, a profile grid, a
 * permissions grid and a version label. Three result launchers are registered in the instance
 * initializer, during construction, which meets the ActivityResult rule that registration happen
 * before the activity is started. `onCreate()` wires the views and subscribes to locales, then
 * registers a local settings-change receiver and a system Bluetooth-state receiver; `onDestroy()`
 * unregisters both. `refresh()` is the single update path, called from `onResume()` and from both
 * receivers: it reloads the profile from the settings service and rebinds every permission row.
 */
package com.bratero.android.ui.user;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.android.ui.common.LastRowFullSpanGridLayoutManager;

import app.shared.core.data.manager.AnalyticsManager;
import app.shared.core.data.manager.AppSchedulers;
import app.shared.core.data.manager.ServiceLocator;
import app.shared.core.data.model.analytics.AnalyticsScreen;
import app.shared.core.data.model.navigation.Origin;
import app.shared.core.data.service.locale.LocaleService;
import app.shared.core.data.service.user.SettingsService;
import app.shared.core.ui.base.activity.BaseActivity;
import app.shared.core.ui.base.activity.TrackedActivity;
import app.shared.core.ui.user.BluetoothPermissionCallback;
import app.shared.core.ui.user.LocaleAdapter;
import app.shared.core.ui.user.LocalesObserver;
import app.shared.core.ui.user.LocationPermissionCallback;
import app.shared.core.ui.user.PermissionsAdapter;
import app.shared.core.ui.user.ProfileAdapter;
import app.shared.core.ui.user.ProfileClickListener;
import app.shared.core.ui.user.SettingsBackClickListener;
import app.shared.core.ui.user.SettingsResultCallback;
import app.shared.core.util.broadcast.LocalBroadcasts;
import app.shared.core.util.log.Logger;

import es.bratero.espana.R;

import sdk.guide.android.core.Localization;
import sdk.guide.android.i18n.strings.StringResolver;

/**
 * User settings activity.
 */
public class UserSettingsActivity extends BaseActivity implements PermissionsAdapter.Listener {
    public static final String TAG = UserSettingsActivity.class.getSimpleName();

    /**
     * Set once during construction; `BluetoothAdapter.getDefaultAdapter()` returns null on devices
     * without Bluetooth, so any reader of this field has to allow for null.
     */
    public final BluetoothAdapter bluetoothAdapter;          // Bluetooth adapter

    // Member(s)
    public RecyclerView localeList;                // Locale list
    public LocaleAdapter localeAdapter;            // Locale adapter
    public RecyclerView profileList;               // Profile list
    public ProfileAdapter profileAdapter;          // Profile adapter
    public RecyclerView permissionsList;           // Permissions list
    public PermissionsAdapter permissionsAdapter;  // Permissions adapter
    /**
     * Null until `onCreate()` assigns it, so code that runs before creation must not use it.
     */
    public LocationManager locationManager;        // Location manager
    /**
     * The three launchers are final and assigned in the initializer below, because ActivityResult
     * registration is not allowed once the activity has started.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher;
    public final ActivityResultLauncher<String> locationPermissionLauncher;
    public final ActivityResultLauncher<String> bluetoothPermissionLauncher;

    {
        // An instance initializer runs as part of construction, before `onCreate()`, which is
        // early enough for `registerForActivityResult`.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Settings launcher
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new SettingsResultCallback(this));
        // Location permission launcher
        locationPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), new LocationPermissionCallback(this));
        // Bluetooth permission launcher
        bluetoothPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), new BluetoothPermissionCallback(this));

    }

    // Lifecycle -----------------------------------------------------------------------------------

    /**
     * Launches the activity.
     *
     * @param context Current context
     */
    public static void start(final Context context,
                             final Origin origin) {
        Logger.log(Logger.Level.DEBUG, TAG, "start", null);
        final Intent intent = new Intent(context, UserSettingsActivity.class);
        // Same ordinal encoding as the other screens: a null origin sends no extra, and the value
        // depends on the order of the `Origin` constants.
        if (origin != null) intent.putExtra(TrackedActivity.EXTRA_ORIGIN, origin.ordinal());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);
        setContentView(R.layout.user_settings);

        {   // Analytics
            AnalyticsManager.getInstance().trackScreen(AnalyticsScreen.ANALYTICS_SCREEN_SETTINGS);
        }

        {   // Layout
            final f.a.a.a_2.a_3 group = new f.a.a.a_2.a_3();
            group.b(2);
            group.c(findViewById(R.id.user_settings_root));
        }

        {   // Back
            findViewById(R.id.user_settings_back).setOnClickListener(new SettingsBackClickListener(this));
        }

        {   // Location manager
            // The system service comes back as `Object` and is cast to `LocationManager`.
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        }

        {   // Locale
            localeList = findViewById(R.id.user_settings_locale);
            // The locale stream is observed on the main thread, so `LocalesObserver` can update
            // views directly from its callbacks.
            localeList.setHasFixedSize(true);

            ((LocaleService) ServiceLocator.getLocaleService())
                    .getRepository()
                    .observeLocales()
                    .observeOn(AppSchedulers.mainThread)
                    .subscribe(new LocalesObserver(this));
        }

        {   // Profile
            // The adapter is created before the layout manager because the manager takes the item
            // count as a constructor argument.
            profileAdapter = new ProfileAdapter(new ProfileClickListener(this));
            profileList = findViewById(R.id.user_settings_profile);
            // The item count is read once here; the layout manager is given no later count.
            profileList.setLayoutManager(new LastRowFullSpanGridLayoutManager(this,
                    profileAdapter.getItemCount()));
            profileList.setHasFixedSize(true);
            profileList.setAdapter(profileAdapter);
        }

        {   // Permissions
            // The activity itself is the listener for permission rows, through the
            // `PermissionsAdapter.Listener` interface it implements.
            permissionsAdapter = new PermissionsAdapter(this);
            permissionsList = findViewById(R.id.user_settings_permissions);
            permissionsList.setLayoutManager(new LastRowFullSpanGridLayoutManager(this,
                    permissionsAdapter.getItemCount()));
            permissionsList.setHasFixedSize(true);
            permissionsList.setAdapter(permissionsAdapter);
        }

        {   // Version
            final StringResolver config = Localization.strings;
            final TextView version = findViewById(R.id.user_settings_version);
            // The label text is looked up in the localization catalog by key and resolved. A null
            // or empty result skips the substitution below and is set on the view unchanged.
            String value = config.resolve(config.catalog.lookup("settings.version"));
            if (!TextUtils.isEmpty(value))
                value = value.replace("%@", "4.2.19");
            version.setText(value);
        }

        // Receivers

        {   // Locale
            // This goes through the local broadcast helper, so only in-app
            // `SettingsService.ACTION_CHANGED` broadcasts arrive here. It is paired with the
            // unregister in `onDestroy()`.
            LocalBroadcasts.register(SettingsService.ACTION_CHANGED, localeReceiver);
        }

        {   // Bluetooth
            final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // A system-wide registration for Bluetooth adapter state changes. It must be paired
            // with `unregisterReceiver` in `onDestroy()`, or Android reports a leaked receiver.
            registerReceiver(bluetoothReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy", null);

        {   // Locale
            // Unregistered through `LocalBroadcasts.manager`, the same channel used for
            // registration in `onCreate()`.
            LocalBroadcasts.manager.unregisterReceiver(localeReceiver);
        }

        {   // Bluetooth
            unregisterReceiver(bluetoothReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(Logger.Level.DEBUG, TAG, "onResume", null);
        // Refreshing on every resume picks up profile and permission state that may have changed
        // while the screen was not in the foreground.
        refresh();
    }

    /**
     * Refresh the user interface.
     */
    public final void refresh() {
        Logger.log(Logger.Level.DEBUG, TAG, "refresh", null);

        {   // Profile
            // The profile is re-read from the current settings object on each call, not cached in
            // the activity.
            profileAdapter.setProfile(((SettingsService) ServiceLocator.getSettingsService())
                    .getSettings()
                    .profile);
        }

        {   // Permissions
            // A full data-set change rebinds every permission row, not just the rows whose state
            // changed.
            permissionsAdapter.notifyDataSetChanged();
        }
    }

    // Receiver(s) ---------------------------------------------------------------------------------

    /**
     * Settings change {@code BroadcastReceiver}.
     */
    public final BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context,
                              final Intent intent) {
            // Any settings-change broadcast triggers a full refresh, whatever the intent carries.
            refresh();
        }
    };

    /**
     * Bluetooth state broadcast {@code BroadcastReceiver}.
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context,
                              final Intent intent) {
            Logger.log(Logger.Level.DEBUG, TAG, "bluetoothStateReceiver", null);
            // The new adapter state in the intent is not read; every Bluetooth state change just
            // triggers a full refresh.
            refresh();
        }
    };
}
