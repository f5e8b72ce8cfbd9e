/*
 * Treats each file from the wrapped downloader as a zip archive, extracts its non-directory
 * entries into a directory, and emits that directory instead of the archive. The directory comes
 * from the converter applied to a file URI of the archive's own path, not to the requested URI.
 * Extraction errors end the stream with an IOException.
 */
package io.calvaza.app.network;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.functions.Func1;

public class UnzippingFileDownloader implements FileDownloader {

    @NonNull
    private final FileDownloader downloader;

    @NonNull
    private final Converter<String, File> stringUriToLocalFileConverter;

    public UnzippingFileDownloader(@NonNull FileDownloader downloader, @NonNull Converter<String, File> stringUriToLocalFileConverter) {
        this.downloader = downloader;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
    }

    @Override
    public Observable<File> download(String uri) {
        return downloader.download(uri)
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        try {
                            File outputDir = stringUriToLocalFileConverter.convert(UriUtils.pathToFileUri(file.getAbsolutePath()));
                            // forceMkdir creates the directory and any parents, and fails if a
                            // plain file already occupies the path.
                            FileUtils.forceMkdir(outputDir);
                            // The trailing separator keeps a sibling such as /out/ab from passing
                            // the prefix test for /out/a.
                            String outputDirPath = outputDir.getCanonicalPath() + File.separator;
                            ZipFile zipFile = new ZipFile(file);
                            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                            while (enumeration.hasMoreElements()) {
                                ZipEntry zipEntry = enumeration.nextElement();
                                if (!zipEntry.isDirectory()) {
                                    // Canonical paths resolve .. segments, so with output /out/a
                                    // an entry ../b/c.txt resolves to /out/b/c.txt and is skipped
                                    // below.
                                    File destination = new File(outputDir, zipEntry.getName());
                                    // Skip entries that would land outside the output directory
                                    if (!destination.getCanonicalPath().startsWith(outputDirPath)) {
                                        continue;
                                    }
                                    // Directory entries were skipped above; copyInputStreamToFile
                                    // creates the parent folders a file needs and overwrites an
                                    // existing file.
                                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                                    FileUtils.copyInputStreamToFile(inputStream, destination);
                                }
                            }
                            zipFile.close();
                            return Observable.just(outputDir);
                        } catch (IOException e) {
                            return Observable.error(e);
                        }
                    }
                });
    }
}
