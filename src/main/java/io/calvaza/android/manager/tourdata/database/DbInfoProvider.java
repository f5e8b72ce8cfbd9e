/*
 * Describes where the local database file and each usage's asset files are, their MD5 checksums,
 * and the database's remote path. The checksum methods may return null.
 */
package io.calvaza.android.manager.tourdata.database;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbInfoProvider {

	@NotNull
	File databaseFile();

	@Nullable
	String databaseMd5();

	@NotNull String databaseRemotePath();

	@NotNull
	File assetFile(@NotNull Usage usage, @NotNull Asset asset);

	@Nullable
	String assetMd5(@NotNull Usage usage, @NotNull Asset asset);

}
