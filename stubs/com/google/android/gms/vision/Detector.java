/*
 * Stand-in for Google Play services' vision Detector (com.google.android.gms.vision.Detector).
 * Plain stand-in that lets the project's code run: the detector hands what it is given to its
 * processor; on this stand-in no camera feeds it.
 */
package com.google.android.gms.vision;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

public abstract class Detector<T> {

    @Nullable
    private Processor<T> processor;

    /**
     * Receives the results of each detected frame.
     */
    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    /**
     * The items found in one frame, by id.
     */
    public static class Detections<T> {

        @NonNull
        private final SparseArray<T> detectedItems;

        public Detections(@NonNull SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        @NonNull
        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    public void setProcessor(@Nullable Processor<T> processor) {
        this.processor = processor;
    }

    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }
}
