/*
 * Wires the tour, POI, map and relation repositories. Their inputs are CalvazaData's node, asset
 * and aspect repositories, its database connection manager and its asset URI resolver, plus the JS
 * context bridge, Rx transformers, converters and a locale repository. Both tour repositories get
 * a node filter applier of the same kind. The POI and map repositories query through a new
 * SqlQueryFactory and reach bookmarks through the bridge tagged "bookmark". Every call builds new
 * repository objects.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.filters.DefaultNodeFilterApplier;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.managers.BookmarkManagerInjector;
import io.calvaza.app.mvp.filters.NodeFilterApplier;
import io.calvaza.app.mvp.repository.data.MapRepository;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.repository.DataRelationRepository;
import io.calvaza.app.repository.DataTourRepository;
import io.calvaza.app.repository.data.ToursqlMapRepository;
import io.calvaza.app.repository.data.ToursqlPoiRepository;
import io.calvaza.app.repository.data.ToursqlTourRepository;
import io.calvaza.app.repository.data.sql.SqlQueryFactory;

import org.jetbrains.annotations.NotNull;

public class TourRepositoryInjector {

	/**
	 * Differs from tourRepository by also taking CalvazaData's readable tour repository.
	 * NotificationRepositoryInjector builds its notification repository on this one.
	 */
	@NotNull
	public static LegacyTourRepository legacyTourRepository() {
		return new DataTourRepository(
				CalvazaData.readableTourRepository(), CalvazaData.nodeRepository(), CalvazaData.assetRepository(),
				RxInjectors.transformerProvider(), RulesEngineInjector.jsContextBridge(), CalvazaData.assetUriResolver(), ConverterInjector.assetToTypeConverter(),
				LocaleRepositoryInjector.localeRepository(), nodeFilterApplier()
		);
	}

	@NotNull
	public static TourRepository tourRepository() {
		// Instantiated as an anonymous subclass with an empty body, so it behaves exactly like
		// ToursqlTourRepository.
		return new ToursqlTourRepository(
				CalvazaData.nodeRepository(), CalvazaData.assetRepository(), RxInjectors.transformerProvider(), RulesEngineInjector.jsContextBridge(),
				CalvazaData.assetUriResolver(), ConverterInjector.assetToTypeConverter(), LocaleRepositoryInjector.localeRepository(), nodeFilterApplier()
		) {
		};
	}

	@NotNull
	public static PoiRepository poiRepository() {
		// Unlike the tour repositories, this one reads through the database connection manager and
		// a SQL query factory. Its converters turn cursors into basic POI lists and live server
		// info.
		return new ToursqlPoiRepository(
				CalvazaData.dbConnectionManager(), CalvazaData.nodeRepository(), CalvazaData.assetRepository(), LocaleRepositoryInjector.localeRepository(),
				CalvazaData.assetUriResolver(), queryFactory(), BookmarkManagerInjector.bookmarkBridge(), RxInjectors.transformerProvider(),
				RulesEngineInjector.jsContextBridge(), ConverterInjector.assetToTypeConverter(), ConverterInjector.cursorToBasicPoiListConverter(), ConverterInjector.cursorToLiveServerInfoConverter()
		);
	}

	@NotNull
	public static MapRepository mapRepository() {
		return new ToursqlMapRepository(
				CalvazaData.dbConnectionManager(), queryFactory(), BookmarkManagerInjector.bookmarkBridge(),
				RxInjectors.transformerProvider(), RulesEngineInjector.jsContextBridge(), ConverterInjector.cursorToMapItemListConverter(), ConverterInjector.cursorToMapListConverter()
		);
	}

	@NotNull
	private static SqlQueryFactory queryFactory() {
		return new SqlQueryFactory();
	}

	/**
	 * Public, so both tour repositories can get one. Each call builds its own
	 * DefaultNodeFilterApplier on the HTML-to-raw-text converter.
	 */
	@NotNull
	public static NodeFilterApplier nodeFilterApplier() {
		return new DefaultNodeFilterApplier(ConverterInjector.htmlToRawTextConverter());
	}

	@NotNull
	public static RelationRepository relationRepository() {
		// The only factory here that uses the aspect repository; it also takes converters for
		// relation types and raw aspects.
		return new DataRelationRepository(
				CalvazaData.nodeRepository(), CalvazaData.assetRepository(), CalvazaData.aspectRepository(), RxInjectors.transformerProvider(),
				RulesEngineInjector.jsContextBridge(), CalvazaData.assetUriResolver(), ConverterInjector.relationToRelationTypeConverter(), ConverterInjector.rawAspectsToAspectsConverter(), LocaleRepositoryInjector.localeRepository()
		);
	}
}
