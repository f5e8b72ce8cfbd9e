/*
 * A View.OnClickListener whose onClick ignores every click.
 */
package io.calvaza.app.views.listeners;

import android.view.View;

public class NoOpOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // no operation.
    }
}
