/*
 * Wraps another navigation stack repository and, after each stack clear, sends a broadcast Intent
 * that the injected converter builds from the stack identifier. Reads pass straight through to the
 * inner repository, so the wrapper keeps no state of its own.
 */
package io.calvaza.app.repository.navigation;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.common.Converter;

import org.jetbrains.annotations.NotNull;

public class BroadcastingNavigationStackRepository implements NavigationStackRepository {

    public static final String ACTION_NAVIGATION_STACK_CLEARED = "io.calvaza.app.NavigationStackRepository.ACTION_NAVIGATION_STACK_CLEARED";

    @NotNull
    private final NavigationStackRepository innerRepository;

    @NotNull
    private final Context context;

    @NotNull
    private final Converter<String, Intent> identifierToStackClearedIntentConverter;

    public BroadcastingNavigationStackRepository(
            @NotNull Context context,
            @NotNull NavigationStackRepository innerRepository,
            @NotNull Converter<String, Intent> identifierToStackClearedIntentConverter
    ) {
        this.context = context;
        this.innerRepository = innerRepository;
        this.identifierToStackClearedIntentConverter = identifierToStackClearedIntentConverter;
    }

    @NotNull
    @Override
    public String currentStackIdentifier() {
        return innerRepository.currentStackIdentifier();
    }

    @Override
    public void clearStack() {
        // The clear must run before the identifier is read. With
        // PreferenceNavigationStackRepository inside, reading afterwards generates and stores a
        // fresh identifier, so the broadcast names the new stack rather than the cleared one.
        innerRepository.clearStack();

        String currentStackIdentifier = innerRepository.currentStackIdentifier();
        context.sendBroadcast(
                identifierToStackClearedIntentConverter.convert(currentStackIdentifier)
        );
    }
}
