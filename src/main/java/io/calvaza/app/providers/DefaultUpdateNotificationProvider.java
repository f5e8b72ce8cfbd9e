/*
 * Builds the system notifications shown while tour data is synchronised, one for each phase:
 * start, progress, error and complete. Start and progress share notificationFor, which sets the
 * icon, the app-name title and a text naming either the whole sync or a single tour. Start then
 * adds an indeterminate progress bar and progress adds a determinate one. Error and complete build
 * their own fixed notifications and ignore updateAll and pid.
 */
package io.calvaza.app.providers;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.providers.UpdateNotificationProvider;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.R;

public class DefaultUpdateNotificationProvider implements UpdateNotificationProvider
{
    @NonNull
    private final Context context;
    @NonNull
    private final NodeRepository nodeRepository;

    public DefaultUpdateNotificationProvider(@NonNull Context context, @NonNull NodeRepository nodeRepository)
    {
        this.context = context;
        this.nodeRepository = nodeRepository;
    }

    @NonNull
    @Override
    public Notification getOnStartNotification(boolean updateAll, String pid)
    {
        // A max of zero with indeterminate set shows an animated bar with no known amount of work.
        return notificationFor(updateAll, pid)
                .setProgress(0, 0, true)
                .build();
    }

    @NonNull
    @Override
    public Notification getOnProgressNotification(boolean updateAll, String pid, int current, int max)
    {
        // With current 3 and max 10 the bar is drawn 30 percent full.
        return notificationFor(updateAll, pid)
                .setProgress(current, max, false)
                .build();
    }

    @NonNull
    @Override
    public Notification getOnErrorNotification(boolean updateAll, String pid)
    {
        return new NotificationCompat.Builder(context)
                .setShowWhen(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.sync_error_title))
                .setContentText(context.getString(R.string.sync_error))
                .build();
    }

    @NonNull
    @Override
    public Notification getOnCompleteNotification(boolean updateAll, String pid)
    {
        return new NotificationCompat.Builder(context)
                .setShowWhen(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.sync_complete))
                .build();
    }

    private NotificationCompat.Builder notificationFor(boolean updateAll, String pid)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setShowWhen(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name));

        if (updateAll)
        {
            return builder.setContentText(context.getString(R.string.synchronising));
        }
        else
        {
            // For a single tour the node is fetched by pid, blocking the calling thread until the
            // repository answers, and its title fills the placeholder of synchronising_tour.
            NodeData nodeData = nodeRepository.nodeById(pid).toBlocking().value();

            return builder.setContentText(context.getString(R.string.synchronising_tour, nodeData.getTitle()));
        }
    }
}
