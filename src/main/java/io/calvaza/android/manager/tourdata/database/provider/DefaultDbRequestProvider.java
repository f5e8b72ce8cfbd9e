/*
 * Fetches asset file bodies as RxJava Observables by one of two download routes. An injected
 * resolver maps a usage and asset to a file. If that file has a provided URI, the shared OkHttp
 * client requests it directly once subscribed. Otherwise a Retrofit service built on the same
 * client fetches the file's path relative to the base URL.
 */
package io.calvaza.android.manager.tourdata.database.provider;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.DbApiService;
import io.calvaza.android.manager.tourdata.database.DbRequestProvider;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func0;

public class DefaultDbRequestProvider implements DbRequestProvider {

	@NotNull
	private final OkHttpClient okHttpClient;

	@NotNull
	private final AssetFileResolver assetFileResolver;

	@NotNull
	private final DbApiService apiService;

	public DefaultDbRequestProvider(
			@NonNull String baseUrl,
			@NonNull OkHttpClient okHttpClient,
			@NotNull AssetFileResolver assetFileResolver) {
		this.okHttpClient = okHttpClient;
		this.assetFileResolver = assetFileResolver;
		Retrofit retrofit = new Retrofit.Builder()
			.baseUrl(baseUrl)
			.client(okHttpClient)
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.build();
		// The service is built once per provider, and the RxJava call adapter lets its methods
		// return Observables.
		apiService = retrofit.create(DbApiService.class);
	}

	@Override
	@NotNull
	public Observable<ResponseBody> getAsset(@NotNull Usage usage, @NotNull Asset asset) {
		AssetFile assetFile = assetFileResolver.resolve(usage, asset);
		final String providedUri = assetFile.getProvidedUri();
		// A null or empty URI falls back to the base-URL route.
		if (StringUtils.isEmptyOrNull(providedUri)) {
			return apiService.getAsset(relativePath(assetFile.getPath()));
		}
		else {
			// defer delays the blocking execute call until subscription and repeats it for each
			// subscriber, running on the subscribing thread.
			return Observable.defer(new Func0<Observable<ResponseBody>>() {
				@Override
				public Observable<ResponseBody> call() {
					try {
						Request request = new Request.Builder()
							.url(providedUri)
							.build();
						Response response = okHttpClient.newCall(request).execute();
						if (!response.isSuccessful()) {
							// The unsuccessful body is closed before signalling the error; on
							// success the subscriber receives the open body and owns closing it.
							response.body().close();
							return Observable.error(new IOException("Unexpected HTTP status " + response.code()));
						}
						return Observable.just(response.body());
					} catch (IOException e) {
						return Observable.error(e);
					}
				}
			});
		}
	}

	private String relativePath(@NonNull String path) {
		// Removes all leading slashes, not just one: "//img/a.png" becomes "img/a.png", so the
		// service always receives a relative path.
		return path.replaceFirst("^/+", "");
	}

}
