package io.calvaza.android.rulesengine.android.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;

public class FilteringFileUriToContentTextConverter implements Converter<String, String> {

    @NonNull
    private final Converter<String, String> fileUriToContentTextConverter;
    @NonNull
    private final Converter<String, String> defaultDataToContentTextConverter;

    public FilteringFileUriToContentTextConverter(@NonNull final Converter<String, String> fileUriToContentTextConverter,
                                                  @NonNull final Converter<String, String> defaultDataToContentTextConverter) {
        this.fileUriToContentTextConverter = fileUriToContentTextConverter;
        this.defaultDataToContentTextConverter = defaultDataToContentTextConverter;
    }

    @Override
    public String convert(String data) {
        if (data != null && data.startsWith("file://")) {
            return fileUriToContentTextConverter.convert(data);
        }
        return defaultDataToContentTextConverter.convert(data);
    }
}
