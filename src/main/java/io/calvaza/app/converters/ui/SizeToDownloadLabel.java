/*
 * Builds a download button label by filling a readable size into a format text that is read from
 * the UI templates once, in the constructor.
 */
package io.calvaza.app.converters.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUiRetriever;

public class SizeToDownloadLabel implements Converter<Long, String> {

    @Nullable
    private final String format;

    @NonNull
    private final Converter<Long, String> sizeToReadableSizeConverter;

    public SizeToDownloadLabel(@NonNull final CalvazaUiRetriever retriever,
                               @NonNull final Converter<Long, String> sizeToReadableSizeConverter) {
        this.format = retriever.getText("template.mobile2.tours.start.button.download.text.content");
        this.sizeToReadableSizeConverter = sizeToReadableSizeConverter;
    }

    @Override
    public String convert(final Long item) {
        // With no template text, every call returns null. Otherwise the readable size fills the
        // format: for example, "Download (%s)" and "12 MB" give "Download (12 MB)".
        if (null == format) {
            return null;
        }
        return String.format(format, sizeToReadableSizeConverter.convert(item));
    }
}
