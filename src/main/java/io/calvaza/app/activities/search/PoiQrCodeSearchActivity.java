/*
 * Camera screen that searches for a point of interest by QR code. The QrCodeCameraView reports
 * each decoded value to a PoiQrCodeSearchPresenter, which answers by calling openPoi or
 * sendLinkEvent. Both callbacks forward an event to the rules engine: either a QR-code
 * search-result selection or a link selection.
 */
package io.calvaza.app.activities.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.SearchEventFactory;
import io.calvaza.android.rulesengine.engine.model.SearchType;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.engine.SearchEngineInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.presenters.search.PoiQrCodeSearchPresenter;
import io.calvaza.app.mvp.views.search.PoiQrCodeSearchView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.camera.QrCodeCameraView;
import io.calvaza.app.views.drawer.HeaderManager;

import org.jetbrains.annotations.NotNull;

@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiQrCodeSearchActivity extends BaseActivity implements PoiQrCodeSearchView {

    private PoiQrCodeSearchPresenter presenter;
    /**
     * Fetched once when the activity is constructed and shared by both callbacks.
     */
    @NonNull
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

    @Override
    @NonNull
    public HeaderManager headerManager() {
        return HeaderManagerInjector.poiQrCodeSearchHeaderManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_qrcode_search);

        QrCodeCameraView cameraView = (QrCodeCameraView) findViewById(R.id.qr_camera_view);
        // cameraListener is declared further down but initialized at construction, so it is
        // already set when onCreate runs.
        cameraView.setCameraListener(cameraListener);

        presenter = new PoiQrCodeSearchPresenter(this, SearchEngineInjector.searchEngine(),
                AndroidDataSerializer.tourIdFrom(getIntent()));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void openPoi(@NotNull String id) {
        rulesEngine.send(SearchEventFactory.selectSearchResultEvent(id, SearchType.QR_CODE));
    }

    @Override
    public void sendLinkEvent(@NotNull String link) {
        rulesEngine.send(AppEventFactory.selectLinkEvent(link));
    }

    /**
     * Reads the presenter field on each detection instead of capturing a value, so the presenter
     * assigned after setCameraListener is the one that receives decoded values.
     */
    private final QrCodeCameraView.QrCodeCameraListener cameraListener = new QrCodeCameraView.QrCodeCameraListener() {

        @Override
        public void onQrCodeDetected(String value) {
            presenter.onQrCodeDetected(value);
        }

    };

}
