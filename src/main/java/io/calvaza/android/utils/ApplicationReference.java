/*
 * Holds one Application in a static field. setApplicationReference stores it through a throwaway
 * instance, and getApplicationReference, called on any instance, throws a RuntimeException until a
 * reference has been set.
 */
package io.calvaza.android.utils;

import android.app.Application;

public class ApplicationReference {
    private static Application applicationReference;

    public synchronized Application getApplicationReference() {
        if (applicationReference == null) {
            throw new RuntimeException("Application reference not set!");
        }
        return applicationReference;
    }

    private synchronized void initWith(Application application) {
        applicationReference = application;
    }

    public static void setApplicationReference(Application application) {
        new ApplicationReference().initWith(application);
    }
}
