/*
 * Shows a notification for every broadcast it receives. The notification context read from the
 * intent selects a Toaster through the injected converter. That toaster is shown with the tour id
 * and parameters taken from the same intent. No intent action is checked here.
 */
package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.notification.toaster.Toaster;

public class ShowDefaultNotificationReceiver extends BroadcastReceiver {

    private Converter<NotificationContext, Toaster> notificationContextToToasterConverter;

    public ShowDefaultNotificationReceiver() {
        // The converter comes from the injector, because Android creates the receiver through this
        // no-argument constructor.
        this.notificationContextToToasterConverter = ConverterInjector.notificationContextToToasterConverter();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        NotificationContext notificationContext = AndroidDataSerializer.notificationContextFrom(intent);
        notificationContextToToasterConverter.convert(notificationContext)
            .show(AndroidDataSerializer.tourIdFrom(intent), AndroidDataSerializer.notificationParamsFrom(intent));
    }
}
