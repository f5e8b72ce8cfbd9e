/*
 * Shows a grid of tiles for the tileset named in the launching intent, or "home" when no name is
 * given. onCreate applies the background image and optional colour found under configuration keys
 * built from that name. It then loads the tileset's tiles and fills the grid once the whole list
 * has arrived. Tapping a link tile sends a select-link event to the rules engine. onResume and
 * onPause report screen views to Firebase and to the statistics client.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.firebase.FirebaseManagerInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.tiles.TilesRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.managers.firebase.FirebaseScreenName;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaLinkTile;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.home.CalvazaGridView;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

import rx.functions.Action1;

@LockingOrientationLifecycleCallback.LockingOrientation
public class TilesetActivity extends BaseActivity {

  private static final String TAG = TilesetActivity.class.getSimpleName();
  private CalvazaGridView calvazaGridView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    UrlImageView backgroundImage = (UrlImageView) findViewById(R.id.tileset_background);
    // Configuration keys embed the tileset name, so each tileset can have its own background.
    String path = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.tileset.screen." + tilesetName() + ".list.background.image");
    backgroundImage.load(UriUtils.pathToFileUri(path));
    Integer colorId = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.tileset.screen." + tilesetName() + ".list.background.color");
    // The colour is applied only when it is configured. Otherwise the layout's background stays.
    if (colorId != null) {
      backgroundImage.setBackgroundColor(colorId);
    }
    calvazaGridView = (CalvazaGridView) findViewById(R.id.tileset_grid);
    calvazaGridView.setOnItemSelectedListener(new OnHomeItemSelected());
    // toList emits only after the stream completes, so the grid is filled once with the full list.
    // On error the failure is only logged and the grid stays empty.
    TilesRepositoryInjector.tilesRepository().getTilesFor(tilesetName())
        .toList()
        .subscribe(new Action1<List<CalvazaTile>>() {
          @Override
          public void call(List<CalvazaTile> calvazaTiles) {
            calvazaGridView.setItems(calvazaTiles);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Log.i(TAG, "Error retrieving home items", throwable);
          }
        });
  }

  @Override
  @NonNull
  public HeaderManager headerManager() {
    return HeaderManagerInjector.tilesetHeaderManager(tilesetName());
  }

  @NonNull
  private String tilesetName() {
    // Read from the intent on every call. A missing name falls back to "home".
    String tilesetName = AndroidDataSerializer.nameFrom(getIntent());
    if (tilesetName == null) {
      tilesetName = "home";
    }
    return tilesetName;
  }

  @Override
  public void onResume() {
    super.onResume();
    FirebaseScreenName screenEvent = null;
    String tilesetName = tilesetName();
    // Only the "home" and "links" tilesets map to a Firebase screen. Any other tileset sends no
    // Firebase event.
    if ("home".equals(tilesetName)) {
      screenEvent = FirebaseScreenName.HOME;
    } else if ("links".equals(tilesetName)) {
      screenEvent = FirebaseScreenName.INFORMATIONS_AND_BOOKINGS;
    }

    if(screenEvent != null) {
      FirebaseManagerInjector.firebaseManager(this).send(this, FirebaseManagerInjector.firebaseProperty().withScreeName(screenEvent).build());
    }

    // Statistics use the intent's home-tileset flag rather than the resolved name. This "begin"
    // pairs with the "end" sent in onPause.
    if (AndroidDataSerializer.isHomeTileset(getIntent())) {
      CalvazaStatistics.statisticsClient().send(Event.Builder.event()
          .withScreenEvent("begin")
          .withScreenId("home")
          .build());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (AndroidDataSerializer.isHomeTileset(getIntent())) {
      CalvazaStatistics.statisticsClient().send(Event.Builder.event()
          .withScreenEvent("end")
          .withScreenId("home")
          .build());
    }
  }

  class OnHomeItemSelected implements OnItemSelectedListener<CalvazaTile> {
    private OnHomeItemSelected() {}

    @Override
    public void onItemSelected(@NonNull View view, @NonNull CalvazaTile item, int position) {
      // Only link tiles trigger an action. Other tile types are ignored here.
      if (item instanceof CalvazaLinkTile) {
        String link = ((CalvazaLinkTile) item).getLink();
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(link));
      }
    }
  }
}
