/*
 * Matches a notification context only when it is non-null and its getJsKey() value equals the
 * exact string "1" or "2".
 */
package io.calvaza.android.rulesengine.engine.predicates;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;

public class IsTourAssociatedPredicate implements Predicate<NotificationContext> {

    @Override
    public boolean apply(NotificationContext context) {
        return context != null
                && ("1".equals(context.getJsKey())
                || "2".equals(context.getJsKey()));
    }
}
