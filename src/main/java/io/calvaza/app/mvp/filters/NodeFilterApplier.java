/*
 * Decides whether a NodeCandidate passes a NodeFilter; NO_OP accepts every candidate regardless of
 * the filter.
 */
package io.calvaza.app.mvp.filters;

import org.jetbrains.annotations.NotNull;

public interface NodeFilterApplier {

    NodeFilterApplier NO_OP = new NodeFilterApplier() {
        @Override public final boolean applyTo(@NotNull final NodeFilter nodeFilter, @NotNull final NodeCandidate nodeCandidate) {
            return true;
        }
    };

    boolean applyTo(@NotNull final NodeFilter nodeFilter, @NotNull final NodeCandidate nodeCandidate);
}
