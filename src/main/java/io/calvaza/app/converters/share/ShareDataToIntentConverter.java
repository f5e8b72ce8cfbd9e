/*
 * Builds an ACTION_SEND intent from share data. The injected converter finds the file's MIME type,
 * which sets the intent type. The subject and the HTML text, trimmed and converted, become extras.
 * The serializer then attaches the file.
 */
package io.calvaza.app.converters.share;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.mvp.bean.share.ShareData;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ShareDataToIntentConverter implements Converter<ShareData, Intent> {

    @NotNull
    private final Converter<File, String> fileToMimeTypeConverter;

    public ShareDataToIntentConverter(@NotNull final Converter<File, String> fileToMimeTypeConverter) {
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
    }

    @Override
    public Intent convert(ShareData item) {
        String mimeType = fileToMimeTypeConverter.convert(item.getFile());
        // When the converter finds no MIME type for the file, text/html is used instead.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(mimeType != null ? mimeType : "text/html")
                .putExtra(Intent.EXTRA_SUBJECT, item.getSubject())
                .putExtra(Intent.EXTRA_TEXT, HtmlUtils.htmlToTrimmedSpanned(item.getText()));
        // Callers get the serializer's return value, not the local intent.
        return AndroidDataSerializer.serializeExtraStream(intent, item.getFile());
    }
}
