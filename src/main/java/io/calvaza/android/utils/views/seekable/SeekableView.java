package io.calvaza.android.utils.views.seekable;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;

/**
 * Simple Seekable implementation that wraps a {@link Seekable} with a {@link View}
 * <p/>
 * Allows dynamic binding between an abstract method of seeking and a view object
 */
public class SeekableView implements Seekable {

    /**
     * Get a {@link Seekable} from the given view. If the view is a {@link Seekable} itself it will be wrapped.
     * If the view's class is {@link SeekBar} it will be wrapped automatically.
     *
     * @param view the view to make seekable.
     * @return a new SeekableView or null if the given view does not contain the right information or is null.
     */
    @Nullable
    public static SeekableView seekableViewFrom(@Nullable final View view) {
        // The Seekable check comes first, so a SeekBar subclass that also implements Seekable
        // keeps its own behaviour instead of being adapted. A null view fails both instanceof
        // tests and returns null.
        if (view instanceof Seekable) {
            return new SeekableView(view, (Seekable) view);
        } else if (view instanceof SeekBar) {
            // Plain SeekBars get an adapter; the same view object is kept as the view and as the
            // backing control.
            return new SeekableView(view, SeekableFromSeekbar.fromSeekbar((SeekBar) view));
        } else {
            return null;
        }
    }

    @NonNull
    private final View view;
    @NonNull
    private final Seekable seekable;


    /**
     * Pairs the view with the control that does the seeking; the two are expected to be the same
     * widget or its adapter, but this is not checked.
     */
    public SeekableView(@NonNull final View view, @NonNull final Seekable seekable) {
        this.view = view;
        this.seekable = seekable;
    }


    /**
     * Get the view used by the wrapped SeekBar.
     *
     * @return the view set for the wrapped SeekBar.
     */
    @NonNull
    public View getView() {
        return view;
    }


    @Override
    public void setMax(int max) {
        seekable.setMax(max);
    }


    @Override
    public void setProgress(int progress) {
        seekable.setProgress(progress);
    }


    @Override
    public int getProgress() {
        return seekable.getProgress();
    }


    @Override
    public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekable.setOnChangeListener(listener);
    }
}
