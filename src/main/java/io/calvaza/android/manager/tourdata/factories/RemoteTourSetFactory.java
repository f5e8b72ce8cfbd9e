/*
 * Assembles RemoteItem instances for tour sets. The info provider is built once with a fixed tour
 * set id and main folder and is shared by every item. Each create call builds a new request
 * provider from the base URL and a new XML converter. It passes the item id to the missing-data
 * converter and to IfAssetDifferentFunc1, and supplies a sub-item function that emits nothing.
 */
package io.calvaza.android.manager.tourdata.factories;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourSetToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class RemoteTourSetFactory implements RemoteItemFactory<TourSet> {

	@NonNull
	private final DefaultTourSetInfoProvider tourInfoProvider;

	@NonNull
	private final String baseUrl;


	/**
	 * Package-private, so outside code goes through the static remoteTourSetFactoryWith methods.
	 */
	RemoteTourSetFactory(@NonNull DefaultTourSetInfoProvider tourInfoProvider,
			@NonNull String baseUrl) {
		this.tourInfoProvider = tourInfoProvider;
		this.baseUrl = baseUrl;
	}

	@Override
	public RemoteItem<TourSet> create(@NonNull String id) {
		// The tourSetId held by the info provider was set when the factory was built,
		// independently of the id passed here.
		return new RemoteItem<TourSet>(
				TourSet.class,
				id,
				new HasItemLocalDataPredicate(tourInfoProvider),
				tourInfoProvider,
				new DefaultTourSetRequestProvider(baseUrl),
				new ItemUpdater.NO_OP<TourSet>(),
				new TourSetToMissingDataConverter(id, new IfAssetDifferentFunc1(tourInfoProvider, id), tourInfoProvider),
				new XmlStringToTypeConverter<>(TourSet.class),
				new Func1<TourSet, Observable<TourSet>>() {
					// Tour sets get no sub-items: the function returns an empty Observable that
					// completes immediately.
					@Override
					public Observable<TourSet> call(TourSet tour) {
						return Observable.empty();
					}
				});
	}


	public static RemoteTourSetFactory remoteTourSetFactoryWith(@NonNull Context context, @NonNull String baseUrl, @NonNull String tourSetId) {
		return remoteTourSetFactoryWith(context, baseUrl, tourSetId,
				new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName())
		);
	}

	public static RemoteTourSetFactory remoteTourSetFactoryWith(@NonNull Context context, @NonNull String baseUrl, @NonNull String tourSetId, @NonNull File mainFolder) {
		// The checksum converter and the fixed tour set id are bound here once and reused by every
		// item the factory creates.
		DefaultTourSetInfoProvider tourInfoProvider = new DefaultTourSetInfoProvider(
			mainFolder,
			tourSetId,
			new FileToMd5Converter()
		);
		return new RemoteTourSetFactory(tourInfoProvider, baseUrl);
	}

}
