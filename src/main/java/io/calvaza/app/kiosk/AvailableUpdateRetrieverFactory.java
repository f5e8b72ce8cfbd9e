package io.calvaza.app.kiosk;

import android.support.annotation.NonNull;

import io.calvaza.android.kiosk.beans.AvailableUpdate;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Makes a Single that downloads the update metadata JSON, e.g.
 * {"versionCode": 42, "versionName": "1.2.0", "packageUrl": "https://.../app.apk"}, and reads it
 * into an AvailableUpdate.
 */
public class AvailableUpdateRetrieverFactory {

    @NonNull
    private final OkHttpClient okHttpClient;

    @NonNull
    private final String url;

    public AvailableUpdateRetrieverFactory(@NonNull OkHttpClient okHttpClient, @NonNull String url) {
        this.okHttpClient = okHttpClient;
        this.url = url;
    }

    /**
     * Each subscription downloads the metadata again, on the io scheduler, and delivers on the main
     * thread; a failed request or an unreadable body ends in an error.
     */
    @NonNull
    public Single<AvailableUpdate> create() {
        // Nothing is requested until subscription, and each subscription makes its own request.
        return Single.fromCallable(new Callable<AvailableUpdate>() {
            @Override
            public AvailableUpdate call() throws Exception {
                final Request request = new Request.Builder().url(url).build();
                // The response is closed on every path, including the error thrown below.
                try (Response response = okHttpClient.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // Any non-2xx status, e.g. 404, ends the Single in error instead of
                        // parsing an error page.
                        throw new IOException("Unexpected code " + response.code() + " for " + url);
                    }
                    // A body that is not JSON, or lacks one of the three keys, throws and ends the
                    // Single in error; "versionCode": 42 becomes 42L.
                    final JSONObject metadata = new JSONObject(response.body().string());
                    return AvailableUpdate.Builder.availableUpdate()
                            .withVersionCode(metadata.getLong("versionCode"))
                            .withVersionName(metadata.getString("versionName"))
                            .withPackageUrl(metadata.getString("packageUrl"))
                            .build();
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }
}
