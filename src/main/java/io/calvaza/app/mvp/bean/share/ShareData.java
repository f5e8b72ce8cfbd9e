/*
 * Immutable bundle of an optional file, text and subject for sharing, created through the nested
 * Builder; any value the builder never set stays null, and getters return the stored values as
 * they are.
 */
package io.calvaza.app.mvp.bean.share;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class ShareData {
    @Nullable private final File file;
    @Nullable private final String text;
    @Nullable private final String subject;

    /**
     * Public, so a Builder can be handed in directly; the values are copied at construction, so
     * later builder calls never change an existing ShareData.
     */
    public ShareData(final Builder builder) {
        this.file = builder.file;
        this.text = builder.text;
        this.subject = builder.subject;
    }

    @Nullable public File getFile() {
        return file;
    }

    @Nullable public String getText() {
        return text;
    }

    @Nullable public String getSubject() {
        return subject;
    }

    public static class Builder {

        @Nullable private File file;
        @Nullable private String text;
        @Nullable private String subject;

        public static Builder shareData() {
            return new Builder();
        }

        public Builder withFile(@Nullable final File file) {
            this.file = file;
            return this;
        }

        public Builder withText(@Nullable final String text) {
            this.text = text;
            return this;
        }

        public Builder withSubject(@Nullable final String subject) {
            this.subject = subject;
            return this;
        }

        /**
         * Each call returns a new ShareData from the builder's current values, so one builder can
         * yield several instances, each differing only in what was changed between calls.
         */
        public ShareData build() {
            return new ShareData(this);
        }
    }
}
