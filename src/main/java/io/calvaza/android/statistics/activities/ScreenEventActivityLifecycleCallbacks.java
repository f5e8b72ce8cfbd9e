/*
 * Sends a screen "begin" event when an activity resumes and an "end" event when it pauses, but
 * only for activities whose class carries WithScreenEvent with a non-empty screen name. Both
 * callbacks read the annotation afresh. They add attributes through getAttributesFor, so
 * activities implementing EventAttributesProvider can supply them, and they send through the
 * shared CalvazaStatistics client. The other lifecycle callbacks do nothing.
 */
package io.calvaza.android.statistics.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.statistics.model.Event;

public class ScreenEventActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // WithScreenEvent is not marked @Inherited, so getAnnotation looks only at the runtime
        // class; a subclass of an annotated activity sends nothing unless it is annotated itself.
        WithScreenEvent annotation = activity.getClass().getAnnotation(WithScreenEvent.class);
        if (isValid(annotation)) {
            CalvazaStatistics.statisticsClient().send(Event.Builder.event()
                    .withScreenEvent("begin")
                    .withScreenId(annotation.screenName())
                    .withEventAttributes(getAttributesFor(activity))
                    .build());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        WithScreenEvent annotation = activity.getClass().getAnnotation(WithScreenEvent.class);
        if (isValid(annotation)) {
            CalvazaStatistics.statisticsClient().send(Event.Builder.event()
                    .withScreenEvent("end")
                    .withScreenId(annotation.screenName())
                    .withEventAttributes(getAttributesFor(activity))
                    .build());
        }
    }

    /**
     * A null result here, for non-providers or for providers returning null, keeps the builder's
     * empty attribute list, because withEventAttributes skips a null array.
     */
    private String[] getAttributesFor(Activity activity) {
        if (activity instanceof EventAttributesProvider) {
            return ((EventAttributesProvider) activity).getEventAttributes();
        }
        return null;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private boolean isValid(WithScreenEvent withScreenEvent) {
        return withScreenEvent != null && StringUtils.isNotEmpty(withScreenEvent.screenName());
    }
}
