/*
 * Shows a transient alert for a rules-engine notification that refers to a POI. show ignores
 * params without a POI id and asks the POI repository for that id. When the POI is emitted, it
 * inflates the alert layout, tints its message background, and wires the close actions. It then
 * shows the alert through the shared CalvazaAlert for a duration read from resources. Errors from
 * the lookup are swallowed.
 */
package io.calvaza.app.views.notification;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.views.toast.CalvazaAlert;

import rx.functions.Action1;

public final class Alert {

    @NonNull
    private final PoiRepository poiRepository;
    /**
     * Read once from an integer resource when the Alert is constructed and reused for every alert
     * it shows.
     */
    private final int durationInMillis;

    public Alert() {
        // Both dependencies are resolved at construction through the injectors rather than passed
        // in.
        poiRepository = TourRepositoryInjector.poiRepository();
        durationInMillis = ApplicationInjector.resources().getInteger(R.integer.toast_default_duration);
    }

    public final void show(@Nullable final NotificationParams notificationParams) {
        // A null params object or a null POI id stops here, before any repository call.
        if (notificationParams == null || notificationParams.getPoiId() == null) {
            return;
        }

        // The alert is built only once the repository emits the POI; a failed lookup shows
        // nothing.
        poiRepository.get(notificationParams.getPoiId()).subscribe(new Action1<BasicPoi>() {

            @SuppressLint("InflateParams")
            @Override
            public void call(BasicPoi poi) {
                // Inflated with the application context and no parent, so no layout params from a
                // parent are applied; the lint warning about this is suppressed.
                View content = LayoutInflater.from(ApplicationInjector.applicationContext()).inflate(R.layout.alert_notification, null);
                // The template colour takes priority; the alert_background colour resource is used
                // only when the template has none.
                Integer alertColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.notification.alert.poi.alert.color");
                if (alertColor == null) {
                    alertColor = ContextCompat.getColor(content.getContext(), R.color.alert_background);
                }
                // SRC_IN keeps the drawable's shape and alpha but replaces its colours with
                // alertColor.
                content.findViewById(R.id.message_background).getBackground().setColorFilter(alertColor, PorterDuff.Mode.SRC_IN);

                // The close actions are bound before the alert is shown, so they work from the
                // first frame.
                bindCloseClick(content);

                CalvazaAlert.calvazaAlert().show(content, durationInMillis);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // The POI could not be resolved, so no alert is shown.
            }
        });
    }

    /**
     * Both the close button and the alert background cancel whatever alert CalvazaAlert is
     * currently showing.
     */
    private void bindCloseClick(View content) {
        content.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalvazaAlert.calvazaAlert().cancel();
            }
        });
        content.findViewById(R.id.alert_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalvazaAlert.calvazaAlert().cancel();
            }
        });
    }
}
