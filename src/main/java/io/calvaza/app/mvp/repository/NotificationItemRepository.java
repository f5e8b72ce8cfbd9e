/*
 * Streams notification items as RxJava Observables, either one by numeric id or all of them.
 */
package io.calvaza.app.mvp.repository;

import io.calvaza.app.mvp.bean.notification.NotificationItem;

import rx.Observable;

public interface NotificationItemRepository {

    Observable<NotificationItem> itemForId(final long id);

    Observable<NotificationItem> allItems();
}
