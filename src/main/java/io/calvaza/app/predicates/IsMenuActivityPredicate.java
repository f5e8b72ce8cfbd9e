/*
 * Decides whether an activity is a menu screen. It is true only for a BaseActivity whose header
 * configuration sets the left button to MENU, and false for every other activity or null.
 */
package io.calvaza.app.predicates;

import android.app.Activity;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;

public class IsMenuActivityPredicate implements Predicate<Activity>
{
    @Override public boolean apply(Activity activity)
    {
        if (activity instanceof BaseActivity)
        {
            BaseActivity baseActivity = (BaseActivity) activity;
            return baseActivity.headerManager().configuration().leftButtonType() == HeaderConfiguration.LeftButtonType.MENU;
        }
        else
        {
            return false;
        }
    }
}
