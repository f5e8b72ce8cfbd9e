/*
 * Stores the selected search tags as a string ArrayList extra on the given Intent. Every read and
 * toggle goes through that extra, so the selection travels with the Intent.
 */
package io.calvaza.app.repository.view.search;

import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class IntentSearchFilterRepository implements SearchFilterRepository {

    private static final String EXTRA_TAG_LIST =
            "io.calvaza.app.extra.TAG_LIST";

    @NonNull
    private final Intent intent;

    public IntentSearchFilterRepository(@NonNull Intent intent) {
        this.intent = intent;
    }

    @Override
    public boolean isSelected(@NonNull String tag) {
        return getSelectedTagsArrayList().contains(tag);
    }

    @Override
    public void toggleSelection(@NonNull String tag) {
        ArrayList<String> selectedTags = getSelectedTagsArrayList();

        // Flips membership: with [a, b] selected, toggling b leaves [a], and toggling c then gives
        // [a, c]. The list is written back to the extra afterwards.
        if (selectedTags.contains(tag)) {
            selectedTags.remove(tag);
        } else {
            selectedTags.add(tag);
        }

        intent.putStringArrayListExtra(EXTRA_TAG_LIST, selectedTags);
    }

    @NonNull
    @Override
    public List<String> getSelectedTags() {
        return getSelectedTagsArrayList();
    }

    @NonNull
    private ArrayList<String> getSelectedTagsArrayList() {
        ArrayList<String> selectedTags = intent.getStringArrayListExtra(EXTRA_TAG_LIST);
        // A missing extra reads as a new empty list, so callers never get null.
        return selectedTags == null ? new ArrayList<String>() : selectedTags;
    }
}
