/*
 * Shows the current track in a media-style notification that keeps the player service in the
 * foreground. onPlay fills a single reusable builder with the title, subtitle and actions, starts
 * the foreground with it, and then loads the track image in the background. Pause and resume
 * rebuild the actions and re-post the notification under the same id, and onStop leaves the
 * foreground and removes the notification. The trackData field links onPlay to the image callback,
 * so that an image that arrives late is applied only if its track is still the current one.
 */
package io.calvaza.android.player.audio.listener;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.lib.R;

public class NotifyingPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    private final int smallIconResId;
    private final int notificationId;
    @NonNull
    private final NotificationCompat.Builder notification;
    @NonNull
    private final NotificationManager notificationManager;
    @Nullable
    private TrackData trackData;

    public NotifyingPlayerServiceListener(Context context, @DrawableRes int smallIconResId, int notificationId) {
        this.smallIconResId = smallIconResId;
        this.notificationId = notificationId;
        notification = new NotificationCompat.Builder(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onPlay(AudioPlayerService service, TrackData trackData) {
        this.trackData = trackData;
        notification.setSmallIcon(smallIconResId)
                .setShowWhen(false)
                .setContentTitle(trackData.getTitle())
                .setContentText(trackData.getSubtitle())
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1));
        updateActions(service);
        // The first build goes out without a large icon. loadImage adds the icon later by posting
        // again under the same id.
        service.startForeground(notificationId, notification.build());
        loadImage(service, trackData);
    }


    @Override
    public void onPause(AudioPlayerService service, TrackData trackData) {
        updateActions(service);
        updateNotification();
    }

    @Override
    public void onResume(AudioPlayerService service, TrackData trackData) {
        updateActions(service);
        updateNotification();
    }

    private void updateActions(AudioPlayerService service) {
        // The action list is cleared first, because addAction appends and each pause or resume
        // would otherwise add two more buttons.
        notification.mActions.clear();
        // The first action, index 0, depends on isPlaying, and the stop action is index 1. These
        // are the two indices passed to setShowActionsInCompactView.
        if ( service.isPlaying() ) {
            // All three PendingIntents use request code 0. They stay distinct because their
            // intents have different actions, and intents with different actions do not match each
            // other.
            notification.addAction(R.drawable.ic_notification_play, "play", PendingIntent.getService(service, 0, new Intent(service, service.getClass()).setAction("io.calvaza.android.player.audio.ACTION_RESUME"), 0));
        } else {
            notification.addAction(R.drawable.ic_notification_pause, "pause", PendingIntent.getService(service, 0, new Intent(service, service.getClass()).setAction("io.calvaza.android.player.audio.ACTION_PAUSE"), 0));
        }
        notification.addAction(R.drawable.ic_notification_stop, "stop", PendingIntent.getService(service, 0, new Intent(service, service.getClass()).setAction("io.calvaza.android.player.audio.ACTION_STOP"), 0));
        notification.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1));
    }

    public void loadImage(final AudioPlayerService service, final TrackData trackData) {
        // The callback runs later, possibly after further play calls, so it checks trackData
        // against the field rather than trusting its captured argument.
        Picasso.with(service).load(trackData.getImageUri()).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Only apply the image if the track is still the current one
                if (NotifyingPlayerServiceListener.this.trackData != null && trackData.getTrackId().equals(NotifyingPlayerServiceListener.this.trackData.getTrackId())) {
                    notification.setLargeIcon(bitmap);
                    updateNotification();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    private void updateNotification() {
        // Notifying with the same id as startForeground replaces the foreground notification
        // instead of adding a second one.
        notificationManager.notify(notificationId, notification.build());
    }



    @Override
    public void onStop(AudioPlayerService service, TrackData trackData) {
        // Passing true also removes the notification, so the builder is left as is until the next
        // onPlay overwrites it.
        service.stopForeground(true);
    }
}
