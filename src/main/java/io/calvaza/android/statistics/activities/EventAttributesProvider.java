package io.calvaza.android.statistics.activities;

import android.support.annotation.Nullable;

/**
 * Interface that allows Activity classes to provide their event attributes
 */
public interface EventAttributesProvider {

    /**
     * @return event attributes that have to be included in every event
     */
    @Nullable
    String[] getEventAttributes();
}
