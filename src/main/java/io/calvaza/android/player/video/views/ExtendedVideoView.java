/*
 * Adds playback controls on top of the base view: an inflated controls layout with optional play,
 * pause, position, duration and seek views, fading in and out. Player state changes drive two
 * inner listeners, one that refreshes position and duration every 250 ms while playing and one
 * that shows the controls when playback ends. Touches on the wrapper toggle the controls only
 * while playing. Timed hiding waits 5 seconds the first time and 3 seconds afterwards, and a
 * loaded track resumes from its saved position. The flags isBuffering, areControlsVisible and
 * isFirstDisplay are shared by these paths.
 */
package io.calvaza.android.player.video.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;

import io.calvaza.android.player.video.R;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.listener.NoOpVideoEventListener;
import io.calvaza.android.player.video.listener.PersistingPositionsListener;
import io.calvaza.android.player.video.listener.ResetingPlayerListener;
import io.calvaza.android.player.video.listener.UpdatingPlayPauseButtonsVisibilityEventListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.android.player.video.utils.ViewUtils;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.android.utils.views.seekable.SeekableView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ExtendedVideoView extends AbsVideoView implements View.OnClickListener {

    /**
     * Formats milliseconds as minutes and seconds. For example, 125000 gives 02:05, and minutes
     * wrap past an hour, so 3725000 also gives 02:05.
     */
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private static final long FIRST_DISPLAY_CONTROL_HIDE_DELAY = TimeUnit.SECONDS.toMillis(5);
    private static final long DEFAULT_CONTROL_HIDE_DELAY = TimeUnit.SECONDS.toMillis(3);

    static {
        // Durations are formatted as epoch offsets, so the local time zone must not shift them
        TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @NonNull private final PositionRepository positionRepository;
    private View controlsView;

    @Nullable private View playButton;
    @Nullable private View pauseButton;
    @Nullable private TextView positionTextView;
    @Nullable private TextView durationTextView;
    @Nullable private SeekableView seekBar;

    /**
     * Starts true, so updateProgress keeps the placeholder text until a state change reports
     * something other than buffering.
     */
    private boolean isBuffering = true;
    /**
     * Set as soon as a show or hide starts, before its fade finishes, so repeated show or hide
     * calls in the same direction are ignored.
     */
    private boolean areControlsVisible = true;
    /**
     * Cleared the first time the controls actually hide, which switches the hide delay from 5 to 3
     * seconds.
     */
    private boolean isFirstDisplay = true;

    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public ExtendedVideoView(Context context) {
        this(context, null);
    }

    public ExtendedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // -1 means no layout was given in code, so the styled attribute is read, falling back to
        // the default controls layout.
        this(context, attrs, defStyleAttr, -1);
    }

    public ExtendedVideoView(Context context, int controlsLayoutRes) {
        this(context, null, 0, controlsLayoutRes);
    }

    public ExtendedVideoView(Context context, AttributeSet attrs, int defStyleAttr, int controlsLayoutRes) {
        super(context, attrs, defStyleAttr);
        this.positionRepository = CalvazaVideo.getPositionRepository();

        int controlsLayout = controlsLayoutRes;
        if (controlsLayout == -1) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendedVideoView, defStyleAttr, 0);
            controlsLayout = typedArray.getResourceId(R.styleable.ExtendedVideoView_controlsLayout, R.layout.view_controls_default);
            typedArray.recycle();
        }

        // Inflated without a parent, then added above the surface and progress view in the
        // wrapper.
        controlsView = LayoutInflater.from(context).inflate(controlsLayout, null, false);
        wrapper.addView(controlsView);
        // findViewById searches this view's whole tree, which now includes the controls. Ids
        // missing from the layout leave their fields null, and the helpers skip those.
        bindControls();

        // These come after the base listeners and, like them, are replayed onto any player rebuilt
        // on reattach.
        addPlayerListener(new PersistingPositionsListener(this, positionRepository));
        addPlayerListener(new ResetingPlayerListener(this));
        addPlayerListener(new ShowControlsOnEndPlayerListener());
        addPlayerListener(new UpdatingPlayPauseButtonsVisibilityEventListener(this, playButton, pauseButton));
        addPlayerListener(new UpdateProgressPlayerListener());

        wrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While playing, every touch is consumed and the controls toggle on finger up.
                // Otherwise the touch is not consumed and the controls stay as they are.
                if (isPlaying()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        toggleControlsVisibility();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach schedules a hide. hideControls does nothing unless the controls are showing
        // and playback is on.
        hideControlsWithDelay();
    }

    private boolean hideControlsWithDelay() {
        // The delay is 5000 ms before the first hide and 3000 ms after it.
        return postDelayed(hideControlsRunnable,
                isFirstDisplay ? FIRST_DISPLAY_CONTROL_HIDE_DELAY : DEFAULT_CONTROL_HIDE_DELAY);
    }

    private void bindControls() {
        playButton = findViewById(R.id.video_player_play_button);
        pauseButton = findViewById(R.id.video_player_pause_button);
        positionTextView = (TextView) findViewById(R.id.video_player_time_progress);
        durationTextView = (TextView) findViewById(R.id.video_player_time_duration);
        seekBar = SeekableView.seekableViewFrom(findViewById(R.id.video_player_seek_bar));
        ViewUtils.setText("--:--", durationTextView, positionTextView);
        // The bar stays indeterminate until updateProgress sees a known duration.
        ViewUtils.setIndeterminate(true, seekBarView());
        ViewUtils.setOnSeekListener(new SeekVideoListener(), seekBar);
        ViewUtils.setClickListenerSafely(this, playButton, pauseButton);
    }

    private View seekBarView() {
        if (seekBar == null) {
            return null;
        } else {
            return seekBar.getView();
        }
    }

    private void updateProgress() {
        // While buffering, the texts and bar keep their last values, but the rescheduling below
        // still runs.
        if (!isBuffering) {
            long newDuration = player.getDuration();
            // An unknown duration shows the placeholder and an indeterminate bar. The max is set
            // only for a known duration.
            if (newDuration == C.TIME_UNSET) {
                ViewUtils.setText("--:--", durationTextView);
            } else {
                ViewUtils.setText(timeFormat(newDuration), durationTextView);
            }

            ViewUtils.setText(timeFormat(player.getCurrentPosition()), positionTextView);
            ViewUtils.setIndeterminate(newDuration == C.TIME_UNSET, seekBarView());
            if (newDuration != C.TIME_UNSET) {
                // The int cast limits the bar to about 24.8 days of milliseconds.
                ViewUtils.setMax((int) newDuration, seekBar);
            }
            ViewUtils.setProgress((int) player.getCurrentPosition(), seekBar);
        }
        // Removing first keeps at most one refresh pending when state changes and the timer both
        // call in. The loop reposts every 250 ms only while playing and ends on its own otherwise.
        removeCallbacks(updateProgressRunnable);
        if (isPlaying()) {
            postDelayed(updateProgressRunnable, 250);
        }
    }

    private String timeFormat(long duration) {
        return TIME_FORMATTER.format(new Date(duration));
    }

    private void toggleControlsVisibility() {
        if (areControlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void showControls() {
        if (!areControlsVisible) {
            areControlsVisible = true;
            // alpha is animated to 1 from whatever value it has, so a show that interrupts a
            // fade-out continues from the current opacity.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(controlsView, "alpha", 1f).setDuration(350);
            animator.addListener(new NoOpAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible at the start of the fade, because a finished hide leaves the
                    // controls GONE.
                    controlsView.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
            // Every reveal, including a tap or the end of playback, schedules the usual timed
            // hide.
            hideControlsWithDelay();
        }
    }

    private void hideControls() {
        // The controls never hide while paused or before a track is loaded, so a paused video
        // keeps them on screen.
        if (areControlsVisible && isPlaying()) {
            areControlsVisible = false;
            isFirstDisplay = false;
            // Drops any pending timed hide so that it does not fire after this manual hide.
            removeCallbacks(hideControlsRunnable);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(controlsView, "alpha", 0.f).setDuration(350);
            animator.addListener(new NoOpAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Controls shown again while fading out stay visible.
                    if (!areControlsVisible) {
                        controlsView.setVisibility(GONE);
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    public boolean load(@Nullable VideoTrack videoTrack) {
        if (super.load(videoTrack) && videoTrack != null) {
            // Looks up the saved position by track id, falling back to 0. This runs on every
            // reload, including the surface callbacks, so playback returns to the saved position
            // each time.
            long savedPosition = positionRepository.getSavedPosition(videoTrack.getTrackId(), 0L);
            player.seekTo(savedPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener. Any other view passed in is ignored.
        if (v == playButton) {
            play();
        } else if (v == pauseButton) {
            pause();
        }
    }

    class UpdateProgressPlayerListener extends NoOpVideoEventListener {
        private UpdateProgressPlayerListener() {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Every state change refreshes progress, which also starts or stops the 250 ms loop
            // depending on isPlaying.
            isBuffering = playbackState == ExoPlayer.STATE_BUFFERING;
            updateProgress();
        }
    }

    class ShowControlsOnEndPlayerListener extends NoOpVideoEventListener {
        private ShowControlsOnEndPlayerListener() {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == ExoPlayer.STATE_ENDED) {
                // showControls does nothing if the controls are already visible.
                showControls();
            }
        }
    }

    class SeekVideoListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Play state captured when the drag starts, so playback resumes after the seek only if it
         * was on before.
         */
        private boolean wasPlaying;

        private SeekVideoListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags update the text here. updateProgress sets it for programmatic
                // progress.
                ViewUtils.setText(timeFormat(progress), positionTextView);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            wasPlaying = isPlaying();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (ExtendedVideoView.this.seekBar != null) {
                // Progress is in milliseconds because updateProgress sets the max to the duration,
                // so it goes straight to seekTo.
                seekTo(ExtendedVideoView.this.seekBar.getProgress());
                if (wasPlaying) {
                    play();
                }
            }
        }
    }
}
