/*
 * Wraps asset extraction and HTTP downloads as RxJava 1 Completables that copy bytes into local
 * files. Each factory uses Completable.defer, so nothing runs until subscription and providers are
 * resolved anew on each subscribe. IOExceptions are turned into Completable.error instead of being
 * thrown, and the "missing" variants skip the work when the target already exists. Folder
 * extraction walks the asset tree through the private recursive extractFromAsset.
 */
package io.calvaza.android.manifest.injectors;

import android.content.res.AssetManager;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.functions.Func0;

public class RxCompletableInjectors {


    /*
    extract file from asset to file
     */

    public static Completable extractMissingFileFromAssetCompletable(@NotNull final Provider<File> fileProvider, @NotNull final String assetPath, @NotNull final AssetManager assetManager) {

        return Completable.defer(new Func0<Completable>() {
            @Override
            public final Completable call() {
                File file = fileProvider.get();
                // Only the existence of the target is checked, not its contents, so an existing
                // file is left untouched.
                if (!file.exists()) {
                    try {
                        InputStream input = assetManager.open(assetPath);
                        FileUtils.copyInputStreamToFile(input, file);
                    } catch (IOException e) {
                        return Completable.error(e);
                    }
                }
                return Completable.complete();
            }
        });
    }

    public static Completable extractFileFromAssetCompletable(@NotNull final Provider<File> fileProvider, @NotNull final String assetPath, @NotNull final AssetManager assetManager) {

        return Completable.defer(new Func0<Completable>() {
            @Override
            public final Completable call() {
                // Unlike the missing-file variant, this copies on every subscription and
                // overwrites any existing file.
                File file = fileProvider.get();
                try {
                    InputStream input = assetManager.open(assetPath);
                    FileUtils.copyInputStreamToFile(input, file);
                } catch (IOException e) {
                    return Completable.error(e);
                }
                return Completable.complete();
            }
        });
    }

    /*
    extract folder from asset
    */

    public static Completable extractMissingFolderFromAssetCompletable(@NotNull final Provider<File> folderProvider, @NotNull final String assetFolderPath, @NotNull final AssetManager assetManager) {

        return Completable.defer(new Func0<Completable>() {
            @Override
            public final Completable call() {
                File folder = folderProvider.get();
                // An existing folder skips extraction entirely, even if it holds only some of the
                // asset's files.
                if (!folder.exists()) {
                    try {
                        // The empty relative path makes entries under the asset folder land
                        // directly under the target folder.
                        extractFromAsset(assetManager, assetFolderPath, "", folder);

                    } catch (IOException e) {
                        return Completable.error(e);
                    }
                }
                return Completable.complete();
            }
        });
    }

    public static Completable extractFolderFromAssetCompletable(@NotNull final Provider<File> folderProvider, @NotNull final String assetFolderPath, @NotNull final AssetManager assetManager) {

        return Completable.defer(new Func0<Completable>() {
            @Override
            public final Completable call() {
                File folder = folderProvider.get();

                try {
                    // Extracts on every subscription; files already on disk are overwritten, while
                    // files absent from the asset stay in place.
                    extractFromAsset(assetManager, assetFolderPath, "", folder);

                } catch (IOException e) {
                    return Completable.error(e);
                }
                return Completable.complete();
            }
        });
    }

    /**
     * Treats an asset path whose listing is empty as a file and copies it to
     * baseFolder/relativePath; otherwise it recurses into each child, extending both paths.
     * Example: asset folder web holding css/app.css gives the calls (web, ""), (web/css, "css/"),
     * (web/css/app.css, "css/app.css/"), and the last one copies to baseFolder/css/app.css because
     * java.io.File drops the trailing separator.
     */
    private static void extractFromAsset(@NotNull AssetManager manager, @NotNull String assetPath, @NotNull String relativePath, @NotNull File baseFolder) throws IOException {

        String[] children = manager.list(assetPath);
        if (children.length == 0) {
            // Not a folder but a file
            File outFile = new File(baseFolder, relativePath);
            InputStream inStream = manager.open(assetPath);
            FileUtils.copyInputStreamToFile(inStream, outFile);
        } else {
            // subfolder
            for (String child : children) {
                extractFromAsset(manager, assetPath + "/" + child, relativePath + child + "/", baseFolder);
            }
        }
    }


    /*
    manage remote files
     */

    public static Completable fileReplacerCompletable(@NotNull final OkHttpClient okHttpClient, @NotNull final String url, @NotNull final File destination) {

        return Completable.defer(new Func0<Completable>() {
            @Override
            public final Completable call() {

                try {
                    Request request = new Request.Builder().url(url).build();
                    // execute() is a blocking call, so the subscribing thread waits for the whole
                    // download.
                    Response response = okHttpClient.newCall(request).execute();
                    try {
                        if (response.isSuccessful()) {
                            // The old file is removed only after a successful status, so an HTTP
                            // error leaves the destination as it was.
                            FileUtils.deleteQuietly(destination);
                            OutputStream output = FileUtils.openOutputStream(destination);
                            try {
                                IOUtils.copy(response.body().byteStream(), output);
                            } finally {
                                output.close();
                            }
                            return Completable.complete();
                        } else {
                            // A non-2xx response becomes an IOException naming the status code and
                            // message, e.g. "got 404 Not Found".
                            return Completable.error(new IOException("cannot update file from server. got " + response.code() + " " + response.message()));
                        }
                    } finally {
                        // This finally closes the body after both the success and the error
                        // branch, including when the copy throws.
                        response.body().close();
                    }
                } catch (IOException e) {
                    // Covers network failures from execute() as well as write errors, and delivers
                    // both through the Completable.
                    return Completable.error(e);
                }
            }
        });
    }

    /**
     * Performs the same download as fileReplacerCompletable, but the destination comes from a
     * Provider resolved at subscription time.
     */
    public static Completable fileUpdaterCompletable(@NotNull final OkHttpClient okHttpClient, @NotNull final String url, @NotNull final Provider<File> targetProvider) {

        return Completable.defer(new Func0<Completable>() {
            @Override
            public final Completable call() {

                try {
                    Request request = new Request.Builder().url(url).build();
                    Response response = okHttpClient.newCall(request).execute();

                    try {
                        if (response.isSuccessful()) {
                            // The provider is called once for the delete and again to open the
                            // output, so each step uses whatever its own call returns.
                            FileUtils.deleteQuietly(targetProvider.get());
                            OutputStream output = FileUtils.openOutputStream(targetProvider.get());
                            try {
                                IOUtils.copy(response.body().byteStream(), output);
                            } finally {
                                output.close();
                            }
                            return Completable.complete();
                        } else {
                            return Completable.error(new IOException("cannot update file from server. got " + response.code() + " " + response.message()));
                        }
                    } finally {
                        response.body().close();
                    }
                } catch (IOException e) {
                    return Completable.error(e);
                }
            }
        });
    }


}
