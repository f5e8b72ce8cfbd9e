package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;

/**
 * Reads the text arg of the reader screen, an HTML string, and stores it converted to styled text;
 * every other call is a no-op.
 */
public class ReaderIntentDecorator extends NoOpIntentDecorator {

    @NonNull
    private final Converter<String, CharSequence> htmlToCharSequenceConverter;

    public ReaderIntentDecorator(@NonNull Converter<String, CharSequence> htmlToCharSequenceConverter) {
        this.htmlToCharSequenceConverter = htmlToCharSequenceConverter;
    }

    @Override
    public void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> map) {
        if (map == null) {
            return;
        }
        // Only the text key is read. A missing or null value leaves the intent without EXTRA_TEXT.
        String text = map.get("text");
        if (text != null) {
            // The converted value is stored through the CharSequence overload of putExtra.
            intent.putExtra(IntentDecorator.EXTRA_TEXT, htmlToCharSequenceConverter.convert(text));
        }
    }
}
