/*
 * Lazily builds three OkHttp clients and two disk caches and keeps them in static fields, so later
 * calls return the same instances. Every client starts from one builder that has the Stetho
 * network interceptor and a no-op application interceptor. The default client adds a 32 MiB cache,
 * the system client adds a 12 MiB cache with longer timeouts, and the kiosk client adds a
 * basic-auth authenticator. The cache directories sit under the app cache dir, so
 * ApplicationInjector's context must be available at the first call.
 */
package io.calvaza.app.injectors.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.network.StethoWrapperInterceptor;
import io.calvaza.app.network.interceptors.NoOpInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.jetbrains.annotations.NotNull;

public class OkHttpInjector {

	/**
	 * OkHttp caches take a byte limit: 32 * 1024 * 1024 = 33,554,432 bytes here, and 12 * 1024 *
	 * 1024 = 12,582,912 bytes for the system cache.
	 */
	private static final int DEFAULT_CACHE_SIZE = 32 * 1024 * 1024;
	private static final int SYSTEM_CACHE_SIZE = 12 * 1024 * 1024;

	private static OkHttpClient defaultOkHttpClient;
	private static Cache defaultOkHttpCache;

	private static Cache systemOkHttpCache;
	private static OkHttpClient longTaskOkHttpClient;

	private static OkHttpClient kioskOkHttpClient;

	@NotNull
	public static OkHttpClient okHttpClient() {
		if (defaultOkHttpClient == null) {
			defaultOkHttpClient = okHttpClientBuilder()
					.cache(defaultOkHttpCache())
					.build();
		}
		return defaultOkHttpClient;
	}

	@NotNull
	public static OkHttpClient systemOkHttpClient() {
		// Held in the longTaskOkHttpClient field. It is the only client here that overrides
		// timeouts, allowing 20 seconds to connect and one minute between reads.
		if (longTaskOkHttpClient == null) {
			longTaskOkHttpClient = okHttpClientBuilder()
					.cache(systemOkHttpCache())
					.connectTimeout(20, TimeUnit.SECONDS)
					.readTimeout(1, TimeUnit.MINUTES)
					.build();
		}
		return longTaskOkHttpClient;
	}

	public static OkHttpClient kioskOkHttpClient() {
		if (kioskOkHttpClient == null) {
			kioskOkHttpClient = okHttpClientBuilder()
					.authenticator(okHttpAuthenticator())
					.addInterceptor(loggingNetworkInterceptor())
					.build();
		}
		return kioskOkHttpClient;
	}

	@NotNull
	private static OkHttpClient.Builder okHttpClientBuilder() {
		return new OkHttpClient.Builder()
				.addNetworkInterceptor(stethoNetworkInterceptor())
				.addInterceptor(loggingNetworkInterceptor());
	}

	@NotNull
	private static Interceptor stethoNetworkInterceptor() {
		return new StethoWrapperInterceptor();
	}

	@NotNull
	private static Interceptor loggingNetworkInterceptor() {
		return new NoOpInterceptor();
	}

	@NotNull
	public static Cache defaultOkHttpCache() {
		if (defaultOkHttpCache == null) {
			// The "default" and "system" subdirectories keep the two caches apart, because each
			// OkHttp Cache manages its own directory.
			File cacheDir = new File(ApplicationInjector.applicationContext().getCacheDir(), "default");
			defaultOkHttpCache = new Cache(cacheDir, DEFAULT_CACHE_SIZE);
		}
		return defaultOkHttpCache;
	}

	@NotNull
	public static Cache systemOkHttpCache() {
		if (systemOkHttpCache == null) {
			File cacheDir = new File(ApplicationInjector.applicationContext().getCacheDir(), "system");
			systemOkHttpCache = new Cache(cacheDir, SYSTEM_CACHE_SIZE);
		}
		return systemOkHttpCache;
	}

	@NotNull
	private static Authenticator okHttpAuthenticator() {
		// When the server issues an authentication challenge, the failing request is retried with
		// a basic Authorization header built from fixed credentials. That header replaces any
		// existing header of the same name.
		return new Authenticator() {
			@Override
			@Nullable
			public final Request authenticate(@NonNull final Route route, @NonNull final Response response) throws IOException {
				return response.request().newBuilder().header("Authorization", Credentials.basic("<username>", "<password>")).build();
			}
		};
	}

}
