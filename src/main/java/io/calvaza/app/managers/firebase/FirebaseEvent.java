/*
 * Events are made only through the Builder, whose firebaseEvent factory and withName setter feed
 * the private constructor. Each build returns a new event holding the builder's current name.
 */
package io.calvaza.app.managers.firebase;

import android.support.annotation.NonNull;

/**
 * Immutable click event, known by its name alone.
 */
public final class FirebaseEvent {

    @NonNull private final String name;

    private FirebaseEvent(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public static class Builder {

        /**
         * An event built without withName has an empty name.
         */
        @NonNull private String name = "";

        private Builder() {
        }

        public static Builder firebaseEvent() {
            return new Builder();
        }

        public Builder withName(@NonNull String name) {
            this.name = name;
            return this;
        }

        public FirebaseEvent build() {
            return new FirebaseEvent(name);
        }
    }
}
