/*
 * Shows the stored notification items through NotificationPresenter, and passes each notification
 * announced by a rules-engine broadcast on to the presenter so the new item can be prepended. The
 * presenter is created and started before the receiver is registered, so a broadcast that comes in
 * once the screen is set up finds it ready. In onDestroy the receiver is unregistered first and
 * the presenter is stopped last.
 */
package io.calvaza.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.factory.NotificationIntentFactory;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.app.R;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.repository.NotificationRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.presenters.NotificationPresenter;
import io.calvaza.app.mvp.views.NotificationView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.notification.NotificationRecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the rules notifications received so far, newest first, and adds the ones the rules engine
 * sends while the list is shown.
 */
public class NotificationActivity extends BaseActivity implements NotificationView {

    /**
     * The same manager both registers and unregisters incomingNotificationReceiver, which must
     * match for the unregister to take effect.
     */
    @NonNull
    private final BroadcastManager broadcastManager = JsComponentInjector.broadcastManager();

    private NotificationRecyclerView recyclerView;
    private NotificationPresenter presenter;

    // The notification broadcasts carry the id of the notification just stored by the rules
    // engine.
    private final BroadcastReceiver incomingNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the id travels in the broadcast; the presenter is handed that id and not the
            // item itself.
            presenter.onIncomingNotification(AndroidDataSerializer.notificationIdFrom(intent));
        }
    };

    @NonNull
    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.notificationHeaderManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        recyclerView = (NotificationRecyclerView) findViewById(R.id.notification_list);

        presenter = new NotificationPresenter(this, NotificationRepositoryInjector.notificationItemRepository());
        presenter.startPresenting();

        // Both the default and the alert notification actions are listened for, so either kind of
        // incoming notification reaches the list.
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationIntentFactory.ACTION_SHOW_DEFAULT_NOTIFICATION);
        filter.addAction(NotificationIntentFactory.ACTION_SHOW_ALERT_NOTIFICATION);
        broadcastManager.registerReceiver(incomingNotificationReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistering before the presenter stops keeps late broadcasts from reaching a presenter
        // that is shutting down.
        broadcastManager.unregisterReceiver(incomingNotificationReceiver);
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void addNotification(@NotNull NotificationItem notificationItem) {
        // Prepending keeps the newest notification at the top of the list.
        recyclerView.prependItem(notificationItem);
    }
}
