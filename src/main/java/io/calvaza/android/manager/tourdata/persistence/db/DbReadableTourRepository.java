/*
 * Reads tour, point-of-interest, asset, relation and metadata records from a SQLite database and
 * exposes them as RxJava Observables. Each read builds a DatabaseCommand holding one raw SQL query
 * and hands it, with the Cursor converter that fits that query, to the executor from
 * DbConnectionManager. The converted result is then wrapped in a stream. Every public read ends in
 * Observable.defer, so no query runs when the method is called, and each new subscription runs it
 * again. POI reads go through queryPoi, which enriches every POI with two more queries, for its
 * related assets and its geodata, before emitting it.
 */
package io.calvaza.android.manager.tourdata.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func2;

/**
 * Implements ReadableTourRepository with one SQL query per read and keeps no mutable state besides
 * its final, injected collaborators, so results always come from the database at subscription
 * time.
 */
@Deprecated
public class DbReadableTourRepository implements ReadableTourRepository {

    /**
     * Source of the executor that runs every DatabaseCommand; each read asks for
     * databaseExecutor() again instead of caching it.
     */
    @NonNull
    private final DbConnectionManager dbConnectionManager;

    /**
     * Shared by getAvailableTourIds, getTourLocale, getNodeIdByIdentifier and inAppIdentifierFor,
     * which all turn a cursor into a list of strings.
     */
    @NonNull
    private final Converter<Cursor, List<String>> cursorToListStringConverter;

    @NonNull
    private final Converter<Cursor, TourSimpleData> cursorToTourSimpleDataConverter;

    @NonNull
    private final Converter<Cursor, List<Asset>> cursorToListAssetConverter;

    /**
     * Builds the bare Poi list that queryPoi then enriches with assets and geodata.
     */
    @NonNull
    private final Converter<Cursor, List<Poi>> cursorToListPoiMetadataConverter;

    /**
     * Used by getAllSimplePoi on the same rows that getAllPoi(tourId, lang) selects, but with no
     * enrichment queries.
     */
    @NonNull
    private final Converter<Cursor, List<SimplePoi>> cursorToListSimplePoiConverter;

    /**
     * Turns the geodata union into a pair whose first element is the geolocation and whose second
     * is the list of areas, consumed by the second zip in queryPoi.
     */
    @NonNull
    private final Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter;

    @NonNull
    private final Converter<Cursor, List<Relation>> cursorToListRelationConverter;

    /**
     * This and the next three converters each feed one getAs method, and their results pass
     * through FuncInjector.emptyIfNull before reaching subscribers.
     */
    @NonNull
    private final Converter<Cursor, ArtworkData> cursorToArtworkDataConverter;

    @NonNull
    private final Converter<Cursor, PersonData> cursorToPersonDataConverter;

    @NonNull
    private final Converter<Cursor, DurationData> cursorToDurationDataConverter;

    @NonNull
    private final Converter<Cursor, TextData> cursorToTextDataConverter;

    /**
     * Only stores collaborators; no query runs until a returned Observable is subscribed.
     */
    public DbReadableTourRepository(@NonNull DbConnectionManager dbConnectionManager,
                                    @NonNull Converter<Cursor, List<String>> cursorToListStringConverter,
                                    @NonNull Converter<Cursor, TourSimpleData> cursorToTourSimpleDataConverter,
                                    @NonNull Converter<Cursor, List<Asset>> cursorToListAssetConverter,
                                    @NonNull Converter<Cursor, List<Poi>> cursorToListPoiMetadataConverter,
                                    @NonNull Converter<Cursor, List<SimplePoi>> cursorToListSimplePoiConverter,
                                    @NonNull Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter,
                                    @NonNull Converter<Cursor, List<Relation>> cursorToListRelationConverter,
                                    @NonNull Converter<Cursor, ArtworkData> cursorToArtworkDataConverter,
                                    @NonNull Converter<Cursor, PersonData> cursorToPersonDataConverter,
                                    @NonNull Converter<Cursor, DurationData> cursorToDurationDataConverter,
                                    @NonNull Converter<Cursor, TextData> cursorToTextDataConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListStringConverter = cursorToListStringConverter;
        this.cursorToTourSimpleDataConverter = cursorToTourSimpleDataConverter;
        this.cursorToListAssetConverter = cursorToListAssetConverter;
        this.cursorToListPoiMetadataConverter = cursorToListPoiMetadataConverter;
        this.cursorToListSimplePoiConverter = cursorToListSimplePoiConverter;
        this.cursorToGeoDataConverter = cursorToGeoDataConverter;
        this.cursorToListRelationConverter = cursorToListRelationConverter;
        this.cursorToArtworkDataConverter = cursorToArtworkDataConverter;
        this.cursorToPersonDataConverter = cursorToPersonDataConverter;
        this.cursorToDurationDataConverter = cursorToDurationDataConverter;
        this.cursorToTextDataConverter = cursorToTextDataConverter;
    }

    @Override
    @NonNull
    public Observable<List<String>> getAvailableTourIds(final @NonNull String lang) {
        // The whole list is emitted as a single item, even when it is empty, and defer reruns the
        // query for each subscriber.
        return Observable.defer(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // DISTINCT collapses a tour listed under several languages into one id.
                        // With no wildcard in lang, LIKE matches that language ignoring ASCII
                        // case, and rows with a NULL language are kept for any lang, e.g. lang
                        // "en" keeps rows with "en", "EN" or NULL.
                        return database.rawQuery("SELECT DISTINCT node_pid as pid FROM VIEW_TOUR_ID WHERE language like ? OR language IS NULL",
                                new String[]{lang});
                    }
                }, cursorToListStringConverter));
            }
        });
    }

    @Override
    @NonNull
    public Observable<String> getTourLocale(final @NonNull String tourId) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                List<String> locales = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery("SELECT language as language FROM VIEW_TOUR_ID WHERE node_pid = ?",
                                new String[]{tourId});
                    }
                }, cursorToListStringConverter);


                // Example: rows "en" and "fr" for the same pid give size 2, so nothing is emitted,
                // while a single row emits that language.
                if (locales.size() != 1) {
                    // no locale, or an ambiguous one
                    return Observable.empty();
                }

                return Observable.just(locales.get(0));
            }
        });
    }

    @Override
    public @NonNull Observable<TourSimpleData> getSimpleData(final @NonNull String tourId, @NonNull String lang) {
        return Observable.defer(new Func0<Observable<TourSimpleData>>() {
            @Override
            public Observable<TourSimpleData> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Filters by pid only, and one TourSimpleData, whatever the converter
                        // builds from the cursor, is emitted per subscription.
                        return database.rawQuery("SELECT * FROM VIEW_TOUR WHERE pid = ?", new String[]{tourId});
                    }
                }, cursorToTourSimpleDataConverter));
            }
        });
    }

    /**
     * Both relation getters delegate to getRelativeAssets, so for the same stop, language and
     * relation type they return the same assets.
     */
    @Override
    public @NonNull Observable<List<Asset>> getTourSetAssetRelations(@NonNull String stopId, @NonNull String lang, @NonNull String relationType) {
        return getRelativeAssets(stopId, lang, relationType);
    }

    @Override
    public @NonNull Observable<List<Asset>> getTourAssetRelations(@NonNull String stopId, @NonNull String lang, @NonNull String relationType) {
        return getRelativeAssets(stopId, lang, relationType);
    }

    @Override
    public @NonNull Observable<List<Poi>> getAllPoi(final @NonNull String lang) {
        DatabaseCommand databaseCommand = new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.rawQuery("SELECT * FROM VIEW_TOUR_POI WHERE language LIKE ? OR language IS NULL",
                        new String[]{lang});
            }
        };
        // toList gathers the enriched POIs into one list. An empty query result gives an empty
        // list, because queryPoi then completes without items.
        return queryPoi(lang, databaseCommand).toList();
    }

    @Override
    @NonNull
    public Observable<List<Poi>> getAllPoi(final @NonNull String tourId, final @NonNull String lang) {
        DatabaseCommand databaseCommand = new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // The parentheses keep the tour filter on both language branches; without them,
                // NULL-language rows from every tour would match.
                return database.rawQuery("SELECT * FROM VIEW_TOUR_POI WHERE tour_pid = ? AND (language LIKE ? OR language IS NULL)",
                        new String[]{tourId, lang});
            }
        };
        return queryPoi(lang, databaseCommand).toList();
    }

    @Override
    public @NonNull Observable<List<SimplePoi>> getAllSimplePoi(final @NonNull String tourId,
                                                                final @NonNull String lang) {
        return Observable.defer(new Func0<Observable<List<SimplePoi>>>() {
            @Override
            public Observable<List<SimplePoi>> call() {
                // Reads the same rows as getAllPoi(tourId, lang) once and skips the per-POI asset
                // and geodata queries.
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery("SELECT * FROM VIEW_TOUR_POI WHERE tour_pid = ? AND (language LIKE ? OR language IS NULL)",
                                new String[]{tourId, lang});
                    }
                }, cursorToListSimplePoiConverter));
            }
        });
    }

    @Override
    @NonNull
    public Observable<Poi> getPoi(@NonNull String tourId, final @NonNull String stopId, final @NonNull String lang) {
        DatabaseCommand databaseCommand = new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Filters by pid only, and every matching row is enriched and emitted as its own
                // item, so subscribers may get zero, one or several Poi values.
                return database.rawQuery("SELECT * FROM VIEW_POI WHERE pid = ?", new String[]{stopId});
            }
        };
        return queryPoi(lang, databaseCommand);
    }

    @Override
    @NonNull
    public Observable<List<Poi>> getSubPoi(@NonNull String tourId, final @NonNull String stopId, final @NonNull String lang) {
        DatabaseCommand databaseCommand = new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Children are found through parent_pid, with the same NULL-or-LIKE language rule
                // as the other POI queries.
                return database.rawQuery("SELECT * FROM VIEW_SUB_POI WHERE parent_pid = ? AND (language LIKE ? OR language IS NULL)",
                        new String[]{stopId, lang});
            }
        };
        return queryPoi(lang, databaseCommand).toList();
    }

    @Override
    public @NonNull Observable<ArtworkData> getAsArtwork(final @NonNull String stopId) {
        return Observable.defer(new Func0<Observable<ArtworkData>>() {
            @Override
            public Observable<ArtworkData> call() {
                ArtworkData artworkData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery("SELECT * FROM ARTWORK WHERE pid = ?", new String[]{stopId});
                    }
                }, cursorToArtworkDataConverter);

                // The converter result is not emitted directly but flattened through
                // FuncInjector.emptyIfNull. getAsPerson, getAsDuration and getAsTextData repeat
                // this shape.
                return Observable.just(artworkData).flatMap(FuncInjector.<ArtworkData>emptyIfNull());
            }
        });
    }

    @Override
    public @NonNull Observable<PersonData> getAsPerson(final @NonNull String stopId) {
        return Observable.defer(new Func0<Observable<PersonData>>() {
            @Override
            public Observable<PersonData> call() {
                PersonData personData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // No language filter applies, so the pid alone selects the record.
                        return database.rawQuery("SELECT * FROM PERSON WHERE pid = ?", new String[]{stopId});
                    }
                }, cursorToPersonDataConverter);

                return Observable.just(personData).flatMap(FuncInjector.<PersonData>emptyIfNull());
            }
        });
    }

    @Override
    public @NonNull Observable<DurationData> getAsDuration(final @NonNull String nodeId) {
        return Observable.defer(new Func0<Observable<DurationData>>() {
            @Override
            public Observable<DurationData> call() {
                DurationData durationData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Keyed by a node id rather than a stop id, and also without a language
                        // filter.
                        return database.rawQuery("SELECT * FROM TIME_INFORMATIONS WHERE pid = ?", new String[]{nodeId});
                    }
                }, cursorToDurationDataConverter);

                return Observable.just(durationData).flatMap(FuncInjector.<DurationData>emptyIfNull());
            }
        });
    }

    @Override
    public @NonNull Observable<TextData> getAsTextData(final @NonNull String nodeId) {
        return Observable.defer(new Func0<Observable<TextData>>() {
            @Override
            public Observable<TextData> call() {
                TextData textData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Same query-then-flatMap shape as the other getAs methods, reading the
                        // TEXT table by pid.
                        return database.rawQuery("SELECT * FROM TEXT WHERE pid = ?", new String[]{nodeId});
                    }
                }, cursorToTextDataConverter);

                return Observable.just(textData).flatMap(FuncInjector.<TextData>emptyIfNull());
            }
        });
    }

    @Override
    public @NonNull Observable<List<Relation>> getRelations(final @NonNull String nodeId, final @NonNull String lang) {
        return Observable.defer(new Func0<Observable<List<Relation>>>() {
            @Override
            public Observable<List<Relation>> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The column names are in upper case here, but SQLite identifiers ignore
                        // case, so the same language rule applies. The list is emitted as one
                        // item, even when it is empty.
                        return database.rawQuery("SELECT * FROM VIEW_RELATIONS WHERE PARENT_PID = ? AND (LANGUAGE LIKE ? OR LANGUAGE IS NULL)",
                                new String[]{nodeId, lang});
                    }
                }, cursorToListRelationConverter));
            }
        });
    }

    @Override
    public @NonNull Observable<Asset> getTourSetAsset(@NonNull String assetId, @NonNull String lang) {
        // Both asset getters resolve the asset through getAsset by its asset id.
        return getAsset(assetId, lang);
    }

    @Override
    public @NonNull Observable<Asset> getTourAsset(@NonNull String tourId, @NonNull String assetId, @NonNull String lang) {
        return getAsset(assetId, lang);
    }

    /**
     * @param intent the identifier to look up
     * @param lang   the lang to consider
     * @return a stream of pid related to the given identifier (several pid can fit)
     */
    @Override
    public @NonNull Observable<String> getNodeIdByIdentifier(@NonNull final String intent,
                                                             @NonNull final String lang) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                List<String> pids = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The join keeps only identifiers whose pid also has Dublin Core data in
                        // the requested language or with a NULL language. Several pids can match,
                        // and each one is emitted as its own item in list order.
                        return database.rawQuery("SELECT IDENTIFIER.pid  FROM IDENTIFIER, DUBLIN_CORE  WHERE  IDENTIFIER.pid = DUBLIN_CORE.pid  AND IDENTIFIER.identifier = ?  AND (DUBLIN_CORE.language is NULL OR DUBLIN_CORE.language like ?)",
                                new String[]{intent, lang});
                    }
                }, cursorToListStringConverter);
                // An empty list ends the stream without emitting.
                if (ListUtils.isEmpty(pids)) {
                    return Observable.empty();
                } else {
                    return Observable.from(pids);
                }
            }
        });
    }

    /**
     * @param nodeId the search tour id
     * @return the inApp identifiers linked to the given nodeId. Only the google impl is available.
     */
    @Override
    public @NonNull Observable<String> inAppIdentifierFor(final @NonNull String nodeId) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                List<String> identifiers = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // SQL replaces a NULL google column with an empty string, so every IN_APP
                        // row for the pid yields a string item rather than a null.
                        return database.rawQuery("SELECT CASE WHEN google IS NULL THEN '' ELSE google END FROM IN_APP\n WHERE pid = ?",
                                new String[]{nodeId});
                    }
                }, cursorToListStringConverter);
                if (ListUtils.isEmpty(identifiers)) {
                    return Observable.empty();
                } else {
                    return Observable.from(identifiers);
                }
            }
        });
    }


    /**
     * Emits at most one asset. With several matching rows only the first element of the converted
     * list is emitted, and with none the stream completes empty.
     */
    private Observable<Asset> getAsset(final @NonNull String assetId, final @NonNull String lang) {
        return Observable.defer(new Func0<Observable<Asset>>() {
            @Override
            public Observable<Asset> call() {
                List<Asset> assets = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery("SELECT * FROM VIEW_TRANSFORMED_ASSET WHERE pid = ?",
                                new String[]{assetId});
                    }
                }, cursorToListAssetConverter);

                if (ListUtils.isEmpty(assets)) {
                    return Observable.empty();
                }
                return Observable.just(assets.get(0));
            }
        });
    }

    /**
     * relationType is a LIKE pattern matched against usage, so "%" (as queryPoi passes) matches
     * every usage. The list is emitted as exactly one item, empty when nothing matches, which lets
     * it be zipped one-to-one with a single POI.
     */
    private Observable<List<Asset>> getRelativeAssets(final @NonNull String nodeId, final @NonNull String lang,
                                                      final @NonNull String relationType) {
        return Observable.defer(new Func0<Observable<List<Asset>>>() {
            @Override
            public Observable<List<Asset>> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery("SELECT * FROM VIEW_RELATED_TRANSFORMED_ASSET WHERE related_pid = ? AND usage LIKE ? AND (language LIKE ? OR language IS NULL)",
                                new String[]{nodeId, relationType, lang});
                    }
                }, cursorToListAssetConverter));
            }
        });
    }


    /**
     * Runs the given POI query at subscription, then builds one enrichment stream per POI and
     * concatenates them. Example: 3 POIs lead to 3 asset queries and 3 geodata queries, 7 queries
     * in all, and the 3 enriched POIs come out in list order.
     */
    private Observable<Poi> queryPoi(final @NonNull String lang,
                                     final @NonNull DatabaseCommand databaseCommand) {
        Func0<Observable<Poi>> subscriber = new Func0<Observable<Poi>>() {

            @Override
            public Observable<Poi> call() {
                // The command comes from the caller, so the same enrichment serves the tour-wide,
                // per-tour, single and sub-POI queries.
                List<Poi> listOfPoi = dbConnectionManager.databaseExecutor().execute(databaseCommand, cursorToListPoiMetadataConverter);

                // Starts as empty so that an empty list completes the stream with no items.
                Observable<Poi> returner = Observable.empty();

                if (!ListUtils.isEmpty(listOfPoi)) {
                    List<Observable<Poi>> poiList = new ArrayList<>();
                    // enrich each poi with its related assets and its geodata
                    for (Poi poi : listOfPoi) {
                        // zipWith pairs items by position, and both sides emit exactly one item,
                        // so the result is a single Poi rebuilt through Poi.Builder.poiFrom with
                        // its related assets attached.
                        Observable<Poi> audited = Observable.just(poi).zipWith(getRelativeAssets(poi.getPoiId(), lang, "%"), new Func2<Poi, List<Asset>, Poi>() {
                            @Override
                            public Poi call(Poi poi, List<Asset> assets) {
                                return Poi.Builder.poiFrom(poi).withAssets(assets).build();
                            }
                        }).zipWith(getGeoData(poi.getPoiId()), new Func2<Poi, Pair<Geolocation, List<GeoArea>>, Poi>() {
                            @Override
                            public Poi call(Poi poi, Pair<Geolocation, List<GeoArea>> geolocationListPair) {
                                // The pair's first element becomes the geolocation and its second
                                // the geo areas, giving the final enriched Poi.
                                return Poi.Builder.poiFrom(poi).
                                        withGeolocation(geolocationListPair.first).
                                        withGeoAreas(geolocationListPair.second).build();
                            }
                        });

                        poiList.add(audited);
                    }
                    // concat subscribes to each POI's stream only after the previous one
                    // completes, which keeps the list order and runs the extra queries one POI at
                    // a time.
                    returner = Observable.concat(poiList);

                }

                return returner;
            }
        };

        // Deferring delays the initial POI query until subscription and reruns it for each
        // subscriber.
        return Observable.defer(subscriber);
    }

    private Observable<Pair<Geolocation, List<GeoArea>>> getGeoData(final @NonNull String poiId) {
        Func0<Observable<Pair<Geolocation, List<GeoArea>>>> subscriber = new Func0<Observable<Pair<Geolocation, List<GeoArea>>>>() {

            @Override
            public Observable<Pair<Geolocation, List<GeoArea>>> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // ?1 is a numbered SQLite parameter, so the single argument binds both
                        // occurrences. UNION merges the two views and drops rows that appear
                        // identically in both.
                        return database.rawQuery("SELECT * FROM VIEW_GEODATA WHERE pid = ?1 UNION SELECT * FROM VIEW_TRANSFORMED_GEODATA WHERE pid = ?1",
                                new String[]{poiId});
                    }
                }, cursorToGeoDataConverter));
            }
        };
        // With defer, each zip in queryPoi queries geodata only when its POI's stream is
        // subscribed.
        return Observable.defer(subscriber);
    }

}
