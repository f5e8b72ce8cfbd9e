/*
 * Turns rules-engine JsNotification records into NotificationItem streams. Both public methods
 * feed notifications into one shared pipeline that keeps only POI notifications. For each one it
 * looks up the POI list item through the tour repository and wraps it with the notification
 * timestamp. Every other notification context yields nothing, and the combined stream passes
 * through the transformer the provider returns for NotificationItem.
 */
package io.calvaza.app.repository.notification;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.bean.notification.PoiNotificationItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class JsNotificationItemRepository implements NotificationItemRepository {

    @NonNull
    private final NotificationRepository notificationRepository;

    @NonNull
    private final LegacyTourRepository tourRepository;

    @NonNull
    private final TransformerProvider transformerProvider;

    public JsNotificationItemRepository(@NonNull NotificationRepository notificationRepository, @NonNull LegacyTourRepository tourRepository, @NonNull TransformerProvider transformerProvider) {
        this.notificationRepository = notificationRepository;
        this.tourRepository = tourRepository;
        this.transformerProvider = transformerProvider;
    }

    @Override
    public Observable<NotificationItem> allItems() {
        List<JsNotification> allNotifications = notificationRepository.getAllNotifications();
        // Reverses, in place, the order that getAllNotifications returns, so items are emitted
        // last-to-first relative to that list.
        Collections.reverse(allNotifications);
        return compute(Observable.from(allNotifications));
    }

    @Override
    public Observable<NotificationItem> itemForId(long notificationId) {
        // Uses the same pipeline, so a notification that is not a POI one, or whose POI lookup
        // emits only null, produces an empty stream rather than an error.
        return compute(Observable.just(notificationRepository.getNotification(notificationId)));
    }

    private Observable<NotificationItem> compute(Observable<JsNotification> from) {
        // concatMap subscribes to each notification's inner stream only after the previous one
        // completes, so the output keeps the reversed order instead of interleaving.
        return from.concatMap(new Func1<JsNotification, Observable<NotificationItem>>() {
            @Override
            public Observable<NotificationItem> call(final JsNotification jsNotification) {
                // "1" is the POI notification context
                if ("1".equals(jsNotification.getContext().getJsKey())) {
                    // The filter drops null list items from the lookup, and each remaining one
                    // becomes a PoiNotificationItem carrying this notification's timestamp.
                    return tourRepository.observePoiListItem(jsNotification.getTourId(), jsNotification.getParams().getPoiId())
                            .filter(FuncInjector.<PoiListItem>isNotNull())
                            .map(new Func1<PoiListItem, NotificationItem>() {
                                @Override
                                public NotificationItem call(PoiListItem poiListItem) {
                                    return PoiNotificationItem.Builder.poiNotificationItem()
                                            .withTimestamp(jsNotification.getTimestamp())
                                            .withPoiListItem(poiListItem)
                                            .build();
                                }
                            });
                }
                return Observable.empty();
            }
        }).compose(transformerProvider.getForClass(NotificationItem.class));
    }
}
