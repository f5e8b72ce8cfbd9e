/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), the outside SDK that starts crash reporting
 * kits. Plain stand-in that lets the project's code run: it starts nothing and sends nothing over
 * the network.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.support.annotation.NonNull;

public class Fabric {

    private Fabric() {
    }

    @NonNull
    public static Fabric with(@NonNull Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        public Builder(@NonNull Context context) {
        }

        @NonNull
        public Builder appIdentifier(@NonNull String appIdentifier) {
            return this;
        }

        @NonNull
        public Builder kits(@NonNull Kit... kits) {
            return this;
        }

        @NonNull
        public Fabric build() {
            return new Fabric();
        }
    }
}
