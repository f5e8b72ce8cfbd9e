/*
 * Reads asset definitions from a JSON array file and emits them as AssetDefinition objects through
 * RxJava Observables. A temporary definitions file, when it exists, takes precedence over the main
 * one. getAssets emits every convertible entry, while getAssetsByIdAndLang uses a Jayway JsonPath
 * filter to keep the entries for one id and language. The injected converter turns each element
 * into an AssetDefinition, and null results are skipped. Work happens when an Observable is
 * subscribed, and each subscription reads the file again.
 */
package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.Criteria;
import com.jayway.jsonpath.Filter;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.jayway.jsonpath.spi.json.JsonProvider;
import com.jayway.jsonpath.spi.mapper.GsonMappingProvider;
import com.jayway.jsonpath.spi.mapper.MappingProvider;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.models.AssetDefinition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

public class CalvazaAssetInspector {

    /**
     * Supplies the main definitions file; both methods open it first, so a missing main file fails
     * with FileNotFoundException even when the temp file exists.
     */
    @NotNull private final Provider<File> assetDefinitionsProvider;
    /**
     * Supplies the temporary definitions file; its existence is checked on each subscription to
     * choose which file is read.
     */
    @NotNull private final Provider<File> assetTempDefinitionsProvider;
    @NotNull private final Converter<JsonObject, AssetDefinition> jsonToAssetDefinitionConverter;

    public CalvazaAssetInspector(
            @NotNull Provider<File> assetDefinitionsProvider,
            @NotNull Provider<File> assetTempDefinitionsProvider,
            @NotNull Converter<JsonObject, AssetDefinition> jsonToAssetDefinitionConverter
    ) {
        this.assetDefinitionsProvider = assetDefinitionsProvider;
        this.assetTempDefinitionsProvider = assetTempDefinitionsProvider;
        this.jsonToAssetDefinitionConverter = jsonToAssetDefinitionConverter;
    }

    public Observable<AssetDefinition> getAssets() {
        return Observable.create(new Observable.OnSubscribe<AssetDefinition>() {
            @Override public void call(Subscriber<? super AssetDefinition> subscriber) {
                Reader assetFileReader = null;
                try {
                    assetFileReader = new FileReader(assetDefinitionsProvider.get());
                    if (assetTempDefinitionsProvider.get().exists()) {
                        closeQuietly(assetFileReader);
                        assetFileReader = new FileReader((assetTempDefinitionsProvider.get()));
                    }
                    // Gson parses the whole file into memory as one JsonArray, so the file's top
                    // level must be an array.
                    JsonArray json = new Gson().fromJson(new JsonReader(assetFileReader), JsonArray.class);

                    for (JsonElement assetJson : json) {
                        // getAsJsonObject requires each array element to be a JSON object; entries
                        // the converter maps to null are skipped without error.
                        AssetDefinition assetDefinition = jsonToAssetDefinitionConverter.convert(assetJson.getAsJsonObject());
                        if (assetDefinition != null) {
                            subscriber.onNext(assetDefinition);
                        }
                    }
                    subscriber.onCompleted();
                } catch (FileNotFoundException e) {
                    // Only a missing file is passed to onError here; other exceptions are not
                    // caught in this method.
                    subscriber.onError(e);
                } finally {
                    closeQuietly(assetFileReader);
                }
            }
        });
    }

    public Observable<AssetDefinition> getAssetsByIdAndLang(final String id, final String languageCode) {
        return Observable.create(new Observable.OnSubscribe<AssetDefinition>() {
            @Override
            public void call(Subscriber<? super AssetDefinition> subscriber) {
                Reader assetFileReader = null;

                try {
                    assetFileReader = new FileReader(assetDefinitionsProvider.get());
                    if (assetTempDefinitionsProvider.get().exists()) {
                        closeQuietly(assetFileReader);
                        assetFileReader = new FileReader((assetTempDefinitionsProvider.get()));
                    }

                    // Matches entries whose "language" equals languageCode or is empty and whose
                    // "use" contains id. Example: with "en" and "t1",
                    // {"language":"en","use":["t1"]} and {"language":"","use":["t1"]} match, while
                    // {"language":"fr","use":["t1"]} does not.
                    Filter filter = Filter.filter(Criteria.where("language").eq(languageCode).and("use")
                            .contains(id))
                            .or(Criteria.where("language").eq("").and("use").contains(id));

                    String path = "$." + filter;

                    // Configuration.setDefaults replaces JsonPath's process-wide defaults on every
                    // subscription, here with Gson providers and no options, so JsonPath.read
                    // below returns Gson types such as JsonArray.
                    Configuration.setDefaults(new Configuration.Defaults() {

                        private final JsonProvider jsonProvider = new GsonJsonProvider();
                        private final MappingProvider mappingProvider = new GsonMappingProvider();

                        @Override public JsonProvider jsonProvider() {
                            return jsonProvider;
                        }

                        @Override public Set<Option> options() {
                            return EnumSet.noneOf(Option.class);
                        }

                        @Override public MappingProvider mappingProvider() {
                            return mappingProvider;
                        }
                    });

                    // The path is read from the temp definitions file when it exists, otherwise
                    // from the main definitions file.
                    File definitionsFile = assetTempDefinitionsProvider.get().exists()
                            ? assetTempDefinitionsProvider.get() : assetDefinitionsProvider.get();
                    // JsonPath parses the chosen file itself and can throw IOException, which is
                    // caught below along with a missing file.
                    JsonArray json = JsonPath.read(definitionsFile, path);

                    for (JsonElement assetJson : json) {
                        AssetDefinition assetDefinition = jsonToAssetDefinitionConverter.convert(assetJson.getAsJsonObject());
                        if (assetDefinition != null) {
                            subscriber.onNext(assetDefinition);
                        }
                    }
                    subscriber.onCompleted();

                } catch (FileNotFoundException e) {
                    subscriber.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    closeQuietly(assetFileReader);
                }
            }
        });
    }

    /**
     * Closes the reader if one was opened and ignores any IOException from close, so the finally
     * blocks cannot throw.
     */
    private static void closeQuietly(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
