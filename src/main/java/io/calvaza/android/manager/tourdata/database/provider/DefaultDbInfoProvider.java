/*
 * Implements DbInfoProvider by delegating to injected collaborators. The database file comes from
 * a provider on every call. Each asset file is the resolver's relative path placed under the asset
 * folder. Both MD5 values come from the one file-to-MD5 converter, applied to those same files.
 */
package io.calvaza.android.manager.tourdata.database.provider;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultDbInfoProvider implements DbInfoProvider {

	@NotNull
	private final Provider<File> dbFileProvider;

	@NotNull
	private final Provider<File> assetFolderProvider;

	@NotNull
	private final Converter<File, String> fileToMd5Converter;

	@NotNull
	private final AssetFileResolver assetFileResolver;


	public DefaultDbInfoProvider(
			@NotNull Provider<File> dbFileProvider,
			@NotNull Provider<File> assetFolderProvider,
			@NotNull Converter<File, String> fileToMd5Converter,
			@NotNull AssetFileResolver assetFileResolver) {
		this.dbFileProvider = dbFileProvider;
		this.assetFolderProvider = assetFolderProvider;
		this.fileToMd5Converter = fileToMd5Converter;
		this.assetFileResolver = assetFileResolver;
	}

	@NotNull
	@Override
	public File databaseFile() {
		// Asks the provider on each call, so results follow whatever file it supplies at that
		// moment.
		return dbFileProvider.get();
	}

	@NotNull
	@Override
	public String databaseMd5() {
		return fileToMd5Converter.convert(databaseFile());
	}

	@Override
	@NotNull
	public File assetFile(@NotNull Usage usage, @NotNull Asset asset) {
		// Only the resolved file's path is kept and joined under the folder. For example, folder
		// /sdcard/x and path maps/a.mbtiles give /sdcard/x/maps/a.mbtiles.
		return new File(assetFolderProvider.get(), assetFileResolver.resolve(usage, asset).getPath());
	}

	@Override
	@Nullable
	public String assetMd5(@NotNull Usage usage, @NotNull Asset asset) {
		// Hashes exactly the file that assetFile returns, so checksum and location always agree.
		return fileToMd5Converter.convert(assetFile(usage, asset));
	}

	@Override
	@NotNull
	public String databaseRemotePath() {
		// Constant, independent of the database file or any asset.
		return "/path";
	}

}
