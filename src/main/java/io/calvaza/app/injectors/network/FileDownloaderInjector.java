/*
 * Assembles file downloader chains by nesting decorators around one base chain. The base reads
 * through the app's assets first. It delegates to an ignoring-local wrapper around an OkHttp
 * downloader that uses the shared default client. Both the asset reader and the HTTP downloader
 * map URI strings to cache files. Each public method builds a new base and adds one outer layer: a
 * temp-file cache, unzipping into cache files, or copying to shared files.
 */
package io.calvaza.app.injectors.network;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.data.CacheInjector;
import io.calvaza.app.mvp.network.FileDownloader;
import io.calvaza.app.network.CachingFileDownloader;
import io.calvaza.app.network.CopyingFileDownloader;
import io.calvaza.app.network.IgnoringLocalFileDownloader;
import io.calvaza.app.network.OkHttpFileDownloader;
import io.calvaza.app.network.ReadingAssetFileDownloader;
import io.calvaza.app.network.UnzippingFileDownloader;

import org.jetbrains.annotations.NotNull;

public class FileDownloaderInjector {

	@NotNull
	public static FileDownloader baseFileDownloader() {
		return new ReadingAssetFileDownloader(ApplicationInjector.applicationContext().getAssets(), ConverterInjector.stringUriToCacheFileConverter(), ignoringLocalFileDownloader());
	}

	@NotNull
	public static FileDownloader cachingBaseFileDownloader() {
		return new CachingFileDownloader(CacheInjector.tempDownloadedFileCache(), baseFileDownloader());
	}

	@NotNull
	public static FileDownloader unzippingFileDownloader() {
		return new UnzippingFileDownloader(baseFileDownloader(), ConverterInjector.stringUriToCacheFileConverter());
	}

	@NotNull
	public static FileDownloader sharingPurposeFileDownloader() {
		return new CopyingFileDownloader(baseFileDownloader(), ConverterInjector.stringUriToSharedFileConverter());
	}

	/**
	 * The HTTP client is the single shared instance from OkHttpInjector, so its disk cache and
	 * interceptors apply to every chain built here.
	 */
	private static OkHttpFileDownloader tempFileDownloader() {
		return new OkHttpFileDownloader(OkHttpInjector.okHttpClient(), ConverterInjector.stringUriToCacheFileConverter());
	}

	private static IgnoringLocalFileDownloader ignoringLocalFileDownloader() {
		return new IgnoringLocalFileDownloader(tempFileDownloader());
	}

}
