/*
 * Video view that hosts a player rendering into a SurfaceView, with a progress bar on top, both
 * inside a centered aspect-ratio wrapper. The player is released on detach and rebuilt on the next
 * attach. Every event listener and the video listener are recorded so that the rebuilt player gets
 * them again. load prepares a media source for a track, stopping the player only when the track id
 * changes. Attach and surface creation or resize call load again for the current track. play and
 * pause act only once a track has been loaded.
 */
package io.calvaza.android.player.video.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DataSource;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.converters.DefaultTrackToDataSourceFactoryConverter;
import io.calvaza.android.player.video.converters.DefaultTrackToMediaSourceConverter;
import io.calvaza.android.player.video.listener.DispatchingVideoListener;
import io.calvaza.android.player.video.listener.HidingProgressVideoListener;
import io.calvaza.android.player.video.listener.video.SettingLayoutRatioVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public class AbsVideoView extends FrameLayout {

    /**
     * Centered aspect-ratio layout holding the surface and progress view. The video listener sets
     * its ratio, and subclasses add their own children to it.
     */
    protected AspectRatioFrameLayout wrapper;
    @Nullable protected View progressView;
    protected SimpleExoPlayer player;
    protected SurfaceView surfaceView;
    /**
     * Last track passed to load, or null before any load. While it is null, play and pause do
     * nothing and isPlaying reports false.
     */
    @Nullable protected VideoTrack currentTrack;
    /**
     * True from detach until the next attach, while the player field still refers to a released
     * instance that must be replaced before use.
     */
    private boolean playerReleased;
    /**
     * Every event listener added so far, replayed in order onto each newly built player.
     */
    private final List<ExoPlayer.EventListener> playerListeners = new ArrayList<>();
    /**
     * Kept so that a rebuilt player gets the same video listener as the one it replaces.
     */
    @Nullable private SimpleExoPlayer.VideoListener videoListener;

    @NonNull private final Converter<VideoTrack, DataSource.Factory> trackToDataSourceFactory;
    @NonNull private final Converter<VideoTrack, MediaSource> trackToMediaSourceConverter;

    public AbsVideoView(Context context) {
        this(context, null);
    }

    public AbsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        trackToDataSourceFactory = new DefaultTrackToDataSourceFactoryConverter(context);
        // The media source converter builds its sources through the data source factory converter,
        // so that converter is created first.
        trackToMediaSourceConverter = new DefaultTrackToMediaSourceConverter(trackToDataSourceFactory);

        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        // The surface callback reloads the current track whenever the surface is created or
        // changes size.
        surfaceView.getHolder().addCallback(new LoadingTrackOnSurfaceUpdate());

        progressView = initProgressView(context);
        wrapper = initWrapper(context);
        // The surface goes in before the progress view, so the progress view is drawn above the
        // video.
        wrapper.addView(surfaceView);
        wrapper.addView(progressView);
        addView(wrapper);

        // initPlayer runs here with no listeners recorded yet. The calls below therefore go
        // through methods that both record a listener and attach it to this player.
        initPlayer(context);
        // These event listeners stay registered for the view's lifetime. Subclasses add theirs
        // on top.
        addPlayerListener(new DispatchingVideoListener(this, CalvazaVideo.videoListener()));
        addPlayerListener(new HidingProgressVideoListener(progressView));
        // This sets the single video listener. Subclasses that call setPlayerVideoListener replace
        // it.
        setPlayerVideoListener(new SettingLayoutRatioVideoListener(wrapper));
    }

    private void initPlayer(Context context) {
        // Adaptive selection uses the shared bandwidth meter to choose among the available video
        // qualities.
        AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveVideoTrackSelection.Factory(CalvazaVideo.getBandwithMeter());
        player = ExoPlayerFactory.newSimpleInstance(context,
                new DefaultTrackSelector(new Handler(), videoTrackSelectionFactory),
                new DefaultLoadControl());
        // On the first call the list is empty. On a rebuild after release, this gives the new
        // player the same listeners as the old one.
        for (ExoPlayer.EventListener listener : playerListeners) {
            player.addListener(listener);
        }
        player.setVideoListener(videoListener);
    }

    /**
     * The listener is kept, so a player created again on reattach gets it too.
     */
    protected void addPlayerListener(ExoPlayer.EventListener listener) {
        playerListeners.add(listener);
        player.addListener(listener);
    }

    /**
     * Replaces rather than adds, because the player holds one video listener. Callers that need
     * several must pass a composite.
     */
    protected void setPlayerVideoListener(SimpleExoPlayer.VideoListener listener) {
        videoListener = listener;
        player.setVideoListener(listener);
    }

    @NonNull
    private AspectRatioFrameLayout initWrapper(Context context) {
        final AspectRatioFrameLayout wrapper = new AspectRatioFrameLayout(context);
        // This FrameLayout's default params fill the parent in both directions. Centering keeps
        // the wrapper in the middle when its aspect ratio makes it smaller.
        final FrameLayout.LayoutParams params = generateDefaultLayoutParams();
        params.gravity = Gravity.CENTER;
        wrapper.setLayoutParams(params);
        return wrapper;
    }

    @NonNull
    private View initProgressView(Context context) {
        final ProgressBar progressView = new ProgressBar(context);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressView.setLayoutParams(params);
        return progressView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a player released on detach is rebuilt. The first attach uses the player created in
        // the constructor.
        if (playerReleased) {
            initPlayer(getContext());
            playerReleased = false;
        }
        // Rebinding on every attach matters because a rebuilt player has no surface yet.
        player.setVideoSurfaceView(surfaceView);
        // Prepares the current track again. With no track, load returns false and nothing changes.
        load(currentTrack);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The player is released here and a new one is created when the view is reattached.
        pause();
        // release follows pause, and the flag set next makes the following attach build a fresh
        // player.
        player.release();
        playerReleased = true;
        super.onDetachedFromWindow();
    }

    @CallSuper
    public boolean load(@Nullable VideoTrack videoTrack) {
        if (videoTrack == null) {
            return false;
        }
        // Stops only when moving to a different track id. For example, loading a and then b stops
        // the player, while a and then a does not, as happens in the surface callbacks.
        if (currentTrack != null && !TrackUtils.areEqual(videoTrack, currentTrack)) {
            player.stop();
        }
        currentTrack = videoTrack;
        // prepare resets playback to the start of the new source, which is why subclasses seek
        // after calling this.
        player.prepare(trackToMediaSourceConverter.convert(videoTrack));
        return true;
    }

    @Nullable
    public VideoTrack getCurrentTrack() {
        return currentTrack;
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void play() {
        // With no track the request is ignored, so play before any load has no effect.
        if (currentTrack != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (currentTrack != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public boolean isPlaying() {
        // Reports the play-when-ready intent rather than whether frames are advancing, so it is
        // also true while buffering.
        return currentTrack != null && player.getPlayWhenReady();
    }

    /**
     * Both callbacks go through the overridable load, so a subclass's seek-after-load runs on
     * every surface creation and resize.
     */
    class LoadingTrackOnSurfaceUpdate implements SurfaceHolder.Callback {
        private LoadingTrackOnSurfaceUpdate() {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            load(currentTrack);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            load(currentTrack);
        }

        /**
         * Nothing happens when the surface goes away. The player is released only on detach.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
