/*
 * Pairs an alert view with how long it stays shown. CalvazaAlert sets the public isCancel flag
 * once, and a set flag stops the alert from being shown again.
 */
package io.calvaza.app.views.toast;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewAlert {

    @NonNull
    private final View view;
    private final long durationInMillis;

    public boolean isCancel;

    public ViewAlert(@NonNull View view, long durationInMillis) {
        this.view = view;
        this.durationInMillis = durationInMillis;
    }

    @NonNull
    public View getView() {
        return view;
    }

    public long getDurationInMillis() {
        return durationInMillis;
    }
}
