/*
 * Holds process-wide map settings in static fields. A caller builds a Configuration with chained
 * with... calls and passes it to initialize, which copies its values into these statics and
 * applies global osmdroid settings; the static getters then hand those values to the rest of the
 * map code. Only initialize writes the statics, and it copies nothing unless the configuration has
 * OSM maps enabled. Until such a call the getters return null, false or 0, and a later call with
 * maps disabled leaves the earlier values in place.
 */
package io.calvaza.android.map;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.squareup.picasso.Picasso;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

public class CalvazaMap {

    private static IMyLocationProvider osmLocationProvider;

    private static Picasso picasso;
    private static Provider<String> userIconUriProvider;
    private static Provider<Integer> accuracyColorProvider;

    private static boolean shouldDisplayUserLocation;
    private static boolean shouldDisplayAccuracy;
    private static boolean shouldAnimateAccuracy;
    private static boolean isTrackingEnabled;

    private static ITileSource onlineTileSource;

    private static int markerFadeInDuration;

    public static void initialize(Configuration configuration) {

        // When withOsmMaps is false the whole block is skipped: no static field changes and the
        // osmdroid singleton is left as it was.
        if (configuration.withOsmMaps) {

            osmLocationProvider = configuration.osmLocationProvider;
            picasso = configuration.picasso;
            userIconUriProvider = configuration.userIconUriProvider;
            accuracyColorProvider = configuration.accuracyColorProvider;

            shouldDisplayUserLocation = configuration.hasOsmUserLocation;
            shouldDisplayAccuracy = configuration.hasAccuracyDisplay;
            shouldAnimateAccuracy = configuration.hasAccuracyDisplayAnimation;
            onlineTileSource = configuration.onlineTileSource;
            markerFadeInDuration = configuration.markerFadeInDuration;
            isTrackingEnabled = configuration.isTrackingEnabled;

            // Writes to osmdroid's process-wide configuration singleton, and does so again on
            // every initialize call that has maps enabled.
            org.osmdroid.config.Configuration.getInstance().setMapViewHardwareAccelerated(true);
            // The user agent is only replaced when an app name was given and
            // StringUtils.isNotEmpty accepts it; otherwise osmdroid keeps whatever value it
            // already had.
            if (StringUtils.isNotEmpty(configuration.appName)) {
                org.osmdroid.config.Configuration.getInstance().setUserAgentValue(configuration.appName);
            }
        }
    }

    public static IMyLocationProvider osmLocationProvider() {
        return osmLocationProvider;
    }

    public static boolean shouldDisplayUserLocation() {
        return shouldDisplayUserLocation;
    }

    public static boolean shouldDisplayAccuracy() {
        return shouldDisplayAccuracy;
    }

    public static boolean shouldAnimateAccuracy() {
        return shouldAnimateAccuracy;
    }

    public static Picasso picasso() {
        return picasso;
    }

    public static Provider<String> userIconUriProvider() {
        return userIconUriProvider;
    }

    public static Provider<Integer> accuracyColorProvider() {
        return accuracyColorProvider;
    }

    public static ITileSource onlineTileSource() {
        return onlineTileSource;
    }

    public static int markerFadeInDuration() {
        return markerFadeInDuration;
    }

    public static boolean isTrackingEnabled() {
        return isTrackingEnabled;
    }

    /**
     * Builder for CalvazaMap.initialize: each with... method changes this instance and returns it,
     * so calls chain, and nothing takes effect until the finished object is passed to initialize.
     * Defaults are maps, user location, accuracy display, its animation and tracking all off, a
     * fade-in duration of 0, the MAPNIK tile source and no app name.
     */
    public static class Configuration {

        private boolean withOsmMaps = false;

        private boolean hasOsmUserLocation = false;

        private boolean hasAccuracyDisplay = false;
        private boolean hasAccuracyDisplayAnimation = false;
        private boolean isTrackingEnabled = false;

        private IMyLocationProvider osmLocationProvider;

        private Picasso picasso;

        /**
         * The default provider yields a null icon URI until withUserIconUri replaces it.
         */
        private Provider<String> userIconUriProvider = new Provider<String>() {
            @Override
            public String get() {
                return null;
            }
        };

        /**
         * The default accuracy color is 0, which as an ARGB int is fully transparent.
         */
        private Provider<Integer> accuracyColorProvider = new Provider<Integer>() {
            @Override
            public Integer get() {
                return 0;
            }
        };

        /**
         * Unlike the other fields this one is public, so it can be assigned directly as well as
         * through withOnlineTileSource, which does the same assignment.
         */
        @NotNull
        public ITileSource onlineTileSource = TileSourceFactory.MAPNIK;

        private int markerFadeInDuration;

        private String appName;


        /**
         * Both defaults are built from the application context rather than the context passed in,
         * which may be an Activity. Either one can be replaced later with withOsmLocationProvider
         * or withPicasso.
         */
        public Configuration(@NonNull Context context) {
            osmLocationProvider = new GpsMyLocationProvider(context.getApplicationContext());
            picasso = Picasso.with(context.getApplicationContext());
        }

        public Configuration withOsmMaps(boolean withOsmMaps) {
            this.withOsmMaps = withOsmMaps;
            return this;
        }

        public Configuration withOsmUserLocation(boolean withOsmUserLocation) {
            this.hasOsmUserLocation = withOsmUserLocation;
            return this;
        }

        public Configuration withOsmLocationProvider(@NonNull IMyLocationProvider osmLocationProvider) {
            this.osmLocationProvider = osmLocationProvider;
            return this;
        }

        public Configuration withPicasso(@NonNull Picasso picasso) {
            this.picasso = picasso;
            return this;
        }

        /**
         * Wraps a fixed URI in a provider that returns the same string on every get, then
         * delegates to the provider overload.
         */
        public Configuration withUserIconUri(@NonNull final String userIconUri) {
            return withUserIconUri(new Provider<String>() {
                @Override
                public String get() {
                    return userIconUri;
                }
            });
        }


        public Configuration withUserIconUri(@NonNull Provider<String> userIconUriProvider) {
            this.userIconUriProvider = userIconUriProvider;
            return this;
        }

        public Configuration withAccuracyDisplay(boolean accuracyDisplay) {
            this.hasAccuracyDisplay = accuracyDisplay;
            return this;
        }

        public Configuration withAccuracyDisplayAnimation(boolean accuracyDisplayAnimation) {
            this.hasAccuracyDisplayAnimation = accuracyDisplayAnimation;
            return this;
        }

        /**
         * Same wrapping for a fixed color, boxed on each get; through the overload below this also
         * turns accuracy display on.
         */
        public Configuration withAccuracyColorProvider(@ColorInt final int accuracyColor) {
            return withAccuracyColorProvider(new Provider<Integer>() {
                @Override
                public Integer get() {
                    return accuracyColor;
                }
            });
        }

        /**
         * Setting a color provider also switches accuracy display on; a later
         * withAccuracyDisplay(false) in the chain switches it off again, since the last call wins.
         */
        public Configuration withAccuracyColorProvider(@NonNull Provider<Integer> accuracyColorProvider) {
            this.accuracyColorProvider = accuracyColorProvider;
            return withAccuracyDisplay(true);
        }

        public Configuration withOnlineTileSource(@NotNull ITileSource onlineTileSource) {
            this.onlineTileSource = onlineTileSource;
            return this;
        }

        public Configuration withMarkerFadeInDuration(int duration) {
            this.markerFadeInDuration = duration;
            return this;
        }

        public Configuration withIsTrackingEnabled(boolean isTrackingEnabled) {
            this.isTrackingEnabled = isTrackingEnabled;
            return this;
        }

        public Configuration withAppName(@NonNull String appName) {
            this.appName = appName;
            return this;
        }
    }

}
