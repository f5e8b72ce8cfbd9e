/*
 * Minimal tour summary of id, title and subject. The private constructor forces every instance
 * through the fluent Builder.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.NotNull;

public class BasicTour {
    @NotNull
    private final String id;
    @NotNull
    private final String title;
    @NotNull
    private final String subject;

    private BasicTour(final Builder builder) {
        id = builder.id;
        title = builder.title;
        subject = builder.subject;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @NotNull
    public String getSubject() {
        return subject;
    }

    public static class Builder {
        private String id = "";
        private String title = "";
        private String subject = "";

        public static Builder basicTour() {
            return new Builder();
        }

        public Builder withId(final @NotNull String id) {
            this.id = id;
            return this;
        }

        public Builder withTitle(final @NotNull String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(final @NotNull String subject) {
            this.subject = subject;
            return this;
        }

        /**
         * May be called repeatedly; each call produces a separate instance holding the values set
         * so far.
         */
        public BasicTour build() {
            return new BasicTour(this);
        }
    }
}
