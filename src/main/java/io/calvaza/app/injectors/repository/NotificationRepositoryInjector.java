/*
 * Combines the JavaScript-side notification repository with a legacy tour repository and the Rx
 * transformer provider into one notification item repository. Because of this, every call also
 * builds a new DataTourRepository.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.repository.notification.JsNotificationItemRepository;

public class NotificationRepositoryInjector {

	public static NotificationItemRepository notificationItemRepository() {
		return new JsNotificationItemRepository(JsComponentInjector.notificationRepository(), TourRepositoryInjector.legacyTourRepository(), RxInjectors.transformerProvider());
	}
}
