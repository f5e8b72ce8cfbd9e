package io.calvaza.app.views.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher with empty callbacks, for subclasses that override only what they need.
 */
public class NoOpTextWatcher implements TextWatcher {

    /**
     * Each callback is empty, so calling super from a subclass has no effect.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public void afterTextChanged(Editable s) {}
}
