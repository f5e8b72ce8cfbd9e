/*
 * An osmdroid map view implementing the app's map interface. It draws markers through an itemized
 * icon overlay, KML files as overlays beneath it, and the user's location, and it reports touches,
 * marker taps and map taps to a listener. Each marker becomes an overlay item stored in a
 * repository that maps marker ids to items and items back to markers, and focus, move and fit
 * calls resolve ids through it. Those calls post their work to the view's queue, so it runs on the
 * UI thread after work already queued. Callbacks carry the wrapper given to attachTo, which is
 * null until that call.
 */
package io.calvaza.android.map.views.osm;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.converters.MarkerToOverlayItemConverter;
import io.calvaza.android.map.listeners.NoOpMapWrapperListener;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.repositories.InMemoryMarkerRepository;
import io.calvaza.android.map.repositories.MarkerRepository;
import io.calvaza.android.map.rx.NoOpSubscription;
import io.calvaza.android.map.views.osm.factories.AndroidKmlOverlayFactory;
import io.calvaza.android.map.views.osm.factories.KmlOverlayFactory;
import io.calvaza.android.map.views.osm.overlay.MarkerOverlayItem;
import io.calvaza.android.map.views.osm.overlay.items.MultipleItemizedIconOverlay;
import io.calvaza.android.map.views.osm.overlay.items.SupportingRotationItemizedIconOverlay;
import io.calvaza.android.map.views.osm.overlay.location.UserLocationOverlay;
import io.calvaza.android.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public abstract class AbsOsmMapView extends MapView implements io.calvaza.android.map.MapView, MultipleItemizedIconOverlay.OnItemGestureListener<OverlayItem>, MapEventsReceiver {

  /**
   * Turns each Marker into an overlay item that also loads its default and focused icons.
   */
  @NonNull
  private final Converter<Marker, MarkerOverlayItem> markerToOverlayItemConverter = new MarkerToOverlayItemConverter();
  @NonNull
  private final MultipleItemizedIconOverlay<OverlayItem> overlay;
  @NonNull
  private final UserLocationOverlay myLocationOverlay;
  /**
   * Tags are the overlay items; the repository is rebuilt on each setMarkers call.
   */
  @NonNull
  private final MarkerRepository<OverlayItem> markerRepository = new InMemoryMarkerRepository<>();
  /**
   * Passed to every listener callback, so callbacks before attachTo receive null.
   */
  private MapWrapperView wrapper;
  @NonNull
  private final KmlOverlayFactory kmlOverlayFactory = new AndroidKmlOverlayFactory();
  /**
   * Overlays added by the last completed setKml, kept so the next completed load removes exactly
   * these.
   */
  @NonNull
  private final List<Overlay> kmlOverlays = new ArrayList<>();
  /**
   * With this no-op default, events before setListener go nowhere and need no null checks.
   */
  @NonNull
  private MapWrapperListener listener = new NoOpMapWrapperListener();
  /**
   * Starts as a no-op, so the first setKml can unsubscribe without a null check.
   */
  @NonNull
  private Subscription kmlSubscription = new NoOpSubscription();

  protected AbsOsmMapView(Context context) {
    super(context);

    setOverScrollMode(OVER_SCROLL_NEVER);

    setMultiTouchControls(true);
    setBuiltInZoomControls(false);

    // Transparent loading colours leave tiles that are not yet drawn clear, instead of showing a
    // loading background and lines.
    getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(Color.TRANSPARENT);
    getOverlayManager().getTilesOverlay().setLoadingLineColor(Color.TRANSPARENT);

    myLocationOverlay = new UserLocationOverlay(this);
    overlay = new SupportingRotationItemizedIconOverlay<>(new ArrayList<OverlayItem>(), this, getContext());

    // Added in this order, the location overlay is drawn first and the markers on top. osmdroid
    // dispatches touches to overlays in reverse order, so markers see a tap before the map-event
    // overlay does.
    getOverlays().add(myLocationOverlay);
    getOverlays().add(new MapEventsOverlay(this));
    getOverlays().add(overlay);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every touch, drags and pinches included, is reported before the map handles it.
    listener.onMapInteraction(wrapper);
    return super.onTouchEvent(event);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Location updates run only while the view is attached and are stopped in
    // onDetachedFromWindow.
    myLocationOverlay.enableMyLocation();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    myLocationOverlay.disableMyLocation();
  }

  @Override
  public void attachTo(@NonNull MapWrapperView wrapper, @NonNull ViewGroup parent) {
    // Stored before the view is added, so callbacks from the attached view carry the wrapper.
    this.wrapper = wrapper;
    parent.addView(this);
  }

  @Override
  public void setMarkers(@NonNull List<Marker> markers) {
    // Both stores are emptied first, so markers from the previous call are gone; an empty list
    // leaves the map with no markers.
    markerRepository.clear();
    overlay.removeAllItems();

    for (Marker m : markers) {
      MarkerOverlayItem o = markerToOverlayItemConverter.convert(m);
      o.load(this, m.getDefaultMarker(), m.getFocusedMarker());
      // The item serves as the tag, giving id-to-item lookups for focus and move calls and
      // item-to-marker lookups for taps.
      markerRepository.put(m, o);
      overlay.addItem(o);
    }
  }

  @Override
  public void setKml(@NonNull List<String> kmlUris) {
    // Cancels any KML load still running, so an older call cannot finish after this one and
    // replace its overlays.
    kmlSubscription.unsubscribe();
      kmlSubscription =
          Observable
              .from(kmlUris)
              .concatMap(new Func1<String, Observable<Overlay>>() {
                @Override
                public Observable<Overlay> call(String kmlUri) {
                  return kmlOverlayFactory.create(AbsOsmMapView.this, kmlUri);
                }
              })
              .subscribe(new Subscriber<Overlay>() {

                // Collects only this call's overlays; nothing changes on screen until every file
                // has loaded.
                private final List<Overlay> overlays = new ArrayList<>();

                @Override
                public void onCompleted() {
                  // The previous call's overlays are removed and the new ones inserted at index 0,
                  // beneath the location, tap and marker overlays. An empty kmlUris completes at
                  // once and just removes the old KML.
                  getOverlays().removeAll(kmlOverlays);
                  getOverlays().addAll(0, overlays);
                  invalidate();

                  kmlOverlays.clear();
                  kmlOverlays.addAll(overlays);
                }

                @Override
                public void onError(Throwable e) {
                  // If any file fails, the call ends here: no new overlays are shown, and the
                  // previous KML stays on the map.
                  Log.e("KML", "unable to load kml", e);
                }

                @Override
                public void onNext(Overlay kmlOverlay) {
                  overlays.add(kmlOverlay);
                }
              });
    }

  @Override
  public boolean hasMarkerFocused() {
    return !overlay.getFocus().isEmpty();
  }

  @Override
  public void setFocusOn(@NonNull List<String> ids) {
    // Ids are resolved now, against the current markers, and unknown ids are dropped. If none
    // match, the posted task leaves the focus as it is.
    final List<OverlayItem> items = markerRepository.getTagOf(ids);

    post(new Runnable() {
      @Override
      public void run() {
        if (ListUtils.isNotEmpty(items)) {
          overlay.setFocus(items);
          invalidate();
        }
      }
    });
  }

  @Override
  public void clearMarkerFocus() {
    // Posted like setFocusOn, so a clear issued after a focus call takes effect after it.
    post(new Runnable() {
      @Override
      public void run() {
        overlay.setFocus(null);
        invalidate();
      }
    });

  }

  @Override
  public void moveToUserLocation() {

    // The location is read at call time, not when the task runs; with no fix yet it is null and
    // the map does not move.
    final GeoPoint userLocation = myLocationOverlay.getMyLocation();
    post(new Runnable() {
      @Override
      public void run() {
        if (userLocation != null) {
          getController().animateTo(userLocation);
        }
      }
    });
  }

  @Override
  public void toggleUserLocationTracking() {
    if (myLocationOverlay.isFollowLocationEnabled()) {
      myLocationOverlay.disableFollowLocation();
    } else {
      myLocationOverlay.enableFollowLocation();
    }
  }

  @Override
  public boolean isTrackingUserLocation() {
    return myLocationOverlay.isFollowLocationEnabled();
  }

  @Override
  public void moveTo(@NonNull String id) {
    // An unknown id gives null, and the posted task then does nothing.
    final OverlayItem item = markerRepository.getTagOf(id);
    post(new Runnable() {
      @Override
      public void run() {
        if (item != null) {
          getController().animateTo(item.getPoint());
        }
      }
    });
  }

  @Override
  public void moveTo(@NonNull List<String> ids) {
    final List<OverlayItem> items = markerRepository.getTagOf(ids);

    // Points are gathered now, so the posted task uses the items found at call time; with no
    // match, the task does nothing.
    final List<IGeoPoint> geoPoints = new ArrayList<>();

    for (OverlayItem item : items) {
      geoPoints.add(item.getPoint());
    }

    post(new Runnable() {
      @Override
      public void run() {
        if (!items.isEmpty()) {
          BoundingBox box = BoundingBox.fromGeoPoints(geoPoints);
          getController().setZoom(getMaxZoomLevel());
          zoomToBoundingBox(box, true);
        }
      }
    });

  }

  @Override
  public void zoomIn() {
    getController().zoomIn();
  }

  @Override
  public void zoomOut() {
    getController().zoomOut();
  }

  @Override
  public void setListener(@NonNull MapWrapperListener listener) {
    this.listener = listener;
  }

  @Override
  public void zoomToFit() {

    // Fits every marker currently stored; with none, the map only goes to the middle zoom level.
    List<IGeoPoint> geoPoints = new ArrayList<>();

    for (OverlayItem item : markerRepository.getAllItems()) {
      geoPoints.add(item.getPoint());
    }

    zoomToFit(geoPoints);
  }

  @Override
  public void zoomToFit(double latitude1, double longitude1, double latitude2, double longitude2) {
    List<IGeoPoint> geoPoints = new ArrayList<>();
    geoPoints.add(new GeoPoint(latitude1, longitude1));
    geoPoints.add(new GeoPoint(latitude2, longitude2));

    zoomToFit(geoPoints);

  }

  private void zoomToFit(final List<IGeoPoint> geoPoints) {
    post(new Runnable() {
      @Override
      public void run() {
        // Two or more points are fitted with a 56 dp border. Zero or one point sets the zoom
        // halfway between min and max, e.g. levels 0 and 20 give 10, and centres on the point when
        // there is one.
        if (geoPoints.size() > 1) {
          getController().setZoom(getMaxZoomLevel());
          zoomToBoundingBox(BoundingBox.fromGeoPoints(geoPoints), false, DimensionUtils.dpToPx(56));
        } else {
          getController().setZoom((getMaxZoomLevel() + getMinZoomLevel()) / 2D);
          if (ListUtils.isNotEmpty(geoPoints)) {
            getController().setCenter(geoPoints.get(0));
          }
        }
      }
    });
  }

  @Override
  public boolean onItemSingleTapUp(int index, OverlayItem item) {
    // The marker is null for an item the repository does not know; the listener is still called,
    // and false lets the tap pass on.
    Marker tag = markerRepository.getMarkerOf(item);
    listener.onMarkerClicked(wrapper, tag);
    return tag != null;
  }

  @Override
  public boolean onItemLongPress(int index, OverlayItem item) {
    return false;
  }

  @Override
  public boolean singleTapConfirmedHelper(GeoPoint p) {
    listener.onMapClicked(wrapper);
    // Returns false after notifying, so the tap is not consumed.
    return false;
  }

  @Override
  public boolean longPressHelper(GeoPoint p) {
    return false;
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // Saves the centre and the zoom as a whole level on top of the superclass state.
    SavedState savedState = new SavedState(super.onSaveInstanceState());
    final IGeoPoint mapCenter = getMapCenter();
    savedState.setCenterLatitude(mapCenter.getLatitude());
    savedState.setCenterLongitude(mapCenter.getLongitude());
    savedState.setZoom(getZoomLevel());

    return savedState;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // The cast expects a state produced by onSaveInstanceState here; the superclass then receives
    // the state it wrapped.
    SavedState savedState = (SavedState) state;
    getController().setZoom(savedState.getZoom());
    getController().setCenter(savedState.getCenter());

    super.onRestoreInstanceState(savedState.getSuperState());
  }

  /**
   * Parcelable view state carrying the map centre and zoom.
   */
  static class SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
      @Override
      public final SavedState createFromParcel(final @NonNull Parcel source) {
        return new SavedState(source);
      }

      @Override
      public final SavedState[] newArray(final int size) {
        return new SavedState[size];
      }
    };

    private double centerLatitude;
    private double centerLongitude;
    private int zoom;

    SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(final Parcel parcel) {
      super(parcel);
      // Read in the order writeToParcel writes: latitude, longitude, zoom. Changing one order
      // without the other corrupts restored state.
      centerLatitude = parcel.readDouble();
      centerLongitude = parcel.readDouble();
      zoom = parcel.readInt();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
      super.writeToParcel(out, flags);
      out.writeDouble(centerLatitude);
      out.writeDouble(centerLongitude);
      out.writeInt(zoom);
    }

    void setCenterLatitude(double centerLatitude) {
      this.centerLatitude = centerLatitude;
    }

    void setCenterLongitude(double centerLongitude) {
      this.centerLongitude = centerLongitude;
    }

    void setZoom(int zoom) {
      this.zoom = zoom;
    }

    GeoPoint getCenter() {
      return new GeoPoint(centerLatitude, centerLongitude);
    }

    int getZoom() {
      return zoom;
    }
  }

}
