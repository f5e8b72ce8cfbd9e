/*
 * Builds an AssetDefinition from one asset's JSON object. It reads the id, usage, locale, sync
 * mode and target list, then turns each entry of files into a RemoteFile, filling a missing url
 * from the manifest extractor's base url plus path. The file labelled original becomes the main
 * file, and the one labelled default becomes the default file. Every file not labelled original is
 * kept as a transformation. An object with no id, no targets or no original file yields null.
 */
package io.calvaza.android.manifest.converters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manifest.CalvazaManifestExtractor;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;
import io.calvaza.android.manifest.models.Target;
import io.calvaza.android.manifest.models.TargetType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsonToAssetDefinitionConverter implements Converter<JsonObject, AssetDefinition> {

    @NotNull
    private final CalvazaManifestExtractor manifestExtractor;
    @NotNull
    private final Converter<String, List<Target>> useToTargetIdsConverter;

    public JsonToAssetDefinitionConverter(@NotNull CalvazaManifestExtractor manifestExtractor, @NotNull Converter<String,
        List<Target>> useToTargetIds) {

        this.manifestExtractor = manifestExtractor;
        this.useToTargetIdsConverter = useToTargetIds;
    }

    @Override
    public AssetDefinition convert(JsonObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        // convert required values
        String pid = getString(jsonObject, "pid");
        // Missing required strings become "" through the two-argument getString, while locale
        // defaults to null so an absent language stays distinguishable.
        String usage = getString(jsonObject, "usages");
        String locale = getString(jsonObject, "language", null);
        // An absent synchronise object gives a null JsonObject, which getString turns into ""
        // before TargetType maps it.
        TargetType targetType = TargetType.targetTypeFrom(getString(jsonObject.getAsJsonObject("synchronise"),
            "defaultmode"));
        List<Target> targetIds = useToTargetIdsConverter.convert(getString(jsonObject, "use"));

        // conversion for picking the correct media
        RemoteFile mainFile = null;
        RemoteFile defaultFile = null;
        List<RemoteFile> transformedFiles = new ArrayList<>();

        JsonArray filesJsonArray = jsonObject.getAsJsonArray("files");

        if (filesJsonArray != null) {

            for (JsonElement jsonElement : filesJsonArray) {

                // Each files entry must be a JSON object; Gson throws IllegalStateException
                // otherwise.
                JsonObject fileJsonObject = jsonElement.getAsJsonObject();
                String transformation = getString(fileJsonObject, "label");
                String path = getString(fileJsonObject, "path");

                String url = getString(fileJsonObject, "url");
                if (StringUtils.isEmptyOrNull(url)) {
                    url = manifestExtractor.appendToBaseUrl(path);
                }

                RemoteFile remoteFile = RemoteFile.Builder.remoteFile()
                    .withMd5(getString(fileJsonObject, "md5"))
                    .withFormat(getString(fileJsonObject, "mimetype"))
                    .withTransformation(transformation)
                    .withPath(path)
                    .withUrl(url)
                    .withSize(getLong(fileJsonObject, "size"))
                    .build();

                // If several entries share a label, the last one wins for the main and the default
                // file. The original is kept out of transformedFiles, but the default file is also
                // added to that list.
                if ("original".equals(transformation)) {
                    mainFile = remoteFile;
                    continue;
                }

                if ("default".equals(transformation)) {
                    defaultFile = remoteFile;
                }

                transformedFiles.add(remoteFile);
            }
        }

        // validate required fields
        if (StringUtils.isEmptyOrNull(pid) ||
            ListUtils.isEmpty(targetIds) ||
            mainFile == null) {
            // Rejection is silent: callers receive null, not an exception, for an incomplete
            // definition.
            return null;
        }

        return AssetDefinition.Builder.assetDefinition()
            .withAssetId(pid)
            .withLocale(locale)
            .withTargetType(targetType)
            .withTargetIds(targetIds)
            .withMainFile(mainFile)
            .withDefaultFile(defaultFile)
            .withTransformedFiles(transformedFiles)
            .withUsage(usage)
            .build();
    }

    @NotNull
    private String getString(JsonObject self, String key) {

        return getString(self, key, "");

    }

    private String getString(JsonObject self, String key, @Nullable String other) {

        JsonElement element = (self == null) ? null : self.get(key);
        // getAsJsonPrimitive throws if the value is an object or array, so only absent, null or
        // primitive values are tolerated; numbers come back in their string form.
        JsonPrimitive primitive = (element == null || element.isJsonNull()) ? null : element.getAsJsonPrimitive();
        return (primitive == null) ? other : primitive.getAsString();
    }

    private long getLong(JsonObject self, String key) {

        JsonElement element = (self == null) ? null : self.get(key);
        JsonPrimitive primitive = (element == null || element.isJsonNull()) ? null : element.getAsJsonPrimitive();
        // An absent or null size reads as 0.
        return (primitive == null) ? 0 : primitive.getAsLong();

    }
}
