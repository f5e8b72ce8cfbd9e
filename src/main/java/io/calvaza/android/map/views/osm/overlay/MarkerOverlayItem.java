/*
 * Map marker whose icon arrives asynchronously. load fetches a normal and a focused image, merges
 * them into one focus-aware drawable and passes it to loadMarker. loadMarker either sets the icon
 * at once or fades it in from transparent. Each load cancels the previous subscription and each
 * fade cancels the previous animator, so only the latest request changes the marker.
 */
package io.calvaza.android.map.views.osm.overlay;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.android.map.rx.NoOpSubscription;
import io.calvaza.android.map.utils.ImageUtils;
import io.calvaza.android.map.views.osm.AbsOsmMapView;

import org.jetbrains.annotations.NotNull;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;

public class MarkerOverlayItem extends OverlayItem {

    /**
     * Starts as a no-op, so load can unsubscribe on its first call without a null check.
     */
    @NotNull
    private Subscription subscription = new NoOpSubscription();
    /**
     * Placeholder animator, so cancel in loadMarker is valid before any fade has run.
     */
    @NotNull
    private ObjectAnimator markerAnimator = new ObjectAnimator();

    public MarkerOverlayItem(String uid, String title, String description, IGeoPoint point) {
        super(uid, title, description, point);
    }

    public void load(
            final AbsOsmMapView mapView,
            final MarkerIcon icon,
            final MarkerIcon iconFocused
    ) {
        final Resources resources = mapView.getResources();
        final Picasso picasso = CalvazaMap.picasso();
        subscription.unsubscribe();
        // zipWith emits only after both bitmaps load; if either fails, the error handler below
        // swallows it and the marker keeps its previous icon.
        subscription = ImageUtils.loadMarkerIcon(resources, picasso, icon)
                .zipWith(ImageUtils.loadMarkerIcon(resources, picasso, iconFocused), new Func2<Bitmap, Bitmap, Drawable>() {
                    @Override
                    public Drawable call(Bitmap iconBitmap, Bitmap focusedIconBitmap) {
                        return ImageUtils.focusableDrawableWith(resources, iconBitmap, focusedIconBitmap);
                    }
                })
                .subscribe(new Action1<Drawable>() {
                    @Override
                    public void call(Drawable markerIcon) {
                        loadMarker(mapView, markerIcon);
                        // Redraws the map so the new icon appears.
                        mapView.invalidate();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // load errors are ignored
                    }
                });
    }

    public void loadMarker(final AbsOsmMapView mapView, Drawable markerIcon) {
        int fadeIn = CalvazaMap.markerFadeInDuration();
        // A duration of zero or less sets the icon directly with no fade.
        if (fadeIn > 0) {
            // With fading on, a null icon is ignored and the current marker is left unchanged.
            if (markerIcon != null) {
                // Setting the drawable to fully transparent before attaching it keeps it from
                // flashing at full opacity before the animation starts.
                markerIcon.setAlpha(0x00);
                setMarker(markerIcon);
                markerAnimator.cancel();
                // Animates alpha from 0 up to 255 over fadeIn milliseconds; the map is invalidated
                // on every frame so each step is drawn.
                markerAnimator = ObjectAnimator.ofInt(markerIcon, "alpha", 0xFF).setDuration(fadeIn);
                markerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        mapView.invalidate();
                    }
                });
                markerAnimator.start();
            }
        } else {
            setMarker(markerIcon);
        }
    }

}
