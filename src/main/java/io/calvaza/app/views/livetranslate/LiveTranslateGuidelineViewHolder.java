/*
 * Binds one guideline entry to a row: an icon loaded from the entry's image URI, plus the entry's
 * text with an optional named style. Views are looked up once in the constructor and reused on
 * every bind.
 */
package io.calvaza.app.views.livetranslate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.android.AndroidLogger;
import io.calvaza.android.ui.converters.DefaultAssetIdToFilenameConverter;
import io.calvaza.android.ui.converters.UrlToLocalPathConverter;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.LiveTranslateGuidelineEntry;
import io.calvaza.app.utils.UiUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.UiTextView;

class LiveTranslateGuidelineViewHolder extends RecyclerView.ViewHolder {

    /**
     * Resolves the placeholder asset URL to a local file path; each holder builds its own
     * converter.
     */
    private UrlToLocalPathConverter urlToLocalPathConverter = new UrlToLocalPathConverter(CalvazaManifest.getSettingsAssetFolderProvider(), new DefaultAssetIdToFilenameConverter(), new AndroidLogger("LiveTranslateGuidelineViewHolder"));

    private UrlImageView iconView;
    private UiTextView textView;

    LiveTranslateGuidelineViewHolder(View itemView) {
        super(itemView);
        this.iconView = ((UrlImageView) itemView.findViewById(R.id.live_translate_guideline_entry_icon));
        this.textView = ((UiTextView) itemView.findViewById(R.id.live_translate_guideline_entry_text));
    }

    void bind(@NonNull LiveTranslateGuidelineEntry entry) {
        // Entries with no image URI take the placeholder branch.
        if (StringUtils.isNotEmpty(entry.getImageUri())) {
            iconView.loadAndResize(entry.getImageUri(), 300);
            iconView.setVisibility(View.VISIBLE);
        } else {
            // load a placeholder image but keep the icon hidden so the layout stays aligned
            iconView.loadAndResize(UriUtils.pathToFileUri(urlToLocalPathConverter.convert("wzasset://wzobj:image_Mq4yOYzGz")), 300);
            // Both branches set visibility explicitly, so a recycled row never keeps the previous
            // entry's icon state.
            iconView.setVisibility(View.INVISIBLE);
        }
        textView.setText(entry.getText());
        // With no style name no style call is made, so the text view keeps whatever style it
        // already has.
        if (entry.getTextStyle() != null) {
            // The style name is resolved through the UI retriever, and the resulting style is
            // applied to the text view.
            UiUtils.applyTextStyle(textView, CalvazaUi.calvazaUiRetriever().getTextStyle(entry.getTextStyle()));
        }
    }
}
