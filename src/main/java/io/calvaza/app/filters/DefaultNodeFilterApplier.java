/*
 * Decides whether a node candidate passes a node filter: it must share at least one tag with the
 * filter and contain the filter's text in its title, subject or description. Either condition
 * counts as met when the filter leaves it empty. Text is compared after HTML is converted to raw
 * text, accents are stripped and both sides are lower-cased.
 */
package io.calvaza.app.filters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.filters.NodeCandidate;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.filters.NodeFilterApplier;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultNodeFilterApplier implements NodeFilterApplier {
    @NonNull private final Converter<String, String> htmlToRawTextConverter;

    public DefaultNodeFilterApplier(@NonNull Converter<String, String> htmlToRawTextConverter) {
        this.htmlToRawTextConverter = htmlToRawTextConverter;
    }

    @Override
    public boolean applyTo(@NotNull NodeFilter nodeFilter, @NotNull NodeCandidate nodeCandidate) {
        // The tag test runs first, so the text search, which converts and normalizes up to three
        // fields, runs only for candidates that pass it.
        return containsOneOfTags(nodeFilter.getTags(), nodeCandidate)
                && containsContent(nodeFilter.getContent(), nodeCandidate);
    }

    private boolean containsContent(@Nullable String content, @NotNull NodeCandidate nodeCandidate) {
        if (StringUtils.isEmptyOrNull(content)) {
            return true;
        }

        // Fields are tried in order and the search stops at the first match, so a title hit skips
        // the subject and description.
        return containsString(nodeCandidate.getTitle(), content)
                || containsString(nodeCandidate.getSubject(), content)
                || containsString(nodeCandidate.getDescription(), content);
    }

    private boolean containsOneOfTags(@NotNull List<String> tags, @NotNull NodeCandidate nodeCandidate) {
        if (ListUtils.isEmpty(tags)) {
            return true;
        }

        // One shared tag is enough; filter tags [food, art] match candidate tags [art], while a
        // candidate with no tags fails any non-empty filter.
        for (String candidateTag : nodeCandidate.getTags()) {
            if (tags.contains(candidateTag)) {
                return true;
            }
        }

        return false;
    }

    private boolean containsString(@Nullable String source, @NonNull String query) {
        String sourceFixed = htmlToRawTextConverter.convert(source);

        // A null result from the converter makes this field count as not matching, and the next
        // field is tried.
        if (sourceFixed == null){
            return false;
        }

        // NFD splits accented letters into a base letter plus combining marks, which the regex
        // removes, so "Café" and "cafe" both become "cafe" and match; Locale.US keeps the
        // lower-casing independent of the device locale.
        return Normalizer.normalize(sourceFixed, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US)
                .contains(Normalizer.normalize(query, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US));
    }
}
