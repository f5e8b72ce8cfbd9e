/*
 * Static holder that builds a JSON metadata source, a retriever and an applier when initialize
 * runs, and hands them out through accessors. Configuration gathers the inputs: defaults derived
 * from a Context, which the with-methods override before the configuration is passed in. Wiring
 * runs in dependency order: metadata first, then the retriever with its converters, then the
 * applier around that retriever. The accessors return null until initialize runs, and each
 * initialize call replaces all three instances.
 */
package io.calvaza.android.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.android.AndroidJsonMetadata;
import io.calvaza.android.ui.android.AndroidLogger;
import io.calvaza.android.ui.android.AndroidCalvazaUiRetriever;
import io.calvaza.android.ui.converters.AlignmentToGravityConverter;
import io.calvaza.android.ui.converters.DefaultAssetIdToFilenameConverter;
import io.calvaza.android.ui.converters.FontNameToTypefaceConverter;
import io.calvaza.android.ui.converters.StringToColorConverter;
import io.calvaza.android.ui.converters.StringToGeometryConverter;
import io.calvaza.android.ui.converters.StringToTextStyleConverter;
import io.calvaza.android.ui.converters.UrlToLocalPathConverter;
import io.calvaza.android.utils.providers.AndroidLocaleProvider;

import java.io.File;

public class CalvazaUi {

    /**
     * Shared by every caller through the static accessors; a caller that stored an earlier
     * reference keeps the old object after a later initialize.
     */
    private static CalvazaUiRetriever calvazaUiRetriever;
    private static AndroidJsonMetadata jsonMetadata;
    private static CalvazaUiApplier calvazaUiApplier;

    public static void initialize(final Context context) {
        initialize(new Configuration(context));
    }

    public static void initialize(final Configuration configuration) {
        // This one color converter instance goes both to the retriever and into the text-style
        // converter.
        final Converter<String, Integer> stringToColorConverter = new StringToColorConverter(configuration.logger);

        // Built from the settings-file and locale providers; the retriever receives this same
        // instance, and jsonMetadata() returns it.
        jsonMetadata = new AndroidJsonMetadata(configuration.settingsFileProvider, configuration.localeProvider);

        calvazaUiRetriever = new AndroidCalvazaUiRetriever(
                jsonMetadata,
                stringToColorConverter,
                new StringToGeometryConverter(configuration.logger),
                new StringToTextStyleConverter(stringToColorConverter, configuration.logger),
                new UrlToLocalPathConverter(
                        configuration.assetFolderProvider,
                        new DefaultAssetIdToFilenameConverter(),
                        configuration.logger
                ),
                new FontNameToTypefaceConverter(
                        configuration.assetManager,
                        configuration.extraFontNameToTypefaceConverter)
        );

        calvazaUiApplier = new CalvazaUiApplier(calvazaUiRetriever, new AlignmentToGravityConverter());
    }

    public static CalvazaUiRetriever calvazaUiRetriever() {
        return calvazaUiRetriever;
    }

    public static AndroidJsonMetadata jsonMetadata() {
        return jsonMetadata;
    }

    public static CalvazaUiApplier calvazaUiApplier() {
        return calvazaUiApplier;
    }

    public static class Configuration {

        Provider<File> assetFolderProvider;
        Provider<File> settingsFileProvider;
        Logger logger;
        /**
         * Default used when withExtraFonts is never called: it returns null for every font name.
         */
        Converter<String, Typeface> extraFontNameToTypefaceConverter = new Converter<String, Typeface>() {
            @Override
            public Typeface convert(String fontName) {
                return null;
            }
        };
        AssetManager assetManager;
        Provider<String> localeProvider;

        public Configuration(final Context context) {
            this.assetManager = context.getAssets();

            // Both file providers resolve their path under getFilesDir on each get call, not once
            // at construction.
            this.assetFolderProvider = new Provider<File>() {
                @Override
                public File get() {
                    return new File(context.getFilesDir(), "calvaza-ui");
                }
            };

            this.settingsFileProvider = new Provider<File>() {
                @Override
                public File get() {
                    return new File(context.getFilesDir(), "settings.json");
                }
            };

            // No with-method replaces the logger, so outside this package it stays this tagged
            // AndroidLogger.
            this.logger = new AndroidLogger("calvaza-ui");

            this.localeProvider = new AndroidLocaleProvider();
        }

        /**
         * Each with-method overwrites one default and returns the same object, allowing chains
         * such as new Configuration(context).withSettingsFile(p).withLocaleProvider(l).
         */
        public Configuration withAssetsFolder(final Provider<File> assetFolderProvider) {
            this.assetFolderProvider = assetFolderProvider;
            return this;
        }

        public Configuration withSettingsFile(final Provider<File> settingsFileProvider) {
            this.settingsFileProvider = settingsFileProvider;
            return this;
        }

        public Configuration withLocaleProvider(final Provider<String> localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        public Configuration withExtraFonts(Converter<String, Typeface> extraFontNameToTypefaceConverter) {
            this.extraFontNameToTypefaceConverter = extraFontNameToTypefaceConverter;
            return this;
        }
    }
}
