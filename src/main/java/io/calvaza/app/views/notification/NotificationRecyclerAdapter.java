/*
 * Adapter for the notification list, built on ItemListAdapter for item storage. Each item's Type
 * ordinal is used as the view type, and onCreateViewHolder turns it back into a Type to choose a
 * holder. Only POI is supported; any other type throws. Binding runs the base adapter's binding
 * first, then the holder's bind, which subclasses extend with a super call so the timestamp is
 * always filled in.
 */
package io.calvaza.app.views.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.views.ItemListAdapter;
import io.calvaza.app.views.notification.holders.NotificationPoiViewHolder;
import io.calvaza.app.views.textview.UiTextView;

public class NotificationRecyclerAdapter extends ItemListAdapter<NotificationRecyclerAdapter.AbstractNotificationViewHolder, NotificationItem> {

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, and values()[viewType] reverses it, so both sides depend
        // on the enum's declaration order.
        return getItemAt(position).getType().ordinal();
    }

    @Override
    public AbstractNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The reverse of getItemViewType; it relies on viewType being an ordinal that this adapter
        // produced.
        NotificationItem.Type type = NotificationItem.Type.values()[viewType];

        switch (type) {
            case POI:
                return NotificationPoiViewHolder.create(parent);
            default:
                // A Type with no case here fails when its row is first created, not silently.
                throw new IllegalArgumentException("Unsupported view type: " + type);
        }
    }

    @Override
    public void onBindViewHolder(AbstractNotificationViewHolder notificationViewHolder, int position) {
        // The base adapter binds first; the holder-specific content is applied after.
        super.onBindViewHolder(notificationViewHolder, position);
        notificationViewHolder.bind(getItemAt(position));
    }

    /**
     * Base holder for every notification row; it formats the shared date field and colours the
     * separator.
     */
    public abstract static class AbstractNotificationViewHolder extends RecyclerView.ViewHolder {

        private final Converter<Long, String> dateToNotificationDateConverter;
        @Nullable
        private final UiTextView timestamp;

        public AbstractNotificationViewHolder(View itemView) {
            super(itemView);
            dateToNotificationDateConverter = ConverterInjector.dateToNotificationDateConverter();

            timestamp = (UiTextView) itemView.findViewById(R.id.notification_date);

            // The separator colour comes from the template and is applied once, when the holder is
            // created, not on each bind.
            CalvazaUi.calvazaUiApplier().setBackgroundColor(itemView.findViewById(R.id.notification_separator), "template.mobile2.notification.screen.separator.color");
        }

        @CallSuper
        public void bind(NotificationItem notificationItem) {
            // The item's Long timestamp is formatted by the injected converter, and the result
            // goes to ViewUtils together with the possibly null view.
            ViewUtils.setTextAndVisibility(timestamp, dateToNotificationDateConverter.convert(notificationItem.getTimestamp()));
        }
    }
}
