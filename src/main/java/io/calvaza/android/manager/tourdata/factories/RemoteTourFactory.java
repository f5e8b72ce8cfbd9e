/*
 * Assembles RemoteItem instances for tours. The remoteTourFactoryWith overloads fill in defaults
 * one step at a time: a base URL from a string resource, a files folder under external storage,
 * and sub-TourML parsing off. They then build one DefaultTourInfoProvider shared by every item.
 * create wires that provider, the shared request provider, a fresh XML converter and a sub-tour
 * function into each RemoteItem. The same sub-tour function also goes to
 * TourToMissingDataConverter, and the XML converter also goes to SubTourmlExtraParser.
 */
package io.calvaza.android.manager.tourdata.factories;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.R;
import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.DefaultIdToUrlSafeConverter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourIdToUrlConverter;
import io.calvaza.android.manager.tourdata.converters.TourToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;
import io.calvaza.android.manager.tourdata.rx.func.SubTourmlExtraParser;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class RemoteTourFactory implements RemoteItemFactory<Tour> {

	@NonNull
	private final DefaultTourInfoProvider tourInfoProvider;

	/**
	 * Built once in the constructor from the base URL and shared by every item and sub-tour parser
	 * this factory creates.
	 */
	@NonNull
	private ItemRequestProvider<Tour> tourRequestProvider;

	private final boolean parseSubTourmlForAssets;

	/**
	 * Package-private, so code outside the package goes through the static remoteTourFactoryWith
	 * methods.
	 */
	RemoteTourFactory(@NonNull DefaultTourInfoProvider tourInfoProvider,
			@NonNull String baseUrl, boolean parseSubTourmlForAssets) {
		this.tourInfoProvider = tourInfoProvider;
		this.tourRequestProvider = new DefaultTourRequestProvider(baseUrl);
		this.parseSubTourmlForAssets = parseSubTourmlForAssets;
	}

	@Override
	public RemoteItem<Tour> create(@NonNull String id) {
		// Created per item and given to both the sub-tour parser and the RemoteItem, so both turn
		// XML into Tour the same way.
		XmlStringToTypeConverter<Tour> xmlConvertor = new XmlStringToTypeConverter<Tour>(Tour.class);
		Func1<Tour,Observable<Tour>> subTourFunc1;
		if (parseSubTourmlForAssets) {
			subTourFunc1 = new SubTourmlExtraParser(
					tourInfoProvider, tourRequestProvider, xmlConvertor);
		}
		else {
			// With parsing off, the sub-tour step emits no tours and completes at once, for both
			// the RemoteItem and the missing-data converter.
			subTourFunc1 = new Func1<Tour, Observable<Tour>>() {
				@Override
				public Observable<Tour> call(Tour tour) {
					return Observable.empty();
				}
			};
		}
		return new RemoteItem<>(
				Tour.class,
				id,
				new HasItemLocalDataPredicate(tourInfoProvider),
				tourInfoProvider,
				tourRequestProvider,
				new ItemUpdater.NO_OP<Tour>(),
				new TourToMissingDataConverter(new IfAssetDifferentFunc1(tourInfoProvider, id), tourInfoProvider, subTourFunc1),
				xmlConvertor,
				subTourFunc1);
	}


	public static RemoteTourFactory remoteTourFactoryWith(@NonNull Context context) {
		return remoteTourFactoryWith(context, "http://" + context.getString(R.string.bundledata_urlapi) + "/");
	}

	public static RemoteTourFactory remoteTourFactoryWith(@NonNull Context context, @NonNull String baseUrl) {
		return remoteTourFactoryWith(
				context,
				baseUrl,
				new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/files")
		);
	}

	public static RemoteTourFactory remoteTourFactoryWith(@NonNull Context context, @NonNull String baseUrl, @NonNull File mainFolder) {
		// Sub-TourML parsing is off unless the four-argument overload is used.
		return remoteTourFactoryWith(context, baseUrl, mainFolder, false);
	}

	public static RemoteTourFactory remoteTourFactoryWith(@NonNull Context context, @NonNull String baseUrl, @NonNull File mainFolder, boolean parseSubTourmlForAssets) {
		// One instance feeds both the TourIdToUrlConverter and the info provider, so both convert
		// ids identically.
		DefaultIdToUrlSafeConverter idSafeConverter = new DefaultIdToUrlSafeConverter();
		DefaultTourInfoProvider tourInfoProvider = new DefaultTourInfoProvider(
				mainFolder,
				new TourIdToUrlConverter(idSafeConverter),
				idSafeConverter,
				new FileToMd5Converter()
		);
		return new RemoteTourFactory(tourInfoProvider, baseUrl, parseSubTourmlForAssets);
	}

}
