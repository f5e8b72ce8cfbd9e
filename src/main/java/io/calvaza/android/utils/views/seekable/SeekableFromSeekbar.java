/*
 * Adapts a SeekBar to the Seekable interface. Each of its four methods passes its argument or
 * result unchanged to the wrapped bar, which the instance holds for its whole life.
 */
package io.calvaza.android.utils.views.seekable;

import android.support.annotation.NonNull;
import android.widget.SeekBar;

/**
 * {@link Seekable} backed by a {@link android.widget.SeekBar}
 */
public class SeekableFromSeekbar implements Seekable {


    /**
     * Static factory typed as the Seekable interface, so callers such as
     * SeekableView.seekableViewFrom do not depend on this concrete class.
     */
    @NonNull
    public static Seekable fromSeekbar(@NonNull final SeekBar seekBar) {
        return new SeekableFromSeekbar(seekBar);
    }

    @NonNull
    private final SeekBar seekBar;


    public SeekableFromSeekbar(@NonNull final SeekBar seekBar) {
        this.seekBar = seekBar;
    }


    @Override
    public void setMax(int max) {
        seekBar.setMax(max);
    }


    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }


    @Override
    public int getProgress() {
        return seekBar.getProgress();
    }


    @Override
    public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
