/*
 * Builds one explicit share Intent per share target: it asks a provider for the available
 * ActivityInfo entries and, for each, converts the same ShareData into a fresh Intent aimed at
 * that activity.
 */
package io.calvaza.app.converters.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.bean.share.ShareData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShareDataToIntentsConverter implements Converter<ShareData, List<Intent>> {

    private @NotNull final Provider<List<ActivityInfo>> shareProvidersRetriever;
    private @NotNull final Converter<ShareData, Intent> shareDataToIntentConverter;

    public ShareDataToIntentsConverter(final @NotNull Provider<List<ActivityInfo>> shareProvidersRetriever,
                                       final @NotNull Converter<ShareData,Intent> shareDataToIntentConverter) {
        this.shareProvidersRetriever = shareProvidersRetriever;
        this.shareDataToIntentConverter = shareDataToIntentConverter;
    }

    @Override
    public List<Intent> convert(final ShareData shareData) {
        final List<Intent> intents = new ArrayList<>();
        // The provider is queried on every call, so the targets reflect its current answer; an
        // empty answer gives an empty list.
        for(final ActivityInfo activityInfo : shareProvidersRetriever.get()) {
            // Converting inside the loop gives each target its own Intent; reusing one instance
            // would leave every list entry pointing at the last target's class name.
            final Intent intent = shareDataToIntentConverter.convert(shareData);
            // Setting package and class name makes the Intent explicit, so it opens that specific
            // activity instead of a chooser.
            intent.setClassName(activityInfo.packageName, activityInfo.name);
            intents.add(intent);
        }
        return intents;
    }

}
