/*
 * Wraps Picasso image loads as RxJava observables that emit one bitmap and complete, or fail with
 * an error, and builds a state-dependent drawable from two bitmaps. Each load creates a Picasso
 * Target bound to the subscriber and registers a subscription that cancels the request on
 * unsubscribe. loadMarkerIcon also applies a scale transformation, multiplying by screen density
 * only for URIs not starting with android.resource.
 */
package io.calvaza.android.map.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.util.StateSet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.android.map.picasso.ScaleTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ImageUtils {

  @NonNull
  private static Target subscriberTarget(final Subscriber<? super Bitmap> subscriber) {
    return new Target() {
      @Override
      public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        subscriber.onNext(bitmap);
        subscriber.onCompleted();
      }

      @Override
      public final void onBitmapFailed(Drawable errorDrawable) {
        subscriber.onError(null);
      }

      @Override
      public final void onPrepareLoad(Drawable placeHolderDrawable) {

      }
    };
  }

  @NonNull
  public static Observable<Bitmap> loadBitmap(@NonNull final Picasso picasso, @NonNull final String uri) {
    return Observable.create(new Observable.OnSubscribe<Bitmap>() {
      @Override
      public final void call(final Subscriber<? super Bitmap> subscriber) {
        final Target target = subscriberTarget(subscriber);
        // Registered before the load starts, so an unsubscribe at any point cancels the request
        // for this target. By capturing target, it also keeps the target referenced while the
        // subscription lives, as Picasso holds targets only weakly.
        subscriber.add(new Subscription() {
          private boolean unSubscribed;

          @Override
          public void unsubscribe() {
            picasso.cancelRequest(target);
            unSubscribed = true;
          }

          @Override
          public boolean isUnsubscribed() {
            return unSubscribed;
          }
        });
        // Each subscription starts its own load; Picasso delivers the result to the target on the
        // main thread.
        picasso
            .load(uri)
            .into(target);
      }
    });
  }

  @NonNull
  public static Observable<Bitmap> loadMarkerIcon(@NonNull final Resources resources,@NonNull final Picasso picasso, @NonNull final MarkerIcon markerIcon) {
    return Observable.create(new Observable.OnSubscribe<Bitmap>() {
      @Override
      public final void call(final Subscriber<? super Bitmap> subscriber) {
        final Target target = subscriberTarget(subscriber);
        subscriber.add(new Subscription() {

          private boolean unSubscribed;

          @Override
          public void unsubscribe() {
            picasso.cancelRequest(target);
            unSubscribed = true;
          }

          @Override
          public boolean isUnsubscribed() {
            return unSubscribed;
          }
        });
        final String uri = markerIcon.getUri();
        final float scale = markerIcon.getScale();
        Transformation transformation;
        // URIs starting with android.resource get only the icon scale; any other URI is also
        // multiplied by screen density, e.g. a 32 px image at scale 1 on a density 2 screen
        // becomes 64 px.
        if (uri.startsWith("android.resource")) {
          transformation = ScaleTransformation.scaleTransformation(scale);
        } else {
          transformation = ScaleTransformation.densityScaleTransformation(scale, resources);
        }
        picasso
            .load(uri)
            .transform(transformation)
            .into(target);
      }
    });
  }

  /**
   * Shows markerFocus while pressed, selected or focused, and marker otherwise.
   */
  public static Drawable focusableDrawableWith(Resources resources, Bitmap marker, Bitmap markerFocus) {
    StateListDrawable stateListDrawable = new StateListDrawable();
    BitmapDrawable offDrawable = new BitmapDrawable(resources, marker);
    BitmapDrawable onDrawable = new BitmapDrawable(resources, markerFocus);
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, onDrawable);
    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, onDrawable);
    stateListDrawable.addState(new int[]{android.R.attr.state_focused}, onDrawable);
    // The wildcard goes last because StateListDrawable uses the first state set that matches, and
    // a wildcard placed earlier would hide the other states.
    stateListDrawable.addState(StateSet.WILD_CARD, offDrawable);
    return stateListDrawable;
  }
}
