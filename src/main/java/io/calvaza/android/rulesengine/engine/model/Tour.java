/*
 * Tour value with a pid, tags, a format string and an optional time, created only through the
 * nested Builder. The builder's defaults make pid and format empty strings and tags an empty list.
 */
package io.calvaza.android.rulesengine.engine.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class Tour {

    @NonNull private final String pid;
    @NonNull private final List<String> tags;
    @NonNull private final String format;

    @Nullable private final Integer time;

    private Tour(final Builder builder) {
        pid = builder.pid;
        // The builder's list is stored by reference, not copied, so later changes to that list
        // show in this Tour. The default Collections.emptyList() is immutable, so the tags of a
        // tour built without withTags cannot be added to.
        tags = builder.tags;
        format = builder.format;
        time = builder.time;
    }

    @NonNull
    public String getPid() {
        return pid;
    }

    @NonNull
    public String getFormat() {
        return format;
    }

    @NonNull
    public List<String> getTags() {
        return tags;
    }

    @Nullable
    public Integer getTime() {
        return time;
    }

    public static class Builder {

        @NonNull private String pid = "";
        @NonNull private List<String> tags = Collections.emptyList();
        @NonNull private String format = "";
        /**
         * Null means no time was given, and withTime(null) clears a value set earlier, so
         * getTime() callers must handle null.
         */
        @Nullable private Integer time = null;

        public static Builder tour() {
            return new Builder();
        }

        public Builder withPid(@NonNull final String pid) {
            this.pid = pid;
            return this;
        }

        public Builder withTags(@NonNull final List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withFormat(@NonNull final String format) {
            this.format = format;
            return this;
        }

        public Builder withTime(@Nullable final Integer time) {
            this.time = time;
            return this;
        }

        public Tour build() {
            return new Tour(this);
        }
    }
}
