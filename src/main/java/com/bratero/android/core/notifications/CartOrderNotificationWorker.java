/*
 * Runs as a WorkManager task that turns its input data into a cart order notification. doWork
 * reads the token, order number, timestamp and park name from the input data. It formats the
 * timestamp as an hour string and a day string in the locale from the language settings. It then
 * loads the park by name through the API client, passes the result through OrderService, and
 * subscribes a CartOrderNotification built from those values, with ErrorHandlers receiving
 * failures. It returns success once subscribe returns, without looking at the outcome of the load.
 */
package com.bratero.android.core.notifications;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kit.common.base.globals.AppGlobals;
import kit.common.base.info.app.AppInfo;

import lib.shared.core.data.feature.order.cart.CartOrderKeys;
import lib.shared.core.data.notification.CartOrderNotification;
import lib.shared.core.data.notification.ErrorHandlers;
import lib.shared.core.data.services.OrderService;
import lib.shared.core.data.services.ServiceLocator;
import lib.shared.core.data.store.api.ApiClient;
import lib.shared.core.data.store.language.LanguageSettings;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class CartOrderNotificationWorker extends Worker {
    public CartOrderNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AppInfo app = AppGlobals.appInfo;

        // Get current locale
        Locale locale = LocaleUtils.toLocale(((LanguageSettings) ServiceLocator.languageSettings()).getLanguageCode());

        // Retrieve information from the input data
        Data inputData = getInputData();
        // Missing keys yield null here, and these values go on to the notification unchecked.
        String token = inputData.getString(CartOrderKeys.TOKEN);
        String number = inputData.getString(CartOrderKeys.NUMBER);
        // Compute date and hour
        long timestamp = inputData.getLong(
            CartOrderKeys.TIMESTAMP,
            Calendar.getInstance(Locale.FRANCE).getTimeInMillis()
        );
        // When the timestamp key is absent, the current time is used; the calendar's locale has no
        // effect on its millisecond value.
        Date date = new Date(timestamp);
        // With the pattern HH'h'mm, a time of 14:05 renders as 14h05; the day string is
        // day/month/four-digit year.
        String hour = FastDateFormat.getInstance("HH'h'mm", locale).format(date);
        String day = FastDateFormat.getInstance("dd/MM/yyyy", locale).format(date);
        String parkName = inputData.getString(CartOrderKeys.PARK_NAME);

        // Program the notification
        ((ApiClient) ServiceLocator.apiClient()).load(parkName)
            .compose(OrderService.INSTANCE)
            .subscribe(new CartOrderNotification(app, hour, day, token, number, context), ErrorHandlers.INSTANCE);

        return Result.success();
    }
}
