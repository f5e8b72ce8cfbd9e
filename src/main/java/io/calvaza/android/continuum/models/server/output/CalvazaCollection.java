/*
 * Models a collection as read from the server: Gson fills its fields from keys such as
 * idCollection, calvazaObjects and contributions, and the Builder offers a second way to create
 * one in code. The getters shield callers from missing JSON values. Id, name and description fall
 * back to an empty string, and the item and contribution lists fall back to a new empty list,
 * while tag and creation date may still be null.
 */
package io.calvaza.android.continuum.models.server.output;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CalvazaCollection {

    @SerializedName("idCollection") private String id;
    @SerializedName("name") private String name;
    @SerializedName("description") private String description;
    @SerializedName("tag") private String tag;
    @SerializedName("calvazaObjects") private List<CalvazaObject> items;
    @SerializedName("contributions") private List<CalvazaContribution> contributions;
    @SerializedName("creationDate") private Long creationDate;

    /**
     * Copies references only: the lists passed to withItems or withContributions are shared with
     * whoever passed them, not copied.
     */
    public CalvazaCollection(Builder builder) {
        id = builder.id;
        name = builder.name;
        description = builder.description;
        tag = builder.tag;
        items = builder.items;
        contributions = builder.contributions;
        creationDate = builder.creationDate;
    }

    public @NonNull String getId() {
        return nullSafeString(id);
    }

    public @NonNull String getName() {
        return nullSafeString(name);
    }

    public @NonNull String getDescription() {
        return nullSafeString(description);
    }

    public @Nullable String getTag() {
        return tag;
    }

    /**
     * A non-null list is returned as it is, so changes to it change this collection. When no list
     * was set, each call makes a fresh empty list, and anything added to that list is not kept.
     */
    public @NonNull List<CalvazaObject> getItems() {
        if (items == null) {
            return new ArrayList<>();
        }

        return items;
    }

    public @NonNull List<CalvazaContribution> getContributions() {
        if (contributions == null) {
            return new ArrayList<>();
        }
        return contributions;
    }

    public @Nullable Long getCreationDate() {
        return creationDate;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged, so a missing value and
     * an empty one look the same to callers.
     */
    private @NonNull String nullSafeString(String value) {
        return value == null ? "" : value;
    }


    public static class Builder {
        private String id;
        private String name;
        private String description;
        private String tag;
        private List<CalvazaObject> items;
        private List<CalvazaContribution> contributions;
        private Long creationDate;


        public static Builder calvazaCollection() {
            return new Builder();
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withItems(List<CalvazaObject> items) {
            this.items = items;
            return this;
        }

        public Builder withContributions(List<CalvazaContribution> contributions) {
            this.contributions = contributions;
            return this;
        }

        public Builder withCreationDate(Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public CalvazaCollection build() {
            return new CalvazaCollection(this);
        }
    }
}
