/*
 * Lists the installed activities able to handle the share intent, keeping only those from seven
 * fixed package names. The package manager's results are unwrapped to ActivityInfo, filtered
 * against those names and gathered into a list synchronously with RxJava.
 */
package io.calvaza.app.providers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import io.calvaza.android.common.Provider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

public class ShareProvidersRetriever implements Provider<List<ActivityInfo>>
{
    @NotNull
    private final PackageManager packageManager;
    @NotNull
    private final Intent queryIntent;

    public ShareProvidersRetriever(@NotNull PackageManager packageManager, @NotNull Intent queryIntent)
    {
        this.packageManager = packageManager;
        this.queryIntent = queryIntent;
    }

    @Override public List<ActivityInfo> get()
    {
        // Flags 0 asks for no extra matching options, so activities are returned even without the
        // default category, in the package manager's order.
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(queryIntent, 0);

        // toList emits an empty list when nothing passes the filter, so first() returns an empty
        // list instead of throwing.
        return Observable.from(queryIntentActivities)
                .map(new Func1<ResolveInfo, ActivityInfo>()
                {
                    @Override // Map to ActivityInfo
                    public ActivityInfo call(ResolveInfo resolveInfo)
                    {
                        return resolveInfo.activityInfo;
                    }
                })
                .filter(new Func1<ActivityInfo, Boolean>() // Remove not desired apps
                {
                    @Override public Boolean call(ActivityInfo activityInfo)
                    {
                        String packageName = activityInfo.packageName;

                        // Matching is by exact package name, so an unlisted package is dropped
                        // even if it handles the intent, while several activities from one listed
                        // package are all kept.
                        return "com.facebook.katana".equals(packageName) ||
                               "com.facebook.orca".equals(packageName) ||
                               "com.twitter.android".equals(packageName) ||
                               "com.google.android.gm".equals(packageName) ||
                               "com.android.mms".equals(packageName) ||
                               "com.android.bluetooth".equals(packageName) ||
                               "com.android.email".equals(packageName);
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }
}
