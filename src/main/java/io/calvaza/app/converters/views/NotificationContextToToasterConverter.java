/*
 * Chooses which toaster presents a notification, based on the key carried by its notification
 * context.
 */
package io.calvaza.app.converters.views;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.app.views.notification.toaster.PoiToaster;
import io.calvaza.app.views.notification.toaster.Toaster;

public class NotificationContextToToasterConverter implements Converter<NotificationContext, Toaster> {
    @Override
    public Toaster convert(NotificationContext notificationContext) {
        // Only a non-null context whose key equals "1" gets a PoiToaster. A null context or any
        // other key falls back to Toaster.NO_OP, so this never returns null.
        if (notificationContext != null && notificationContext.getJsKey().equals("1")){
            return new PoiToaster();
        }
        return Toaster.NO_OP;
    }
}
