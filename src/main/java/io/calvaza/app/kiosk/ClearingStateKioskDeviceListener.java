package io.calvaza.app.kiosk;

import android.support.annotation.NonNull;

import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.app.mvp.repository.LocaleRepository;

/**
 * Clears the visitor's state when the device is plugged back in, so the next visitor starts by
 * choosing a language again.
 */
public class ClearingStateKioskDeviceListener implements KioskDeviceListener {

    @NonNull
    private final LocaleRepository localeRepository;

    public ClearingStateKioskDeviceListener(@NonNull LocaleRepository localeRepository) {
        this.localeRepository = localeRepository;
    }

    @Override
    public void onDevicePlugged() {
        // Clearing the locale is what sends the next visitor back to language choice.
        localeRepository.clear();
    }

    /**
     * Unplugging keeps the state; only the next plug clears it.
     */
    @Override
    public void onDeviceUnplugged() {
        // do nothing
    }
}
