package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.repository.navigation.NavigationStackRepository;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Tags each created activity's intent with the navigation stack it was opened in, and finishes
 * activities that arrive carrying an identifier from a different stack unless they are marked as a
 * stack root.
 */
public class AttachingStackIdentifierLifecycleCallback extends NoOpActivityLifecycleCallback {
    @NonNull
    private final NavigationStackRepository navigationStackRepository;
    @NotNull
    private final Predicate<Activity> isMenuActivityPredicate;
    private boolean rootHasBeenCreated;

    public AttachingStackIdentifierLifecycleCallback(@NotNull NavigationStackRepository navigationStackRepository, @NotNull Predicate<Activity> isMenuActivityPredicate) {
        this.navigationStackRepository = navigationStackRepository;
        this.isMenuActivityPredicate = isMenuActivityPredicate;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String stackIdentifier = AndroidDataSerializer.stackIdentifierFrom(activity.getIntent());
        if (stackIdentifier == null) {
            // This is entry activity
            if (isMenuActivityPredicate.apply(activity)) {
                // If this activity belongs to menu specifically - wipe clean the navigation stack
                navigationStackRepository.clearStack();
                // Only the first menu activity in the lifetime of this callback is marked as root;
                // later menu activities clear the stack but are not roots.
                if (!rootHasBeenCreated) {
                    // Set first menu activity to be stack root
                    rootHasBeenCreated = true;
                    AndroidDataSerializer.serializeIsStackRoot(activity.getIntent(), true);
                }
                AndroidDataSerializer.serializeStackIdentifier(activity.getIntent(), navigationStackRepository.currentStackIdentifier());
            }
            // Attach stack identifier to this activity
            AndroidDataSerializer.serializeStackIdentifier(activity.getIntent(), navigationStackRepository.currentStackIdentifier());
        } else {
            // We have an identified activity
            if (!navigationStackRepository.currentStackIdentifier().equals(stackIdentifier) && !AndroidDataSerializer.isStackRoot(activity.getIntent())) {
                // New activity belongs to different stack - close it
                // Except if it is a stack root
                activity.finish();
            }
        }
    }
}
