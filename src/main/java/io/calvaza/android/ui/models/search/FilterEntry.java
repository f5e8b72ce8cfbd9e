/*
 * Immutable text-plus-values entry made with a chained Builder, where text starts as an empty
 * string and values as an empty list, so the non-null getters hold even when nothing is set.
 */
package io.calvaza.android.ui.models.search;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class FilterEntry {
    @NonNull
    private final String text;
    @NonNull
    private final List<String> values;

    /**
     * Values keeps the same list reference the builder held; no copy is made.
     */
    public FilterEntry(Builder builder) {
        this.text = builder.text;
        this.values = builder.values;
    }

    @NonNull
    public String getText() {
        return text;
    }

    @NonNull
    public List<String> getValues() {
        return values;
    }

    public static class Builder {
        @NonNull
        private String text = "";
        @NonNull
        private List<String> values = Collections.emptyList();

        public static Builder filterEntry() {
            return new Builder();
        }

        public Builder withText(@NonNull String text) {
            this.text = text;
            return this;
        }

        public Builder withValues(@NonNull List<String> values) {
            this.values = values;
            return this;
        }

        public FilterEntry build() {
            return new FilterEntry(this);
        }
    }
}
