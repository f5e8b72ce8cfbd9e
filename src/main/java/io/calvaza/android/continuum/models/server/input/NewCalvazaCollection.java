/*
 * Models the request body for creating a collection, which Gson serializes under the keys name,
 * description, tag and creationDate. The constructor is private, so instances come only from the
 * nested Builder: start with Builder.newCalvazaCollection(), set any fields, then call build().
 * Unset fields stay null, and with Gson's default settings null fields are left out of the JSON.
 */
package io.calvaza.android.continuum.models.server.input;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class NewCalvazaCollection {

    /**
     * The SerializedName values fix the JSON keys, so renaming a Java field does not change the
     * wire format.
     */
    @SerializedName("name") @Nullable
    private String name;
    @SerializedName("description") @Nullable
    private String description;
    @SerializedName("tag") @Nullable private String tag;
    @SerializedName("creationDate") @Nullable private Long creationDate;



    private NewCalvazaCollection(Builder builder) {
        name = builder.name;
        description = builder.description;
        tag = builder.tag;
        creationDate = builder.creationDate;
    }

    public @Nullable String getName() {
        return name;
    }

    public @Nullable String getDescription() {
        return description;
    }

    public @Nullable String getTag() {
        return tag;
    }

    public @Nullable Long getCreationDate() {
        return creationDate;
    }

    public static class Builder {

        private @Nullable String name;
        private @Nullable String description;
        private @Nullable String tag;
        private @Nullable Long creationDate;



        public static Builder newCalvazaCollection() {
            return new Builder();
        }

        public Builder withName(@Nullable String name) {
            this.name = name;
            return this;
        }

        public Builder withDescription(@Nullable String description) {
            this.description = description;
            return this;
        }

        public Builder withTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }


        public Builder withCreationDate(@Nullable Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }


        /**
         * Copies the builder's current values; changing the builder afterwards does not affect the
         * object returned.
         */
        public NewCalvazaCollection build() {
            return new NewCalvazaCollection(this);
        }
    }
}
