/*
 * Models the request body that attaches objects to an existing collection. Gson sends the
 * collection id under idCollection and the objects under calvazaObjects. The builder takes the
 * collection id up front, and withItem adds at most one object.
 */
package io.calvaza.android.continuum.models.server.input;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class NewCalvazaCollectionItem {

    @SerializedName("idCollection") @NonNull private String id;
    @SerializedName("calvazaObjects") @Nullable private List<NewCalvazaObject> items;



    public @NonNull String getId() {
        return id;
    }

    public @Nullable List<NewCalvazaObject> getItems() {
        return items;
    }

    private NewCalvazaCollectionItem(Builder builder) {
        id = builder.collectionId;
        items = builder.items;
    }

    public static class Builder {

        /**
         * Starts as an empty string so the id stays non-null even when a Builder is created
         * directly and withCollectionId is never called.
         */
        private @NonNull String collectionId = "";
        private @Nullable List<NewCalvazaObject> items;


        public static Builder newCalvazaCollectionItem(@NonNull String collectionId) {
            return new Builder().withCollectionId(collectionId);
        }

        public Builder withCollectionId(@NonNull String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        /**
         * Each call replaces the list with a new one-element immutable list, so calling it twice
         * keeps only the last object; with no call, items stays null.
         */
        public Builder withItem(@NonNull String targetId, @Nullable Long creationDate) {
            items = Collections.singletonList(NewCalvazaObject.newCalvazaObject(targetId, creationDate));
            return this;
        }

        public NewCalvazaCollectionItem build() {
            return new NewCalvazaCollectionItem(this);
        }
    }
}
