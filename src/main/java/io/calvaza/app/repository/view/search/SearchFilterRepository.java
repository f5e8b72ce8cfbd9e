/*
 * Contract for tag-based search filter selection, plus a shared NO_OP instance.
 */
package io.calvaza.app.repository.view.search;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public interface SearchFilterRepository {

    boolean isSelected(@NonNull String tag);
    void toggleSelection(@NonNull String tag);
    @NonNull
    List<String> getSelectedTags();

    /**
     * Shared instance that reports no tag as selected, ignores every toggle and returns an
     * immutable empty list from getSelectedTags.
     */
    SearchFilterRepository NO_OP = new SearchFilterRepository() {
        @Override
        public final boolean isSelected(@NonNull String tag) {
            return false;
        }

        @Override
        public final void toggleSelection(@NonNull String tag) {
            // no-op
        }

        @NonNull
        @Override
        public final List<String> getSelectedTags() {
            return Collections.emptyList();
        }
    };
}
