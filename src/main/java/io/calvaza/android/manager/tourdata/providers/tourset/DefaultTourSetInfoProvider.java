/*
 * Gives a tour set's remote request paths, which carry the configured asset profile as a query
 * parameter, and its local file locations directly in baseFolder. Unlike the tour variant, local
 * paths ignore the id: the set XML is always baseFolder/tourset.xml and assets sit in baseFolder
 * itself. Different ids therefore resolve to the same local files.
 */
package io.calvaza.android.manager.tourdata.providers.tourset;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class DefaultTourSetInfoProvider implements ItemInfoProvider {

    @NonNull
    private final File baseFolder;

    @NonNull
    private final String assetProfile;

    @NonNull
    private final Converter<File, String> fileToMd5Converter;

    public DefaultTourSetInfoProvider(@NonNull final File baseFolder,
                                      @NonNull final String assetProfile,
                                      @NonNull final Converter<File, String> fileToMd5Converter) {
        this.baseFolder = baseFolder;
        this.assetProfile = assetProfile;
        this.fileToMd5Converter = fileToMd5Converter;
    }

    @Override
    @NonNull
    public String remotePath(final String id) {
        // With id "7" and assetProfile "web", this gives "/object/7/tourset?assetprofile_pid=web".
        return "/object/" + id + "/tourset?assetprofile_pid=" + assetProfile;
    }

    @Override
    @NonNull
    public String localFolderPath(final String id) {
        return baseFolder.getAbsolutePath();
    }

    @Override
    @NonNull
    public String remoteZipPath(final String id) {
        return "/object/" + id + "/zip?assetprofile_pid=" + assetProfile;
    }

    @Override
    @NonNull
    public String localPath(final String id) {
        return localTourSetFile(id).getAbsolutePath();
    }

    @NonNull
    @Override
    public String updatedLocalPath(final String id) {
        // The suffix is ".updated", not the ".update" used for tours, so code that handles update
        // files of both kinds must expect either name.
        return localPath(id) + ".updated";
    }

    @NonNull
    @Override
    public String localMd5(final String id) {
        return fileToMd5Converter.convert(localTourSetFile(id));
    }

    @NonNull
    @Override
    public String localAssetPath(final String id, final Asset asset) {
        return localAssetFile(asset).getAbsolutePath();
    }

    @Nullable
    @Override
    public String localAssetMd5(final String id, final String assetFromSource) {
        return fileToMd5Converter.convert(localAssetFile(assetFromSource));
    }

    @Override
    public long localUpdatedSize(final String id) {
        // Commons IO sizeOf throws IllegalArgumentException when the file is missing, so call this
        // only after the updated file has been written.
        return FileUtils.sizeOf(new File(updatedLocalPath(id)));
    }

    private File localTourSetFile(final String id) {
        // Ignores id, so any id resolves to the same file.
        return new File(baseFolder, "tourset.xml");
    }

    private File localAssetFile(final Asset asset) {
        return localAssetFile(asset.getSource().getUri());
    }

    private File localAssetFile(final String localUri) {
        return new File(baseFolder, localUri);
    }
}
