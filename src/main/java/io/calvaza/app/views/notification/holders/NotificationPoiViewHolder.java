/*
 * Displays a point-of-interest notification as a list row. create inflates the row layout and
 * builds the holder, whose constructor looks up the title, subject, image and two action views and
 * reads the title template. bind then fills these views from the item's PoiListItem, putting the
 * title into the template when one is set. It also wires the locate and details views to send stop
 * events carrying the point of interest id. For items of any other type, bind does nothing beyond
 * the superclass call.
 */
package io.calvaza.app.views.notification.holders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.bean.notification.PoiNotificationItem;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.SendEventClickListener;
import io.calvaza.app.views.notification.NotificationRecyclerAdapter;
import io.calvaza.app.views.textview.UiTextView;

public class NotificationPoiViewHolder extends NotificationRecyclerAdapter.AbstractNotificationViewHolder {

    @NonNull
    private final UiTextView titleView;
    @NonNull
    private final UiTextView subjectView;
    @NonNull
    private final View detailsView;
    @NonNull
    private final View locateView;
    @NonNull
    private final UrlImageView imageView;

    private PoiNotificationItem item;

    @Nullable
    private final String titleFormat;

    @NonNull
    public static NotificationRecyclerAdapter.AbstractNotificationViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated with attachToRoot false, so the parent's layout params apply while
        // RecyclerView stays in charge of adding the view.
        return new NotificationPoiViewHolder(inflater.inflate(R.layout.view_notification_poi_item, parent, false));
    }

    private NotificationPoiViewHolder(View view) {
        super(view);
        titleView = (UiTextView)view.findViewById(R.id.notification_poi_title);
        subjectView = (UiTextView)view.findViewById(R.id.notification_poi_subject);
        locateView = view.findViewById(R.id.notification_poi_locate);
        detailsView = view.findViewById(R.id.notification_poi_details);
        imageView = (UrlImageView)view.findViewById(R.id.notification_poi_image);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

        // The template is read once per holder, and bind applies it only when
        // StringUtils.isNotEmpty accepts it.
        titleFormat = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.notification.screen.poi.title.text.content");
    }

    @Override
    public void bind(NotificationItem item) {
        super.bind(item);

        // An item of another type leaves the views and the stored item exactly as the previous
        // bind left them, apart from whatever super.bind sets.
        if (item instanceof PoiNotificationItem == false) return;

        this.item = (PoiNotificationItem)item;

        PoiListItem poiListItem = this.item.getPoiListItem();

        CharSequence title = HtmlUtils.htmlToTrimmedSpanned(poiListItem.getTitle());
        // The template is filled by the app's own HtmlUtils.formatFirstOccurrence, not by the
        // android utils HtmlUtils imported above, which only converts the title's HTML.
        title = StringUtils.isNotEmpty(titleFormat)
                ? io.calvaza.app.utils.HtmlUtils.formatFirstOccurrence(titleFormat, title)
                : title
                ;
        titleView.setText(title);
        subjectView.setText(HtmlUtils.htmlToSpanned(poiListItem.getSubject()));
        imageView.load(poiListItem.getImageUrl());

        // Listeners are set on every bind, so a recycled row always sends events for the point of
        // interest it currently shows. The locate view sends a locate event and the details view a
        // list selection event, both keyed by the same id.
        SendEventClickListener.sendEventOnClick(locateView, StopEventFactory.locateStopEvent(poiListItem.getId()));
        SendEventClickListener.sendEventOnClick(detailsView, StopEventFactory.selectListStopEvent(poiListItem.getId()));
    }
}
