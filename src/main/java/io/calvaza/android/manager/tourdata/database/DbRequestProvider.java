/*
 * Fetches one asset for a given usage as an RxJava Observable of the raw OkHttp response body.
 */
package io.calvaza.android.manager.tourdata.database;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public interface DbRequestProvider {

	@NotNull Observable<ResponseBody> getAsset(@NotNull Usage usage, @NotNull Asset asset);

}
