/*
 * Acts as the startup screen. It loads and starts the rules engine and, on each resume until
 * startup finishes, runs setup. Setup clears the temporary download cache, refreshes the database
 * connection, runs the manifest update and then an optional local asset sync. Once the four
 * required manifest files exist, it hides the progress view and sends the app-ready event. The
 * setup subscription is created in onResume and cancelled in onPause, so leaving the screen
 * mid-setup abandons the work and the next resume starts it again. appReadySent prevents setup
 * from running again after success. Without storage write permission, onStart hands over to the
 * permission screen.
 */
package io.calvaza.app.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.manifest.constants.ManifestUpdatingStep;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.permissions.RequestingPermissionActivity;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.KioskInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.data.CacheInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.AppUsageRepositoryInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.AppUsageRepository;
import io.calvaza.app.mvp.rx.NoOpAction;

import java.io.File;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;

public class SplashActivity extends BaseActivity {

  private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
  private final AppUsageRepository appUsageRepository = AppUsageRepositoryInjector.appUsageRepository();
  /**
   * Set only after the app-ready event is sent. It stops later resumes from repeating setup or
   * sending the event twice.
   */
  private boolean appReadySent;
  private Subscription setupSubscription;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    rulesEngine.load();
    rulesEngine.start();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Without storage write permission, this screen is closed and the permission screen is opened
    // instead.
    if (PermissionUtils.hasNotPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      startActivity(new Intent(this, RequestingPermissionActivity.class));
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!appReadySent) {
      CacheInjector.tempDownloadedFileCache().clear();
      CalvazaData.dbConnectionManager().refreshConnection();
      // Errors from the manifest update are swallowed by onErrorComplete, so the asset sync and
      // the file check still run.
      setupSubscription = CalvazaManifest.getUpdater()
          .compose(RxInjectors.transformerProvider().getForClass(ManifestUpdatingStep.class))
          .toCompletable()
          .onErrorComplete()
          .andThen(synchroniseLocalAssets())
          .subscribe(new Action0() {
            @Override
            public void call() {

              File manifestFile = CalvazaManifest.getManifestFileProvider().get();
              File settingsFile = CalvazaManifest.getSettingsFileProvider().get();
              File tourSqlFile = CalvazaManifest.getToursqlFileProvider().get();
              File assetDefinitionFile = CalvazaManifest.getAssetDefinitionProvider().get();

              // If any required file is missing, nothing happens. The progress view stays visible
              // and setup runs again on the next resume, because appReadySent is still false.
              if (manifestFile.exists() && settingsFile.exists() && tourSqlFile.exists() && assetDefinitionFile.exists()) {
                CalvazaUi.jsonMetadata().refresh();
                findViewById(R.id.splash_progress).setVisibility(View.GONE);
                // The event is sent before the flag is set. The flag only guards later resumes.
                rulesEngine.send(startEvent());
                appReadySent = true;
              }
          }
        });
    }
  }

  @Override
  public void onPause() {
    // Cancels any setup still running and clears the reference, so the next onResume subscribes
    // afresh.
    if (setupSubscription != null) {
      setupSubscription.unsubscribe();
      setupSubscription = null;
    }
    super.onPause();
  }

  @NonNull
  private Event startEvent() {
    // The first-launch flag is read before it is set, so the event carries the value from before
    // this launch.
    boolean isFirstLaunch = appUsageRepository.isFirstLaunch();
    appUsageRepository.flagAsLaunched();
    return AppEventFactory.appReadyEvent(LocaleRepositoryInjector.localeRepository().getLastSelectedLocale(), isFirstLaunch);
  }

  @NonNull
  private Completable synchroniseLocalAssets() {
    // Sync runs in lock-task mode, or when the preference is true. An unset preference defaults to
    // true.
    if (KioskInjector.isLockTask() || AndroidPreferencesInjector.preferences().getBoolean("system-should-sync-local-assets", true)) {
      // defer builds the chain only at subscription time, which comes after the manifest update
      // has completed.
      return Completable.defer(new Func0<Completable>() {
        @Override
        public Completable call() {
          // Each value returned for the pattern "%" is expanded by FuncInjector.split into tour
          // ids, and every tour's metadata is then synchronised.
          return CalvazaData.nodeRepository().tourIdsByLang("%")
              .flatMapObservable(FuncInjector.<String>split())
              .flatMap(new Func1<String, Observable<Asset>>() {
                @Override
                public Observable<Asset> call(String tourId) {
                  // toList waits for all tours to finish. onErrorComplete stops a failed sync from
                  // blocking the ready check.
                  return CalvazaData.toursqlManager().synchroniseMetadataRepository(tourId);
                }
              }).doOnNext(new NoOpAction<Asset>())
              .toList()
              .compose(RxInjectors.transformerProvider().getForList(Asset.class))
              .toCompletable()
              .onErrorComplete();
        }
      });
    } else {
      return Completable.complete();
    }
  }
}
