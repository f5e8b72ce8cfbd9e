/*
 * Maps a tour id to its server path and zip path, to local files under baseFolder, and to MD5
 * digests and the update file's size read from disk. All local paths come from tourFolder: a
 * subfolder named by idToUrlSafeConverter that holds <safe id>.xml and the tour's assets. Every
 * stored path for an id therefore depends on that converter returning the same name each time.
 * Asset files resolve from the asset source URI, relative to that folder.
 */
package io.calvaza.android.manager.tourdata.providers.tour;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class DefaultTourInfoProvider implements ItemInfoProvider {

    @NonNull
    private final File baseFolder;

    @NonNull
    private final Converter<String, String> tourIdToUrlConverter;

    @NonNull
    private final Converter<String, String> idToUrlSafeConverter;

    @NonNull
    private final Converter<File, String> fileToMd5Converter;

    public DefaultTourInfoProvider(@NonNull final File baseFolder,
                                   @NonNull final Converter<String, String> tourIdToUrlConverter,
                                   @NonNull final Converter<String, String> idToUrlSafeConverter,
                                   @NonNull final Converter<File, String> fileToMd5Converter) {

        this.baseFolder = baseFolder;
        this.tourIdToUrlConverter = tourIdToUrlConverter;
        this.idToUrlSafeConverter = idToUrlSafeConverter;
        this.fileToMd5Converter = fileToMd5Converter;
    }

    @Override
    @NonNull
    public String remotePath(final String id) {
        return tourIdToUrlConverter.convert(id);
    }

    @Override
    @NonNull
    public String localFolderPath(final String id) {
        return tourFolder(id).getAbsolutePath();
    }

    @Override
    @NonNull
    public String remoteZipPath(final String id) {
        // For id "42" whose converted name is "city-walk", this yields
        // "/object/42/zip/city-walk.zip". The raw id goes in the folder segment and the converted
        // one in the file name.
        return "/object/" + id + "/zip/" + tourIdToUrlConverter.convert(id) + ".zip";
    }

    @Override
    @NonNull
    public String localPath(final String id) {
        return localTourFile(id).getAbsolutePath();
    }

    @Override
    @NonNull
    public String updatedLocalPath(final String id) {
        // Same path as localPath with ".update" appended, so the update sits beside the current
        // tour file.
        return localPath(id) + ".update";
    }

    @Override
    @NonNull
    public String localAssetPath(final String id, final Asset asset) {
        return localAssetFile(id, asset).getAbsolutePath();
    }

    @NonNull
    @Override
    public String localMd5(final String id) {
        return fileToMd5Converter.convert(localTourFile(id));
    }

    @Nullable
    @Override
    public String localAssetMd5(final String id, final String assetFromSource) {
        return fileToMd5Converter.convert(localAssetFile(id, assetFromSource));
    }

    @Override
    public long localUpdatedSize(final String id) {
        // Commons IO sizeOf throws IllegalArgumentException when the file is missing, so call this
        // only after the update file has been written.
        return FileUtils.sizeOf(new File(updatedLocalPath(id)));
    }

    @NonNull
    private File tourFolder(final String id) {
        return new File(baseFolder, idToUrlSafeConverter.convert(id));
    }

    @NonNull
    private File localAssetFile(final String id, final Asset asset) {
        return localAssetFile(id, asset.getSource().getUri());
    }

    @NonNull
    private File localAssetFile(final String id, final String localUri) {
        return new File(tourFolder(id), localUri);
    }

    @NonNull
    private File localTourFile(final String id) {
        return new File(tourFolder(id), idToUrlSafeConverter.convert(id) + ".xml");
    }
}
