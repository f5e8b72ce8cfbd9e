package io.calvaza.android.player.video.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.listener.PersistingPositionsListener;
import io.calvaza.android.player.video.listener.ResetingPlayerListener;
import io.calvaza.android.player.video.listener.UpdatingPlayVisibilityEventListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;

/**
 * Handy video view which persists the last saved position so that video continues where it was left off.
 */
public class SimpleVideoView extends AbsVideoView {

    @NonNull
    private final PositionRepository positionRepository;
    @NonNull
    private final UpdatingPlayVisibilityEventListener updatingPlayVisibilityEventListener;

    {
        // The repository is taken once per view instance at construction, so a later change to the
        // shared repository does not reach existing views.
        positionRepository = CalvazaVideo.getPositionRepository();
        // Kept as a field because attachPlayButton hands it the play button after the listeners
        // are registered.
        updatingPlayVisibilityEventListener = new UpdatingPlayVisibilityEventListener(this);
    }

    //region Constructors

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Listeners are added after super() so that the player created by the parent is available
        // here.
        addPlayerListener(new PersistingPositionsListener(this, positionRepository));
        addPlayerListener(new ResetingPlayerListener(this));
        addPlayerListener(updatingPlayVisibilityEventListener);

        wrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release pauses; down and move events fall through to the return below.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //the user click on the view, so it's behaving like a video view : it means that it pause the player
                    //and show the play button, if the player is playing
                    pause();
                }
                //consume touch events only if the player is playing, as it does't show the play button yet
                return isPlaying();
            }
        });
    }

    //endregion

    //region Public methods

    @Override
    public boolean load(@Nullable final VideoTrack videoTrack) {
        // The saved position is only applied when the parent load succeeded and a track was given;
        // otherwise false is returned even if super succeeded with a null track.
        boolean success = super.load(videoTrack);
        if (success && videoTrack != null) {
            // A track with no saved position starts at 0.
            long savedPosition = positionRepository.getSavedPosition(videoTrack.getTrackId(), 0);
            player.seekTo(savedPosition);
            return true;
        }
        return false;
    }

    /**
     * The click handler replaces any click listener already set on the given view.
     */
    public void attachPlayButton(@NonNull View playButtonView) {
        updatingPlayVisibilityEventListener.setView(playButtonView);
        playButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
    }
    //endregion
}
