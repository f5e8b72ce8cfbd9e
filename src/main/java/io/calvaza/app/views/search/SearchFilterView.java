/*
 * Shows one search filter as an icon beside a styled title, and redraws both for the selected or
 * default state each time bind is called.
 */
package io.calvaza.app.views.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.IndentationLevel;

public class SearchFilterView extends LinearLayout {

    private final UrlImageView imageView;
    private final TextView textView;

    public SearchFilterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The layout is inflated into this view, so the icon and text children are looked up
        // inside it. The layout has to supply views with the platform icon and text1 ids, or the
        // casts and the later calls in bind fail.
        LayoutInflater.from(context).inflate(R.layout.view_search_filter_item, this);
        imageView = (UrlImageView) findViewById(android.R.id.icon);
        textView = (TextView) findViewById(android.R.id.text1);
    }

    public void bind(final SimpleFilterEntry filterEntry, final boolean isSelected) {
        final TextStyle style = isSelected ? filterEntry.getSelectedTextStyle() : filterEntry.getDefaultTextStyle();
        final String imagePath = isSelected ? filterEntry.getSelectedImageUri() : filterEntry.getDefaultImageUri();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The title is parsed from HTML into spans, then appended at paragraph level with the
        // chosen style into a fresh builder.
        io.calvaza.app.utils.HtmlUtils.appendTo(ssb, HtmlUtils.htmlToSpanned(filterEntry.getTitle()), style, IndentationLevel.PARAGRAPH);
        textView.setText(ssb);
        imageView.load(UriUtils.pathToFileUri(imagePath));
    }
}
