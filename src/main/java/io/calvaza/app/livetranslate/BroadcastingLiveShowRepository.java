/*
 * Wraps a LiveShowRepository. Every getter, and every setter except setControlData, passes
 * straight to the inner repository and adds nothing. setControlData writes through first and then
 * sends an app-wide broadcast with no extras, so receivers must read the new endpoint back from a
 * repository. Because the write comes before the broadcast, a receiver reading the same storage
 * sees the new values, provided the inner write is visible at once.
 */
package io.calvaza.app.livetranslate;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;

import org.jetbrains.annotations.NotNull;

/**
 * Decorates another repository and broadcasts the live control update whenever the control
 * endpoint is set, so running control receivers reconnect to it.
 */
public class BroadcastingLiveShowRepository implements LiveShowRepository {

    /**
     * Receivers match on this exact action string, so changing it here without changing them
     * silently stops the updates.
     */
    private static final String ACTION_LIVE_CONTROL_UPDATE = "com.bratero.android.ACTION_LIVE_CONTROL_UPDATE";

    @NonNull private final Context context;
    /**
     * The actual storage; this class keeps no copy of any value.
     */
    @NonNull private final LiveShowRepository innerRepository;

    public BroadcastingLiveShowRepository(@NonNull final Context context, @NonNull final LiveShowRepository innerRepository) {
        this.context = context;
        this.innerRepository = innerRepository;
    }

    @Override
    public String getControlIp() {
        return innerRepository.getControlIp();
    }

    @Override
    public int getControlPort() {
        return innerRepository.getControlPort();
    }

    @Override
    public String getDownloadIp() {
        return innerRepository.getDownloadIp();
    }

    @Override
    public int getDownloadPort() {
        return innerRepository.getDownloadPort();
    }

    @Override
    public String getDownloadUsername() {
        return innerRepository.getDownloadUsername();
    }

    @Override
    public String getDownloadPassword() {
        return innerRepository.getDownloadPassword();
    }

    @Override
    public String getDownloadPathFormat() {
        return innerRepository.getDownloadPathFormat();
    }

    @Override
    public String getShowId() {
        return innerRepository.getShowId();
    }

    @Override
    public String getLang() {
        return innerRepository.getLang();
    }

    @Override
    public String getTitle() {
        return innerRepository.getTitle();
    }

    @Override
    public int getFileCount() {
        return innerRepository.getFileCount();
    }

    @Override
    public void setControlData(final String ip, final int port) {
        // The inner write comes first so the broadcast never announces an endpoint that is not yet
        // stored.
        innerRepository.setControlData(ip, port);
        // Broadcasts unconditionally, even when the endpoint is unchanged.
        context.sendBroadcast(new Intent(ACTION_LIVE_CONTROL_UPDATE));
    }

    @Override
    public void setDownloadData(final String ip, final int port, final String username, final String password, final String format) {
        // A change to the download settings sends no broadcast; only the control endpoint does.
        innerRepository.setDownloadData(ip, port, username, password, format);
    }

    @Override
    public void saveState(@NotNull final String showId, @NotNull final String lang, @NotNull final String title, final int fileCount) {
        // Show state passes through as is, with no broadcast.
        innerRepository.saveState(showId, lang, title, fileCount);
    }
}
