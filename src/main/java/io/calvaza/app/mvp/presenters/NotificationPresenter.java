/*
 * Feeds notification items into a view. startPresenting streams each stored item to
 * addNotification one at a time, and onIncomingNotification looks up a single item by id and adds
 * it the same way. The stream of stored items is held in subscription, which stopPresenting
 * cancels.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.NotificationView;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

public class NotificationPresenter {

    @NotNull
    private final NotificationView view;
    @NotNull
    private final NotificationItemRepository notificationItemRepository;

    private Subscription subscription = new NoOpSubscription();

    public NotificationPresenter(@NotNull NotificationView view, @NotNull NotificationItemRepository notificationItemRepository) {
        this.view = view;
        this.notificationItemRepository = notificationItemRepository;
    }

    public void startPresenting() {
        // Items are added as they arrive rather than collected first, so the view grows one item
        // at a time. An error silently stops any further items.
        subscription = notificationItemRepository.allItems().subscribe(new Action1<NotificationItem>() {
            @Override
            public void call(NotificationItem notificationItem) {
                view.addNotification(notificationItem);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }

    public void onIncomingNotification(long notificationId) {
        // Only positive ids are looked up. An id of 0 or below leaves the view untouched.
        if (notificationId > 0) {
            notificationItemRepository.itemForId(notificationId).subscribe(new Action1<NotificationItem>() {
                @Override
                public void call(NotificationItem notificationItem) {
                    view.addNotification(notificationItem);
                }
            }, new Action1<Throwable>() {
                // A failed lookup is ignored and nothing is added.
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }
}
