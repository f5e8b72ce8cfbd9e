/*
 * Answers true for every Activity passed in, including null.
 */
package io.calvaza.app.system;

import android.app.Activity;

import io.calvaza.android.common.Predicate;

public class RequiresJsEnginePredicate implements Predicate<Activity> {

    @Override
    public boolean apply(final Activity item) {
        return true;
    }
}
