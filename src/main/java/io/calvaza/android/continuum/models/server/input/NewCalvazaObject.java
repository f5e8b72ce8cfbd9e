/*
 * Represents one object to add to a collection, which Gson sends as pid plus an optional
 * creationDate. Only code in this package can create one, through the two static factories.
 */
package io.calvaza.android.continuum.models.server.input;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class NewCalvazaObject {

    @SerializedName(value="pid") @NonNull private final String targetId;
    @SerializedName("creationDate") @Nullable private Long creationDate;


    public @NonNull String getTargetId() {
        return targetId;
    }


    public @Nullable Long getCreationDate() {
        return creationDate;
    }

    /**
     * Leaves creationDate null, which gives the same result as the two-argument factory called
     * with null.
     */
    static NewCalvazaObject newCalvazaObject(@NonNull String targetId) {
        return new NewCalvazaObject(targetId, null);
    }

    static NewCalvazaObject newCalvazaObject(@NonNull String targetId, @Nullable Long creationDate) {
        return new NewCalvazaObject(targetId, creationDate);
    }

    private NewCalvazaObject(@NonNull String targetId, @Nullable Long creationDate) {
        this.targetId = targetId;
        this.creationDate = creationDate;
    }
}
