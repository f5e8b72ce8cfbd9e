/*
 * Process-wide settings store for the media destination, a captured-picture transformer, a locale
 * provider, an HTML tag handler and a capture flash color. Callers get a Builder from prepareFor,
 * adjust any settings and call initialise(), which copies every builder value into the static
 * fields at once. Until then the accessors return null, or 0 for the flash color. HtmlUtils reads
 * the tag handler from here, so its parsing uses the configured handler only after initialise has
 * run. The transformer alone can be replaced later through its setter.
 */
package io.calvaza.android.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Html;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.utils.handlers.CompositeTagHandler;
import io.calvaza.android.utils.handlers.NoOpTagHandler;
import io.calvaza.android.utils.providers.AndroidLocaleProvider;

import java.io.File;

public class CalvazaUtils {
    private static Provider<File> mediaDestinationProvider;
    private static Converter<Bitmap, Bitmap> capturedPictureTransformer;
    private static Provider<String> localeProvider;
    private static Html.TagHandler tagHandler;
    private static int captureFlashColor;

    public static Builder prepareFor(@NonNull Application application) {
        return new Builder(application);
    }

    /**
     * Private, so the statics change only through Builder.initialise or the transformer setter. A
     * second initialise overwrites every field, including ones that caller left at builder
     * defaults.
     */
    private static void initialiseWith(@NonNull Builder builder) {
        mediaDestinationProvider = builder.mediaDestinationProvider;
        captureFlashColor = builder.captureFlashColor;
        capturedPictureTransformer = builder.capturedPictureTransformer;
        localeProvider = builder.localeProvider;
        tagHandler = builder.tagHandler;
    }

    public static void setCapturedPictureTransformer(@NonNull Converter<Bitmap, Bitmap> capturedPictureTransformer) {
        CalvazaUtils.capturedPictureTransformer = capturedPictureTransformer;
    }

    public static Provider<File> mediaDestinationProvider() {
        return mediaDestinationProvider;
    }

    public static Converter<Bitmap, Bitmap> capturedPictureTransformer() {
        return capturedPictureTransformer;
    }

    public static Provider<String> utilsLocaleProvider() {
        return localeProvider;
    }

    @NonNull
    static Html.TagHandler htmlCustomTagHandler() {
        return tagHandler;
    }

    public static int capturedFlashColor() {
        return captureFlashColor;
    }

    public static class Builder {
        @NonNull
        private final Application application;
        @NonNull
        private Provider<File> mediaDestinationProvider = new Provider<File>() {
            @Override
            public File get() {
                // The default destination is the shared public DCIM folder on external storage,
                // looked up each time get() is called.
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
        };
        @NonNull
        private Converter<Bitmap, Bitmap> capturedPictureTransformer = new Converter<Bitmap, Bitmap>() {
            @Override
            public Bitmap convert(Bitmap bitmap) {
                // The default transformer returns the same bitmap unchanged.
                return bitmap;
            }
        };
        @NonNull
        private Provider<String> localeProvider = new AndroidLocaleProvider();
        @NonNull
        private Html.TagHandler tagHandler = new NoOpTagHandler();
        /**
         * The flash color defaults to fully transparent.
         */
        private int captureFlashColor = android.graphics.Color.TRANSPARENT;

        public Builder(@NonNull Application application) {
            this.application = application;
        }

        public Builder withMediaDestinationFolder(@NonNull Provider<File> mediaDestinationProvider) {
            this.mediaDestinationProvider = mediaDestinationProvider;
            return this;
        }

        public Builder withCapturedPictureTransformer(@NonNull Converter<Bitmap, Bitmap> capturedPictureTransformer) {
            this.capturedPictureTransformer = capturedPictureTransformer;
            return this;
        }

        public Builder withLocaleProvider(@NonNull Provider<String> localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        /**
         * All given handlers are wrapped in one composite; a later call replaces the earlier set
         * rather than adding to it.
         */
        public Builder withTagHandler(@NonNull Html.TagHandler... tagHandlers) {
            this.tagHandler = CompositeTagHandler.compositeTagHandler(tagHandlers);
            return this;
        }

        public Builder withCaptureFlashColor(int captureFlashColor) {
            this.captureFlashColor = captureFlashColor;
            return this;
        }

        public void initialise() {
            initialiseWith(this);
        }
    }
}
