/*
 * Asks UpdateService to refresh tour data by starting it with an intent naming what to update. The
 * target is either a single tour by its id or the tour set, whose id is read from the metadata
 * repository. Both methods do nothing, raising no error and making no callback, when writing to
 * external storage is not permitted.
 */
package io.calvaza.app.updaters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.mvp.repository.AppMetadataRepository;
import io.calvaza.app.mvp.updaters.DataUpdaters;
import io.calvaza.app.services.update.UpdateService;

public class BackgroundServiceDataUpdaters implements DataUpdaters {

	@NonNull
	private final Context context;

	@NonNull
	private final AppMetadataRepository appMetadataRepository;

	public BackgroundServiceDataUpdaters(@NonNull Context context, @NonNull AppMetadataRepository appMetadataRepository) {
		this.context = context;
		this.appMetadataRepository = appMetadataRepository;
	}

	@Override
	public void updateTour(@NonNull String tourId) {
		// The update is started only when external storage writes are permitted.
		if (!PermissionUtils.hasNotPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			Intent serviceIntent = new Intent(context, UpdateService.class);
			// false marks a single tour, and the service receives the tour id in the item id
			// extra.
			serviceIntent.putExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", false);
			serviceIntent.putExtra("io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID", tourId);
			context.startService(serviceIntent);
		}
	}

	@Override
	public void updateTourSet() {
		if (!PermissionUtils.hasNotPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			Intent serviceIntent = new Intent(context, UpdateService.class);
			serviceIntent.putExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", true);
			// The tour set id is read on each call, so it reflects the repository's current value.
			serviceIntent.putExtra("io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID", appMetadataRepository.getTourSetId());
			context.startService(serviceIntent);
		}
	}


}
