/*
 * Starts Fabric with the Crashlytics kit under a fixed app identifier, and only after that sets a
 * fixed bundle id string on Crashlytics.
 */
package io.calvaza.app.system;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class FabricDebugToolWrapper implements DebugToolWrapper {

    @Override
    public void initialize(final Application application) {
        Fabric.with(new Fabric.Builder(application)
                .appIdentifier("io.calvaza.app")
                .kits(new Crashlytics())
                .build());

        Crashlytics.setString("bundle id", "com.example.bundle");
    }

}
