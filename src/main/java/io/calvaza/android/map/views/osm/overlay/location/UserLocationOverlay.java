/*
 * Shows the user's position on an osmdroid map, with its location provider, accuracy circle and
 * icon taken from CalvazaMap settings. If a user icon URI is set, a 1x1 placeholder bitmap stands
 * in for the arrow while the image loads asynchronously through Picasso. When the image arrives,
 * it replaces the placeholder and is centred on the location. With no URI, a 1x1 bitmap anchored
 * at its top-left corner is used instead. Turning location updates on or off only reaches osmdroid
 * while CalvazaMap.shouldDisplayUserLocation() is true.
 */
package io.calvaza.android.map.views.osm.overlay.location;

import android.graphics.Bitmap;
import android.util.Log;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.map.utils.ImageUtils;

import org.osmdroid.views.MapView;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Custom user location overlay that looks for any custom icon provided in {@link CalvazaMap} before creating itself.
 */
public class UserLocationOverlay extends MyLocationNewOverlay {

    /**
     * Set while the icon load is running and cleared after it completes or fails.
     */
    private Subscription subscription;

    public UserLocationOverlay(MapView mapView) {
        super(CalvazaMap.osmLocationProvider(), mapView);

        setAnimatedAccuracy(CalvazaMap.shouldAnimateAccuracy());
        setDrawAccuracyEnabled(CalvazaMap.shouldDisplayAccuracy());

        final Integer accuracyColor = CalvazaMap.accuracyColorProvider().get();
        // A null colour falls back to 0, the ARGB value for a fully transparent circle.
        mCirclePaint.setColor(accuracyColor != null ? accuracyColor : 0);

        final String url = CalvazaMap.userIconUriProvider().get();
        if (StringUtils.isNotEmpty(url)) {
            // Placeholder used as both arrow bitmaps until the real icon is delivered.
            final Bitmap arrowBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

            this.setDirectionArrow(arrowBitmap, arrowBitmap);

            subscription = ImageUtils.loadBitmap(CalvazaMap.picasso(), url)
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            subscription = null;
                        }
                    })
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            UserLocationOverlay.this.setDirectionArrow(bitmap, bitmap);
                            // Centres the icon on the location, for example a 48x48 icon gets
                            // hotspot (24, 24).
                            UserLocationOverlay.this.setPersonHotspot(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e("CalvazaMap", "cannot retrieve user location icon.", throwable);
                        }
                    });

        }
        else {
            final Bitmap arrowBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);

            this.setDirectionArrow(arrowBitmap, arrowBitmap);
            // With a 1x1 bitmap, the hotspot sits at its top-left pixel.
            this.setPersonHotspot(0f, 0f);
        }
    }

    @Override
    public boolean enableMyLocation() {
        // Short-circuits, so when display is off osmdroid is never asked and false is returned.
        return CalvazaMap.shouldDisplayUserLocation() && super.enableMyLocation();
    }

    @Override
    public void disableMyLocation() {
        // Mirrors enableMyLocation: disabling is only forwarded when displaying is allowed.
        if(CalvazaMap.shouldDisplayUserLocation())
            super.disableMyLocation();
    }
}
