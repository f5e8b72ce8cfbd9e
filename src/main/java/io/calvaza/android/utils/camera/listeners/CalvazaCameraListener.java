package io.calvaza.android.utils.camera.listeners;

/**
 * Receives preview events from CalvazaCameraPreview.
 */
public interface CalvazaCameraListener {

    /**
     * Shared listener that ignores every event, for callers who need none.
     */
    CalvazaCameraListener NO_OP = new CalvazaCameraListener() {

        @Override
        public final void onCameraError(Exception e) {
            // Nothing
        }

        @Override
        public final void onRatioChanged(float ratio) {
            // Nothing
        }
    };

    /**
     * This method is called to inform that an error has occurred.
     * @param e the exception.
     */
    void onCameraError(Exception e);

    /**
     * This method is called to notify that picture size has been changed.
     * @param ratio the new ratio.
     */
    void onRatioChanged(float ratio);

}
