package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;
import io.calvaza.android.manifest.models.SettingAsset;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

public class CalvazaSettingsInspector {

    /**
     * Prefix that marks a string in the settings JSON as an asset reference; only the text after
     * it is used as the asset id.
     */
    private static final String SCHEME_WZASSET = "wzasset://";

    @NotNull
    private final CalvazaAssetInspector assetInspector;
    @NotNull
    private final Provider<File> settingsProvider;
    @NotNull
    private final Provider<File> settingsTempProvider;
    @NotNull
    private final Provider<File> settingsAssetFolderProvider;
    @NotNull
    private final Provider<File> settingsAssetTempFolderProvider;

    /**
     * Hashes the stored asset file; its result is compared as a string with the md5 recorded on
     * the remote file, so both must use the same text form.
     */
    @NotNull
    private final Converter<File, String> fileToMd5Converter;
    @NotNull
    private final Converter<String, String> assetIdToFilenameConverter;

    public CalvazaSettingsInspector(@NotNull CalvazaAssetInspector assetInspector, @NotNull Provider<File> settingsProvider, @NotNull Provider<File> settingsTempProvider, @NotNull Provider<File> settingsAssetFolderProvider, @NotNull Provider<File> settingsAssetTempFolderProvider, @NotNull Converter<File, String> fileToMd5Converter, @NotNull Converter<String, String> assetIdToFilenameConverter) {

        this.assetInspector = assetInspector;
        this.settingsProvider = settingsProvider;
        this.settingsTempProvider = settingsTempProvider;
        this.settingsAssetFolderProvider = settingsAssetFolderProvider;
        this.settingsAssetTempFolderProvider = settingsAssetTempFolderProvider;
        this.fileToMd5Converter = fileToMd5Converter;
        this.assetIdToFilenameConverter = assetIdToFilenameConverter;

    }


    public Observable<SettingAsset> outOfDateAssetIds() {

        // Because of defer, the definitions and the settings file are read again on each
        // subscription, not when this method is called.
        return Observable
            .defer(new Func0<Observable<SettingAsset>>() {
                @Override
                public Observable<SettingAsset> call() {

                    // toBlocking().first() blocks the subscribing thread until the asset
                    // inspector's stream completes; toMap keeps the last definition when two share
                    // an asset id.
                    final Map<String, AssetDefinition> assets = assetInspector.getAssets().toMap(new
                        Func1<AssetDefinition, String>() {
                        @Override
                        public String call(AssetDefinition assetDefinition) {

                            return assetDefinition.getAssetId();

                        }
                    }).toBlocking().first();

                    return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {

                            try {

                                // The temporary settings file wins whenever it exists; only a
                                // missing file reaches the FileNotFoundException branch and
                                // becomes onError.
                                FileReader fileReader = (settingsTempProvider.get().exists()) ? new FileReader
                                    (settingsTempProvider.get()) : new FileReader(settingsProvider.get());

                                try {
                                    JsonObject jsonObject = new Gson().fromJson(new JsonReader(fileReader),
                                        JsonObject.class);

                                    onNextFrom(jsonObject, subscriber);
                                } finally {
                                    // The reader is closed even if parsing throws; a close failure
                                    // is ignored because the ids have already been emitted by
                                    // then.
                                    try {
                                        fileReader.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                // Completion follows the full tree walk and is never reached when
                                // the settings file is missing.
                                subscriber.onCompleted();

                            } catch (FileNotFoundException e) {
                                subscriber.onError(e);
                            }

                        }
                    })

                        .distinct()

                        .flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String assetId) {

                                // An id referenced by the settings but absent from the definitions
                                // ends the whole stream with IllegalStateException, so no later
                                // assets are checked.
                                if (assets.containsKey(assetId)) {
                                    return Observable.just(assetId);
                                }

                                return Observable.error(new IllegalStateException("missing asset from definition: " +
                                    assetId));
                            }
                        })

                        .flatMap(new Func1<String, Observable<SettingAsset>>() {
                            @Override
                            public Observable<SettingAsset> call(String assetId) {

                                // Both paths use the same converted filename: the stored copy is
                                // hashed, while the temporary path is where the resulting
                                // SettingAsset points the download.
                                File localFile = new File(settingsAssetFolderProvider.get(), assetIdToFilenameConverter
                                    .convert(assetId));
                                File localTempFile = new File(settingsAssetTempFolderProvider.get(), assetIdToFilenameConverter
                                    .convert(assetId));

                                AssetDefinition assetDefinition = assets.get(assetId);
                                RemoteFile defaultFile = assetDefinition.getDefaultFile();

                                // Falls back to the main file when the definition has no default
                                // transformation.
                                if (assetDefinition.getDefaultFile() == null) {
                                    defaultFile = assetDefinition.getMainFile();
                                }

                                String localFileMd5 = fileToMd5Converter.convert(localFile);
                                String defaultFileMd5 = (defaultFile == null) ? null : defaultFile.getMd5();

                                // An asset is out of date when its remote md5 is unknown or
                                // differs from the local hash. For example, a null local hash for
                                // a missing file makes equals false, so a job is emitted. With no
                                // remote file at all, nothing is emitted.
                                if (defaultFile != null && (defaultFileMd5 == null || !defaultFileMd5.equals
                                    (localFileMd5))) {
                                    return Observable.just(SettingAsset.Builder.settingAsset().withLocalFile
                                        (localTempFile).withRemoteUrl(defaultFile.getUrl()).build());
                                }

                                // Up-to-date assets produce no item, so subscribers only see work
                                // to do.
                                return Observable.empty();
                            }
                        });
                }
            });

    }

    /**
     * Depth-first walk of the JSON tree: primitives whose text has the prefix emit their id, and
     * arrays and object values recurse. JSON null and object keys are ignored. Numbers and
     * booleans are primitives too, but their text never starts with the prefix.
     */
    private void onNextFrom(@Nullable JsonElement jsonElement, @NotNull Subscriber<? super String> subscriber) {

        if (jsonElement == null) {
            return;
        }

        if (jsonElement.isJsonPrimitive()) {
            String element = jsonElement.getAsString();
            if (element != null && element.startsWith(SCHEME_WZASSET)) {
                subscriber.onNext(element.substring(SCHEME_WZASSET.length()));
            }
            return;
        }

        if (jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (JsonElement element : jsonArray) {
                onNextFrom(element, subscriber);
            }
            return;
        }

        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> jsonEntry : entries) {
                onNextFrom(jsonEntry.getValue(), subscriber);
            }
        }

    }

}
