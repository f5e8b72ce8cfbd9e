/*
 * Wraps the media list parsed from a JSON string into a Bundle, delegating parsing to the injected
 * list converter and Bundle creation to the injected provider.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.engine.model.Media;

import java.util.ArrayList;

public class JsonToMediaBundleConverter implements Converter<String, Bundle> {

    @NonNull
    private final Converter<String, ArrayList<Media>> jsonToMediaListConverter;
    @NonNull
    private final Provider<Bundle> bundleFactory;

    public JsonToMediaBundleConverter(@NonNull Converter<String, ArrayList<Media>> jsonToMediaListConverter, @NonNull Provider<Bundle> bundleFactory) {
        this.jsonToMediaListConverter = jsonToMediaListConverter;
        this.bundleFactory = bundleFactory;
    }

    @Override
    public Bundle convert(String json) {
        Bundle bundle = bundleFactory.get();
        // The list is stored as a Serializable under the "medias" key, which any code reading this
        // bundle must use to get it back.
        bundle.putSerializable("medias", jsonToMediaListConverter.convert(json));
        return bundle;
    }
}
