/*
 * Parses a manifest JSON file into memory and answers lookups for the backend base URL, the
 * inventory id and the download URLs for toursql, settings and asset definitions. The constructor
 * parses the file once; after the file changes, refresh must be called, because every accessor
 * reads only the last parsed object and throws IllegalCalvazaManifestException when a key on its
 * path is absent.
 */
package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.exceptions.IllegalCalvazaManifestException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Not thread safe
 */
public class CalvazaManifestExtractor {

    @NotNull
    private final Provider<File> manifestFileProvider;
    /**
     * An empty object by default, so accessors throw IllegalCalvazaManifestException until a
     * manifest file has been read.
     */
    @NotNull
    private JsonObject json = new JsonObject();

    /**
     * refresh does not catch Gson parse errors, so a malformed manifest file makes construction
     * throw.
     */
    public CalvazaManifestExtractor(@NotNull Provider<File> manifestFileProvider) {
        this.manifestFileProvider = manifestFileProvider;
        refresh();
    }

    /**
     * urlBase of the backend service
     *
     * @return the url
     */
    @NotNull
    public String baseUrl() {
        // Gson's getAsJsonObject returns null for a missing member but throws ClassCastException
        // when the member exists and is not an object.
        JsonObject service = json.getAsJsonObject("service");
        if (service != null) {
            JsonPrimitive urlBase = service.getAsJsonPrimitive("urlbase");
            if (urlBase != null) {
                return urlBase.getAsString();
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve service.urlbase");
    }

    @NotNull
    public String inventoryId() {
        JsonObject contents = json.getAsJsonObject("contents");
        if (contents != null) {
            JsonPrimitive pid = contents.getAsJsonPrimitive("pid");
            if (pid != null) {
                return pid.getAsString();
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve contents.pid");
    }

    /**
     * throws IllegalCalvazaManifestException when the manifest has no toursql path
     *
     * @return the url
     */
    @NotNull
    public String toursqlUrl() {
        JsonObject contents = json.getAsJsonObject("contents");
        if (contents != null) {
            JsonObject toursql = contents.getAsJsonObject("toursql");
            if (toursql != null) {
                JsonPrimitive path = toursql.getAsJsonPrimitive("path");
                if (path != null) {
                    // Relative paths are resolved against service.urlbase, so this also throws
                    // when that key is missing.
                    return appendToBaseUrl(path.getAsString());
                }
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve contents.toursql.path");
    }

    public String appendToBaseUrl(@NotNull String path) {
        String baseUrl = baseUrl();
        // A separator is added only when neither side has one: base "api" with path "tour.sqlite"
        // gives "api/tour.sqlite", and base "api/" gives the same.
        if (baseUrl.endsWith("/") || path.startsWith("/")) {
            return baseUrl + path;
        } else {
            return baseUrl + "/" + path;
        }
    }

    @NotNull
    public String settingsUrl() {
        JsonObject settings = json.getAsJsonObject("settings");
        if (settings != null) {
            JsonPrimitive path = settings.getAsJsonPrimitive("path");
            if (path != null) {
                return appendToBaseUrl(path.getAsString());
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve settings.path");
    }

    @NotNull
    public String assetsDefinitionUrl() {
        JsonObject assets = json.getAsJsonObject("assets");
        if (assets != null) {
            JsonPrimitive path = assets.getAsJsonPrimitive("path");
            if (path != null) {
                return appendToBaseUrl(path.getAsString());
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve assets.path");
    }

    public void refresh() {
        try {
            FileReader fr = new FileReader(manifestFileProvider.get());
            try {
                final JsonObject parsed = new Gson().fromJson(new JsonReader(fr), JsonObject.class);
                // fromJson returns null for an empty file; that case resets to an empty object so
                // accessors throw instead of hitting null. Malformed JSON is not caught here and
                // escapes from refresh.
                json = parsed != null ? parsed : new JsonObject();
            } finally {
                try {
                    fr.close();
                } catch (IOException ignored) {
                    //closing a reader that was only read from
                }
            }
        } catch (FileNotFoundException e) {
            //keep the previous content; accessors throw when values are missing
        }
    }
}
