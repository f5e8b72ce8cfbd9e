/*
 * Immutable link from one point of interest to another, holding the target id, a RelationType and
 * a set of Aspect values, assembled through the nested Builder and its build() call. The builder
 * starts with an empty id and an empty set, but the type has no default and stays null unless
 * withType is called.
 */
package io.calvaza.app.mvp.bean.aspects;

import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.RelationType;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RelatedPoiItem {

    @NotNull
    private final String poiId;

    @NotNull
    private final RelationType type;

    @Nullable
    private final Set<Aspect> aspects;


    /**
     * The aspects set is stored by reference, not copied, so a mutable set passed to withAspects
     * stays shared with the caller.
     */
    public RelatedPoiItem(Builder builder) {
        this.poiId = builder.poiId;
        this.type = builder.type;
        this.aspects = builder.aspects;
    }

    @NotNull
    public String getPoiId() {
        return poiId;
    }

    @NotNull
    public RelationType getType() {
        return type;
    }

    @NotNull
    public Set<Aspect> getAspects() {
        return aspects;
    }

    public static class Builder {

        private String poiId;

        private RelationType type;

        @NotNull
        private Set<Aspect> aspects;

        public Builder() {
            poiId = "";
            // The shared immutable empty set avoids allocating a new set per builder.
            aspects = Collections.emptySet();
        }

        public static Builder relatedPoiItem() {
            return new Builder();
        }

        public Builder withPoiId(@NotNull String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withType(@NotNull RelationType type) {
            this.type = type;
            return this;
        }

        public Builder withAspects(@Nullable Set<Aspect> aspects) {
            this.aspects = aspects;
            return this;
        }

        public RelatedPoiItem build() {
            return new RelatedPoiItem(this);
        }
    }

}
