package io.calvaza.app.system;

import android.app.Application;

/**
 * Sets up a debug tool for an Application; NO_OP is a shared implementation that does nothing.
 */
public interface DebugToolWrapper {

    DebugToolWrapper NO_OP = new DebugToolWrapper() {
        @Override
        public final void initialize(final Application application) {
            // NO OP
        }
    };

    void initialize(Application application);

}
