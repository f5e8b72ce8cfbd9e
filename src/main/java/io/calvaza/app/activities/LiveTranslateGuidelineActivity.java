/*
 * Runs the screen shown before a POI's live show in translation. The presenter, built from the POI
 * id in the intent, fills the guideline list and shows the start button through the view methods
 * below. A start resets the service's tracks, downloads the show's files off the main thread, and
 * sends each audio file to the service as a load command in the order it arrives. Binding the
 * service and joining happen only once every file has been sent. A failure shows a dialog whose
 * retry reruns the whole sequence. hasJoined survives recreation, so the screen sends a leave
 * command only when it truly closes after a join.
 */
package io.calvaza.app.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.injectors.LiveTranslateInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.repository.UiLiveTranslateGuidelineRepositoryInjector;
import io.calvaza.app.livetranslate.exceptions.DisabledBluetoothException;
import io.calvaza.app.livetranslate.exceptions.DisabledLocationException;
import io.calvaza.app.livetranslate.exceptions.NotConnectedToPdfWiFiException;
import io.calvaza.app.livetranslate.exceptions.NotEnoughSpaceException;
import io.calvaza.app.livetranslate.exceptions.UnauthorisedLocationException;
import io.calvaza.app.mvp.bean.LiveTranslateFile;
import io.calvaza.app.mvp.bean.LiveTranslateFileType;
import io.calvaza.app.mvp.bean.LiveTranslateGuidelineEntry;
import io.calvaza.app.mvp.presenters.LiveTranslateGuidelinePresenter;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.LiveTranslateGuidelineView;
import io.calvaza.app.services.livetranslate.LiveTranslateService;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.livetranslate.LiveErrorDialog;
import io.calvaza.app.views.livetranslate.LiveTranslateGuidelineAdapter;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows what to check before following a live show in translation, then downloads the show's
 * tracks of the POI in the intent and hands them to the live translate service.
 */
public class LiveTranslateGuidelineActivity extends BaseActivity implements LiveTranslateGuidelineView {

    @NonNull
    private final LiveTranslateGuidelineAdapter adapter = new LiveTranslateGuidelineAdapter();
    /**
     * Starts as a NoOpSubscription so that onDestroy and startLiveTranslate can always
     * unsubscribe, even before any download has begun, without a null check.
     */
    @NonNull
    private Subscription downloadSubscription = new NoOpSubscription();

    private TextView startButton;
    private LiveTranslateGuidelinePresenter presenter;
    /**
     * Holds what bindService returned; onDestroy unbinds only when it is true, because Android
     * throws on unbinding a connection that was never bound.
     */
    private boolean isServiceBound;
    /**
     * True once a bind has succeeded. It is saved under KEY_HAS_JOINED, so a screen recreated on
     * rotation that is later closed still sends ACTION_LEAVE.
     */
    private boolean hasJoined;

    private static final String KEY_HAS_JOINED = "hasJoined";

    // Once every file is loaded, the service is told to follow the show's control commands.
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ((LiveTranslateService.LiveTranslateServiceBinder) binder).getService().join();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // The show's kill command (broadcast by the service) ends the show as closing this screen does.
    private final BroadcastReceiver killingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_translate_guideline);
        // False on a first creation, when there is no saved state.
        hasJoined = savedInstanceState != null && savedInstanceState.getBoolean(KEY_HAS_JOINED);
        // Registered here and unregistered first thing in onDestroy, so the kill broadcast can
        // finish this screen for as long as it exists.
        registerReceiver(killingReceiver, new IntentFilter(LiveTranslateService.ACTION_KILLING));

        RecyclerView entriesView = (RecyclerView) findViewById(R.id.live_translate_guideline_entries);
        entriesView.setLayoutManager(new LinearLayoutManager(this));
        entriesView.setAdapter(adapter);

        startButton = (TextView) findViewById(R.id.live_translate_guideline_start);
        startButton.setText(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.livetranslate.guideline.button.start.text.content"));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is assigned only further down in onCreate, but a click cannot be
                // handled before onCreate returns, so it is set by then.
                presenter.liveTranslateClicked();
            }
        });

        presenter = new LiveTranslateGuidelinePresenter(this,
                UiLiveTranslateGuidelineRepositoryInjector.liveTranslateGuidelineRepository(),
                TourRepositoryInjector.poiRepository(),
                LiveTranslateInjector.liveShowRepository(),
                LiveTranslateInjector.ftpRepository(),
                LocaleRepositoryInjector.localeRepository(),
                AndroidDataSerializer.poiIdFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_HAS_JOINED, hasJoined);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(killingReceiver);
        // Unsubscribing here stops onNext and onCompleted from running on a destroyed screen, for
        // example binding the service after the visitor has left.
        presenter.stopPresenting();
        downloadSubscription.unsubscribe();
        if (isServiceBound) {
            unbindService(serviceConnection);
        }
        // Closing the screen leaves the show; a screen recreated on rotation keeps it going.
        if (hasJoined && isFinishing()) {
            startService(serviceIntent(LiveTranslateService.ACTION_LEAVE));
        }
    }

    @Override
    public void displayLiveTranslateGuidelineEntries(List<LiveTranslateGuidelineEntry> list) {
        adapter.setEntries(list);
    }

    @Override
    public void displayLiveTranslateButton() {
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void startLiveTranslate() {
        // Stays disabled after a successful download; only onError enables it again.
        startButton.setEnabled(false);
        // Tracks loaded by an earlier attempt are dropped, so the track indexes of the show's
        // commands match the order of this download.
        startService(serviceIntent(LiveTranslateService.ACTION_RESET_TRACKS));
        // A retry drops any download still running, so only one observer is sending load commands.
        downloadSubscription.unsubscribe();
        // Built on each attempt, as the downloaders read the show saved by the presenter when
        // they are built.
        downloadSubscription = LiveTranslateInjector.liveDownloader().download()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveTranslateFile>() {
                    @Override
                    public void onNext(LiveTranslateFile file) {
                        // Only audio files are tracks; the beacon configuration is not played.
                        if (file.getType() == LiveTranslateFileType.TYPE_AUDIO_PLAYBACK) {
                            // Each audio file becomes its own load intent carrying the file's URI
                            // as data. These go out one by one in the order the downloader emits
                            // them, which sets the track order.
                            startService(serviceIntent(LiveTranslateService.ACTION_LOAD).setData(Uri.fromFile(file.getFile())));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // BIND_AUTO_CREATE creates the service if it is not already running, so
                        // join is called on the instance that holds the loaded tracks. If
                        // bindService returns false, hasJoined stays false as well, and onDestroy
                        // neither unbinds nor sends ACTION_LEAVE.
                        isServiceBound = bindService(new Intent(LiveTranslateGuidelineActivity.this, LiveTranslateService.class), serviceConnection, BIND_AUTO_CREATE);
                        hasJoined = isServiceBound;
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Re-enabled so the visitor can start again from the screen as well as
                        // from the dialog's retry button.
                        startButton.setEnabled(true);
                        displayError(error);
                    }
                });
    }

    private void displayError(@NonNull Throwable error) {
        // The message comes from errorMessageKey. For example, a NotEnoughSpaceException shows the
        // space text, while an exception of a type not listed there shows the download text.
        LiveErrorDialog.Builder.liveErrorDialog(this)
                .withMessage(CalvazaUi.calvazaUiRetriever().getText(errorMessageKey(error)))
                .withPositiveText(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.livetranslate.error.button.retry.text.content"))
                .withPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reruns the full start, track reset included, rather than resuming the
                        // failed download.
                        startLiveTranslate();
                    }
                })
                .create()
                .show();
    }

    /**
     * Each check of the downloaders tells the visitor what to fix; any other failure is the
     * download itself.
     */
    @NonNull
    private static String errorMessageKey(@NonNull Throwable error) {
        if (error instanceof NotEnoughSpaceException) {
            return "template.mobile2.livetranslate.error.space.text.content";
        } else if (error instanceof NotConnectedToPdfWiFiException) {
            return "template.mobile2.livetranslate.error.wifi.text.content";
        } else if (error instanceof DisabledBluetoothException) {
            return "template.mobile2.livetranslate.error.bluetooth.text.content";
        } else if (error instanceof DisabledLocationException) {
            return "template.mobile2.livetranslate.error.location.text.content";
        } else if (error instanceof UnauthorisedLocationException) {
            return "template.mobile2.livetranslate.error.permission.text.content";
        }
        return "template.mobile2.livetranslate.error.download.text.content";
    }

    @NonNull
    private Intent serviceIntent(@NonNull String action) {
        // An explicit intent to LiveTranslateService. It is used for the reset, load and leave
        // commands, which the service receives through startService.
        return new Intent(this, LiveTranslateService.class).setAction(action);
    }
}
