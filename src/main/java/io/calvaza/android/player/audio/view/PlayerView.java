/*
 * Shows play, pause, backward and restart controls, a seek bar and time labels for one attached
 * track, driving an AudioPlayerService subclass named by the playerService XML attribute.
 * Attributes are read first because the layout to inflate comes from them, and the controls stay
 * disabled until a track is attached and the service is bound. While attached to a window the view
 * binds the service, listens for broadcasts tagged with that service's class name and polls every
 * 300 ms; each trigger funnels into updatePlayerState. Track duration is computed on a shared
 * background thread and posted back to the main thread.
 */
package io.calvaza.android.player.audio.view;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.android.player.audio.converter.TrackDataToDurationConverter;
import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.utils.views.seekable.SeekableView;
import io.calvaza.lib.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PlayerView extends FrameLayout implements ServiceConnection, View.OnClickListener {

    /**
     * Formats millisecond positions as minutes and seconds; with the UTC zone, 125000 ms becomes
     * 02:05 instead of being shifted by the device's time zone offset.
     */
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("mm:ss", Locale.getDefault());

    static {
        TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Poll interval in milliseconds, also used as the seek bar animation length so each animation
     * roughly ends as the next poll arrives.
     */
    private static final long SEEK_BAR_PROGRESSION_TICK = 300;

    private static final Converter<TrackData, Long> trackDataToDurationConverter = new TrackDataToDurationConverter();

    /**
     * Static and single-threaded, so duration loads from every PlayerView instance run one at a
     * time in submission order.
     */
    private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so text updates issued from the background duration task reach the
     * views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    private Class<? extends AudioPlayerService> serviceClass = AudioPlayerService.class;
    @LayoutRes
    private int layoutResId;
    @Nullable
    private TrackData trackData;
    @Nullable
    private AudioPlayerService service;
    @Nullable
    private View playButton;
    @Nullable
    private View pauseButton;
    @Nullable
    private View backwardButton;
    @Nullable
    private View restartButton;
    @Nullable
    private SeekableView seekBar;
    @Nullable
    private TextView currentPositionTextView;
    @Nullable
    private TextView durationTextView;
    @Nullable
    private Future<?> loadingDurationTask;
    /**
     * True while the user drags the seek bar; setProgressSafely skips its animation then, so
     * polling does not pull the thumb away from the finger.
     */
    private boolean seekbarTouched;

    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts carry the sending player's class name; only those from this view's
            // configured service trigger a refresh.
            if (serviceClass.getName().equals(intent.getStringExtra("io.calvaza.android.player.EXTRA_PLAYER_CLASS"))) {
                updatePlayerState();
            }
        }

    };

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Reschedules itself whether or not anything is playing, so the loop keeps running
            // while paused and only stops when onDetachedFromWindow removes it.
            if (service != null && service.isPlaying()) {
                updatePlayerState();
            }
            postDelayed(this, SEEK_BAR_PROGRESSION_TICK);
        }
    };

    private Runnable durationRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on backgroundExecutor; the converter's result is unboxed to long and the label
            // update is posted to the main handler.
            final long duration = trackDataToDurationConverter.convert(trackData);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setTextSafely(timeFormat(duration), durationTextView);
                }
            });
            loadingDurationTask = null;
        }
    };

    public PlayerView(final Context context) {
        this(context, null);
    }

    public PlayerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be pulled before init, since init inflates the layout resource they select.
     */
    @SuppressWarnings("unchecked")
    public PlayerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        pullAttributes(context, attrs, defStyle);
        init(context);
    }

    private void pullAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        // Both checks below throw during construction, so a layout that omits playerService or
        // names an unknown class throws when this view is inflated.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlayerView, defStyle, 0);

        final String serviceClassName = array.getString(R.styleable.PlayerView_playerService);
        if (serviceClassName == null) {
            throw new IllegalArgumentException("missing player service class name (please use 'playerService' attribute).");
        }
        try {
            serviceClass = (Class<? extends AudioPlayerService>) Class.forName(serviceClassName);
        } catch (final ClassNotFoundException e) {
            throw new IllegalArgumentException("player service class not found for \"" + serviceClassName + "\"");
        }
        // Falls back to the library's default player layout when playerLayout is absent.
        layoutResId = array.getResourceId(R.styleable.PlayerView_playerLayout, R.layout.view_player_default);

        array.recycle();
    }

    private void init(final Context context) {
        inflate(context, layoutResId, this);

        playButton = findViewById(R.id.audio_player_play_button);
        pauseButton = findViewById(R.id.audio_player_pause_button);
        backwardButton = findViewById(R.id.audio_player_backward_button);
        restartButton = findViewById(R.id.audio_player_restart_button);
        // Any of these views may be absent from a custom layout; the Safely helpers below skip
        // nulls so partial layouts still work.
        seekBar = SeekableView.seekableViewFrom(findViewById(R.id.audio_player_seek_bar));
        durationTextView = (TextView) findViewById(R.id.audio_player_time_duration);
        currentPositionTextView = (TextView) findViewById(R.id.audio_player_time_progress);

        setClickListenerSafely(this, playButton, pauseButton, backwardButton, restartButton);

        // Initial state before any track or service: play shown, pause hidden, every control
        // disabled and progress at zero.
        setVisibilitySafely(VISIBLE, playButton, seekBarView());
        setVisibilitySafely(GONE, pauseButton);
        setEnabledSafely(false, playButton, pauseButton, seekBarView(), backwardButton, restartButton);
        setProgressSafely(0, seekBar);

        setSeekBarChangeListenerSafely(new OnPlayerSeekBarChangeListener(), seekBar);
    }

    @Nullable
    private View seekBarView() {
        if (seekBar == null) {
            return null;
        }
        return seekBar.getView();
    }

    @Nullable
    public TrackData getAttachedTrackData() {
        return trackData;
    }

    /**
     * Posts instead of setting directly, so callers on any thread may use it; the text is applied
     * on a later main-loop pass.
     */
    private void setTextSafely(final String text, final TextView... textViews) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (final TextView textView : textViews) {
                    if (textView != null) {
                        textView.setText(text);
                    }
                }
            }
        });
    }

    private void setVisibilitySafely(final int visibility, final View... views) {
        for (final View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    private void setClickListenerSafely(final OnClickListener clickListener, final View... views) {
        for (final View view : views) {
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    private void setEnabledSafely(final boolean enabled, final View... views) {
        for (final View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    @SuppressWarnings("ResourceType")
    private void setProgressSafely(final int progress, final SeekableView seekableView) {
        if (seekableView != null && !seekbarTouched) {
            seekBarView().clearAnimation();
            ObjectAnimator.ofInt(seekableView, "progress", progress).setDuration(SEEK_BAR_PROGRESSION_TICK).start();
        }
    }

    private void setSeekBarChangeListenerSafely(final SeekBar.OnSeekBarChangeListener listener, final SeekableView seekBarView) {
        if (seekBarView != null) {
            seekBarView.setOnChangeListener(listener);
        }
    }

    /**
     * Replaces the track, restarts the duration load for it and refreshes the controls; before the
     * service binds the refresh does nothing, and onServiceConnected refreshes later.
     */
    public void attachTrackData(final TrackData trackData) {
        this.trackData = trackData;
        loadDuration();
        updatePlayerState();
    }

    private void loadDuration() {
        // Cancels, with interruption, any load still pending for the previous track before
        // queueing one for the new track.
        cancelLoadDuration();
        loadingDurationTask = backgroundExecutor.submit(durationRunnable);
    }

    private void cancelLoadDuration() {
        if (loadingDurationTask != null) {
            loadingDurationTask.cancel(true);
            loadingDurationTask = null;
        }
    }

    /**
     * Does nothing until both a track and a bound service exist. Then play and pause are enabled;
     * the seek bar and restart only when the service holds this track, and backward only while
     * that track is also playing. Otherwise the position label shows --:-- and progress resets to
     * zero.
     */
    private void updatePlayerState() {
        if (trackData != null && service != null) {
            setEnabledSafely(true, playButton, pauseButton);
            setEnabledSafely(false, backwardButton);
            if (service.hasData(trackData)) {
                setEnabledSafely(true, seekBarView(), restartButton);
                if (service.isPlaying()) {
                    setEnabledSafely(true, backwardButton);
                    setVisibilitySafely(GONE, playButton);
                    setVisibilitySafely(VISIBLE, pauseButton);
                } else {
                    setVisibilitySafely(VISIBLE, playButton);
                    setVisibilitySafely(GONE, pauseButton);
                }
                if (seekBar != null) {
                    // Max is set before progress so the new position is measured against this
                    // track's duration.
                    seekBar.setMax(service.getDuration());
                }
                setProgressSafely(service.getCurrentPosition(), seekBar);
                setTextSafely(timeFormat(service.getCurrentPosition()), currentPositionTextView);
            } else {
                setVisibilitySafely(VISIBLE, playButton);
                setVisibilitySafely(GONE, pauseButton);
                setProgressSafely(0, seekBar);
                setTextSafely("--:--", currentPositionTextView);
                setEnabledSafely(false, seekBarView(), backwardButton, restartButton);
            }
        }
    }

    /**
     * Treats the value as milliseconds from the epoch and formats it with TIME_FORMATTER.
     */
    private String timeFormat(final long time) {
        return TIME_FORMATTER.format(new Date(time));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the polling loop on the view's own handler; it repeats until removed in
        // onDetachedFromWindow.
        getHandler().post(progressRunnable);
        // The same receiver is registered for track changes, playback state changes and player
        // stop, so all three lead to updatePlayerState.
        getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.trackChangeIntentFilter());
        getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.playbackStateChangeIntentFilter());
        getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.playerStopIntentFilter());
        // BIND_AUTO_CREATE creates the service if needed; the binding result arrives later in
        // onServiceConnected.
        getContext().bindService(new Intent(getContext(), serviceClass), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases what onAttachedToWindow set up: the duration load, the polling loop, the
        // binding and the receiver.
        cancelLoadDuration();
        getHandler().removeCallbacks(progressRunnable);
        getContext().unbindService(this);
        getContext().unregisterReceiver(stateChangeReceiver);
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder serviceBinder) {
        // Expects the binder to be the service's own AudioPlayerServiceBinder, which gives direct
        // access to the service object.
        service = ((AudioPlayerService.AudioPlayerServiceBinder) serviceBinder).getService();
        updatePlayerState();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Clearing the reference turns every control action and refresh into a no-op until the
        // next connection.
        service = null;
    }

    public void play() {
        if (service != null) {
            if (trackData != null) {
                // Resumes when the service already holds this track; otherwise PlayerServiceBridge
                // starts playback of it on the configured service class.
                if (service.hasData(trackData)) {
                    service.resume();
                } else {
                    PlayerServiceBridge.play(getContext(), serviceClass, trackData);
                }
            }
        }
    }

    public void pause() {
        if (service != null && trackData != null) {
            service.pause();
        }
    }

    public void backward() {
        if (service != null && trackData != null) {
            service.backward();
        }
    }

    public void restart() {
        if (service != null && trackData != null) {
            service.seekTo(0);
            // Refreshes at once so the seek bar and time label show the jump without waiting for
            // the next poll or broadcast.
            updatePlayerState();
        }
    }

    @Override
    public void onClick(final View v) {
        if (v == playButton) {
            play();
        } else if (v == pauseButton) {
            pause();
        } else if (v == backwardButton) {
            backward();
        } else if (v == restartButton) {
            restart();
        }
    }

    /**
     * Pauses playback while the user drags, seeks on each user-made change and resumes afterwards
     * only if playback was running when the drag began.
     */
    class OnPlayerSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Records whether playback was running when the current drag started.
         */
        private boolean shouldResume;

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            // Only user changes seek; progress set by setProgressSafely arrives with fromUser
            // false and so does not feed back into seekTo.
            if (fromUser && service != null && trackData != null) {
                service.seekTo(progress);
                updatePlayerState();
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            seekbarTouched = true;
            if (service != null && service.isPlaying()) {
                shouldResume = true;
                service.pause();
            } else {
                shouldResume = false;
            }
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            seekbarTouched = false;
            if (shouldResume && service != null) {
                service.resume();
            }
        }
    }

}
