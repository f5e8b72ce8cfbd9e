/*
 * Immutable pair of column and row spans, built through its Builder, where both spans default to
 * 1, so an unset geometry is 1 by 1. The builder stores values as given without checking them;
 * callers such as the string parser apply range limits.
 */
package io.calvaza.android.ui.models;

public class Geometry {

    private final int rowspan;
    private final int colspan;

    private Geometry(final Builder builder) {
        this.rowspan = builder.rowspan;
        this.colspan = builder.colspan;
    }

    public int getRowspan() {
        return rowspan;
    }

    public int getColspan() {
        return colspan;
    }

    public static class Builder {

        private int rowspan = 1;
        private int colspan = 1;

        public static Builder geometry() { return new Builder(); }

        public Builder withRowspan(int rowspan) {
            this.rowspan = rowspan;
            return this;
        }

        public Builder withColspan(int colspan)
        {
            this.colspan = colspan;
            return this;
        }

        public Geometry build() {
            return new Geometry(this);
        }
    }
}
