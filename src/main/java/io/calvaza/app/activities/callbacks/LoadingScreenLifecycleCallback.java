/*
 * Launches screens that broadcasts request, starting them from the currently resumed activity, and
 * queues requests that arrive while no activity is resumed. The receiver registered in the
 * constructor either queues each intent or processes it at once. onActivityResumed records the
 * activity and drains the queue, and onActivityPaused clears the record. processIntent copies the
 * broadcast, maps its action to a class and sets task flags before starting it.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.app.converters.ActionToActivityClassConverter;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreenLifecycleCallback extends NoOpActivityLifecycleCallback {
    @NonNull
    private final List<Intent> pendingIntents = new ArrayList<>();
    @NonNull
    private final Converter<String, Class<? extends Activity>> actionToActivityClassConverter ;
    @Nullable
    private Activity currentActivity;

    public LoadingScreenLifecycleCallback(@NonNull BroadcastManager broadcastManager, @NonNull ScreenIntentFactory factory) {
        actionToActivityClassConverter  = new ActionToActivityClassConverter();
        IntentFilter filter = factory.makeScreenIntentFilter();
        // Adds one more action to the factory's screen actions, so that broadcast reaches the
        // receiver as well.
        filter.addAction("io.calvaza.pdf.espagne.ACTION_LAUNCH_LIVE_TRANSLATE_GUIDELINE");
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // currentActivity is null between a pause and the next resume, so the intent waits
                // in the queue until an activity resumes.
                if (currentActivity == null){
                    pendingIntents.add(intent);
                } else{
                    processIntent(intent, currentActivity);
                }
            }
        }, filter);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        currentActivity = activity;
        if (currentActivity != null && ListUtils.isNotEmpty(pendingIntents)){
            for (Intent intent : pendingIntents) {
                processIntent(intent, currentActivity);
            }
            // Cleared after the loop so that each queued intent launches exactly once; the list is
            // not changed during iteration.
            pendingIntents.clear();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = null;
        super.onActivityPaused(activity);
    }

    private void processIntent(Intent intent, @NonNull Activity currentActivity) {
        Intent launchIntent = new Intent(intent);
        // When the action maps to no class, the copy keeps whatever component the broadcast
        // carried.
        Class<? extends Activity> clazz = actionToActivityClassConverter.convert(intent.getAction());
        if (clazz != null) {
            launchIntent.setComponent(new ComponentName(currentActivity, clazz));
        }
        // setFlags replaces rather than adds, so only one flag set applies: a home tileset
        // replaces the whole task; otherwise clear-top may apply.
        if (AndroidDataSerializer.isHomeTileset(intent)){
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (AndroidDataSerializer.shouldClearTop(intent)) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        currentActivity.startActivity(launchIntent);
        if (AndroidDataSerializer.shouldFinishTopActivity(intent)){
            currentActivity.finish();
        }
    }
}
