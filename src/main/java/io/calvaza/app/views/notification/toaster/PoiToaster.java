/*
 * Shows a point-of-interest notification as a toast. show looks up the point of interest by the id
 * in the params through the repository. It then inflates the toast layout, fills its text with the
 * styled title and subject, and wires the close button to cancel the toast. The view is handed to
 * CalvazaToast for a duration read from resources. Tapping the toast body sends a
 * point-of-interest selection event to the rules engine. The title template and both text styles
 * are read once, when the toaster is created, and are reused by every toast it shows.
 */
package io.calvaza.app.views.notification.toaster;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.toast.CalvazaToast;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.functions.Action1;

public class PoiToaster implements Toaster {
    @NonNull
    private final PoiRepository poiRepository = TourRepositoryInjector.poiRepository();
    @Nullable
    private final String titleFormat = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.notification.default.poi.title.text.content");
    @Nullable
    private TextStyle titleTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.notification.default.poi.title.text.style");
    @Nullable
    private TextStyle subjectTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.notification.default.poi.subject.text.style");
    private final int durationInMillis;

    public PoiToaster() {
        // The duration comes from an integer resource, so it is fixed for the toaster's lifetime
        // and passed unchanged to every CalvazaToast.show call.
        durationInMillis = ApplicationInjector.resources().getInteger(R.integer.toast_default_duration);
    }

    @Override
    public void show(@Nullable String tourId, @Nullable NotificationParams params) {
        // The tourId argument is not used; the point of interest id is taken from params, and
        // nothing is shown when either is null.
        if(params == null || params.getPoiId() == null) return;

        // The toast is built only once the repository emits the point of interest; on error no
        // toast is shown.
        poiRepository.get(params.getPoiId()).subscribe(new Action1<BasicPoi>() {
            @Override @SuppressLint("InflateParams")
            public void call(final BasicPoi basicPoi) {
                // The view is inflated against the application context with a null parent because
                // a toast has no view to attach to; the lint warning for this is suppressed on the
                // method.
                View item = LayoutInflater.from(ApplicationInjector.applicationContext()).inflate(R.layout.toast_poi, null);
                fillWithPoiDetails(basicPoi, item);
                bindCloseClick(item);

                CalvazaToast.calvazaToast().show(
                        item,
                        new CalvazaToast.OnCalvazaToastClickListener() {
                            @Override
                            public void onClick() {
                                // The id comes from the captured basicPoi, the same point of
                                // interest whose title and subject the toast displays.
                                RulesEngineInjector.rulesEngine().send(StopEventFactory.selecPoiNotificationEvent(basicPoi.getId()));
                            }
                        },
                        durationInMillis
                );

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The point of interest could not be loaded, so no toast is shown.
            }
        });
    }

    private void bindCloseClick(View view) {
        view.findViewById(R.id.notification_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing cancels the toast through the same CalvazaToast.calvazaToast() accessor
                // used to show it, and sends no rules-engine event, unlike a tap on the toast
                // body.
                CalvazaToast.calvazaToast().cancel();
            }
        });
    }

    /**
     * Builds one SpannableStringBuilder holding the title followed by the subject, each appended
     * with its own text style and indentation level. The result is set on the single poi_content
     * TextView.
     */
    private void fillWithPoiDetails(BasicPoi basicPoi, View view) {

        CharSequence title = HtmlUtils.htmlToTrimmedSpanned(basicPoi.getTitle());
        // When the template passes StringUtils.isNotEmpty, the trimmed title goes through
        // formatFirstOccurrence with it, as in the notification list row.
        title = StringUtils.isNotEmpty(titleFormat)
                ? io.calvaza.app.utils.HtmlUtils.formatFirstOccurrence(titleFormat, title)
                : title
                ;

        SpannableStringBuilder text = new SpannableStringBuilder();
        io.calvaza.app.utils.HtmlUtils.appendTo(text, title, titleTextStyle, IndentationLevel.TITLE);

        // Unlike the title, the subject is not run through any template.
        CharSequence subject = HtmlUtils.htmlToTrimmedSpanned(basicPoi.getSubject());
        io.calvaza.app.utils.HtmlUtils.appendTo(text, subject, subjectTextStyle, IndentationLevel.SUBTITLE);

        TextView poi_content = (TextView)view.findViewById(R.id.poi_content);
        poi_content.setText(text);
    }
}
