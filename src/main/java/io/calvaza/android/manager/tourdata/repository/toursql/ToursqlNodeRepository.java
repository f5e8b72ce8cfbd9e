/*
 * Reads tour node data from a SQL database and exposes each lookup as an RxJava Single. Each
 * public query method wraps its work in Single.defer, so the SQL runs when the Single is
 * subscribed rather than when the method is called, and runs again on each new subscription. All
 * queries go through execute, which passes the SQL and its bound arguments to the connection
 * manager's executor together with an injected Converter that turns the Cursor into the result
 * type. Single-value lookups keep only the first row through firstOrNull. Geolocation and geo
 * areas share one query through rawGeolocations, and each of the two methods takes one half of the
 * resulting pair.
 */
package io.calvaza.android.manager.tourdata.repository.toursql;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.Beacon;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

public
class ToursqlNodeRepository implements NodeRepository {

    /**
     * The CASE turns a NULL google column into an empty string, so a matching row still gives the
     * converter a string. A pid with no IN_APP row gives an empty list, which firstOrNull turns
     * into null.
     */
    private static final String QUERY_SKU_BY_ID = "SELECT CASE WHEN google IS NULL THEN " +
        "'' ELSE " +
        "google END FROM IN_APP WHERE pid = ?";

    /**
     * DISTINCT returns each language once, and the filter drops rows whose language is NULL or
     * empty.
     */
    private static final String QUERY_LOCALES = "SELECT DISTINCT language " +
        "FROM DUBLIN_CORE " +
        "WHERE language IS NOT NULL " +
        "AND language != ''";

    /**
     * Each text column uses the rte_ value and falls back to the dc_ value when rte_ is NULL or
     * empty. The aliased column list is identical to QUERY_NODE_BY_TOUR's, so one NodeData
     * converter can read the results of both queries.
     */
    private static final String QUERY_NODE_BY_ID = "SELECT " +
        "pid, " +
        "dc_type as type," +
        "dc_format as format," +
        "dc_date as date, " +
        "(CASE WHEN rte_title IS NULL OR rte_title = ''" +
        "    THEN dc_title" +
        "    ELSE rte_title END) AS title, " +
        " (CASE WHEN rte_subject IS NULL OR rte_subject = ''" +
        "    THEN dc_subject" +
        "    ELSE rte_subject END) AS subject, " +
        " (CASE WHEN rte_desc IS NULL OR rte_desc = ''" +
        "    THEN dc_description" +
        "    ELSE rte_desc END) AS description, " +
        "   aspects, " +
        "   tags " +
        " FROM NODE " +
        " WHERE pid = ?";

    /**
     * Selects nodes linked by an isPartOf relation whose destination is the bound tour pid,
     * limited to type WzNode. Any change to the column list here must also be made in
     * QUERY_NODE_BY_ID to keep the shared converter valid.
     */
    private static final String QUERY_NODE_BY_TOUR = "SELECT pid, " +
        "dc_type as type, " +
        "dc_format as format, " +
        "dc_date as date, " +
        "(CASE WHEN rte_title IS NULL OR rte_title = ''" +
        "    THEN dc_title" +
        "    ELSE rte_title END) AS title, " +
        " (CASE WHEN rte_subject IS NULL OR rte_subject = ''" +
        "    THEN dc_subject" +
        "    ELSE rte_subject END) AS subject, " +
        " (CASE WHEN rte_desc IS NULL OR rte_desc = ''" +
        "    THEN dc_description" +
        "    ELSE rte_desc END) AS description, " +
        "   aspects, " +
        "   tags " +
        " FROM RELATION, NODE" +
        " WHERE relation_name = 'isPartOf'" +
        " AND pid = pid_src" +
        " AND pid_dest = ?" +
        " AND type = 'WzNode'";

    /**
     * The language is compared with LIKE, so the caller's pattern may contain SQL wildcards. Rows
     * with a NULL language are returned for every pattern.
     */
    private static final String QUERY_TOUR_IDS_BY_LANG = "SELECT DISTINCT node_pid as pid " +
        "FROM VIEW_TOUR_ID " +
        "WHERE language like ? " +
        "OR language IS NULL";

    /**
     * A node can have several DUBLIN_CORE rows, and there is no ORDER BY, so which language
     * localeForNode returns is left to the database.
     */
    private static final String QUERY_LOCALE_FOR_NODE = "SELECT language FROM DUBLIN_CORE WHERE " +
        "pid = ?";

    /**
     * Nodes with no language match every pattern, along with nodes whose language matches it.
     */
    private static final String QUERY_NODE_ID_BY_IDENTIFIER = "SELECT IDENTIFIER.pid " +
        " FROM IDENTIFIER, DUBLIN_CORE " +
        " WHERE  IDENTIFIER.pid = DUBLIN_CORE.pid " +
        " AND IDENTIFIER.identifier = ? " +
        " AND (DUBLIN_CORE.language is NULL OR DUBLIN_CORE.language like ?)";


    /**
     * The placeholders are, in order, tour pid, identifier and language pattern, which matches the
     * argument order in nodeIdByIdentifierAndTourId. The pid equality in the WHERE clause is what
     * links IDENTIFIER rows to VIEW_TOUR_POI rows.
     */
    private static final String QUERY_NODE_ID_BY_IDENTIFIER_AND_TOUR_ID = "SELECT IDENTIFIER.pid " +
        " FROM IDENTIFIER LEFT JOIN  VIEW_TOUR_POI " +
        "WHERE  VIEW_TOUR_POI.tour_pid = ? " +
        "AND IDENTIFIER.pid = VIEW_TOUR_POI.pid " +
        "AND IDENTIFIER.identifier = ? " +
        " AND (VIEW_TOUR_POI.language is NULL OR VIEW_TOUR_POI.language like ?)";

    private static final String QUERY_IDENTIFIER_BY_NODE_ID = "SELECT identifier " +
        " FROM IDENTIFIER " +
        " WHERE pid = ?";

    /**
     * The parameters are the parent pid first and then the language pattern. NULL-language
     * relations are included for every pattern.
     */
    private static final String QUERY_RELATION_BY_ID = "SELECT * FROM VIEW_RELATIONS WHERE " +
        "PARENT_PID = ? AND (LANGUAGE LIKE ? OR LANGUAGE IS NULL)";

    /**
     * The numbered placeholder ?1 appears in both halves of the UNION, so the single argument from
     * SqlUtils.args(id) is bound to both. UNION also removes rows that appear identically in both
     * views.
     */
    private static final String QUERY_RAW_LOCATIONS_BY_ID = "SELECT * FROM VIEW_GEODATA WHERE pid " +
        "= ?1 UNION SELECT * " +
        "FROM " +
        "VIEW_TRANSFORMED_GEODATA " +
        "WHERE pid = ?1";

    /**
     * The parameters are the tour pid first and then the node pid, matching hasParentInTour.
     */
    private static final String QUERY_HAS_PARENT_IN_TOUR = "SELECT hasParent FROM " +
            "VIEW_TOUR_POI " +
            "WHERE tour_pid = ? AND pid = ?";

    /**
     * Beacon rows with a NULL identifier are skipped.
     */
    private static final String QUERY_BEACONS_BY_ID = "SELECT identifier, distance FROM BEACON " +
            "where pid = ? AND identifier IS NOT NULL";


    /**
     * Supplies the database executor that every query uses through execute.
     */
    @NotNull private final DbConnectionManager dbConnectionManager;

    /**
     * Each converter is paired with the queries whose column shape it reads. The string converter
     * serves every query that returns a single text column.
     */
    @NotNull private final Converter<Cursor, List<String>> cursorToListStringConverter;
    @NotNull private final Converter<Cursor, List<NodeData>> cursorToListNodeDataConverter;
    @NotNull private final Converter<Cursor, List<Relation>> cursorToListRelationConverter;
    @NotNull private final Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter;
    @NotNull private final Converter<Cursor, Boolean> cursorToBooleanConverter;
    @NotNull private Converter<Cursor, List<Beacon>> cursorToListBeaconConverter;

    public ToursqlNodeRepository(@NotNull DbConnectionManager dbConnectionManager,
                               @NotNull Converter<Cursor, List<String>> cursorToListStringConverter,
                               @NotNull Converter<Cursor, List<NodeData>> cursorToListNodeDataConverter,
                               @NotNull Converter<Cursor, List<Relation>> cursorToListRelationConverter,
                                 @NotNull Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter,
                                 @NotNull Converter<Cursor, Boolean> cursorToBooleanConverter,
                                 @NotNull Converter<Cursor, List<Beacon>> cursorToListBeaconConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListStringConverter = cursorToListStringConverter;
        this.cursorToListNodeDataConverter = cursorToListNodeDataConverter;
        this.cursorToListRelationConverter = cursorToListRelationConverter;
        this.cursorToGeoDataConverter = cursorToGeoDataConverter;
        this.cursorToBooleanConverter = cursorToBooleanConverter;
        this.cursorToListBeaconConverter = cursorToListBeaconConverter;
    }

    /**
     * Returns the distinct non-empty languages found in DUBLIN_CORE.
     */
    @NotNull
    @Override
    public Single<List<String>> existingLocales() {
        return Single.defer(new Func0<Single<List<String>>>() {
            @Override
            public Single<List<String>> call() {
                return Single.just(
                    execute(QUERY_LOCALES, SqlUtils.noArgs(), cursorToListStringConverter));
            }
        });
    }

    /**
     * Emits the first node whose pid equals id, or null as its value when no row matches.
     */
    @NotNull
    @Override
    public Single<NodeData> nodeById(@NotNull final String id) {
        return Single.defer(new Func0<Single<NodeData>>() {
            @Override
            public Single<NodeData> call() {
                List<NodeData> nodeData =
                    execute(QUERY_NODE_BY_ID, SqlUtils.args(id), cursorToListNodeDataConverter);
                return firstOrNull(nodeData);
            }
        });
    }

    /**
     * Emits every WzNode that is part of the tour. The list is empty when none match.
     */
    @NotNull
    @Override
    public Single<List<NodeData>> nodesByTour(@NotNull final String tourId) {
        return Single.defer(new Func0<Single<List<NodeData>>>() {
            @Override
            public Single<List<NodeData>> call() {
                return Single.just(execute(QUERY_NODE_BY_TOUR, SqlUtils.args(tourId),
                    cursorToListNodeDataConverter));
            }
        });
    }

    /**
     * Emits the distinct tour pids whose language matches langPattern or is NULL.
     */
    @NotNull
    @Override
    public Single<List<String>> tourIdsByLang(@NotNull final String langPattern) {
        return Single.defer(new Func0<Single<List<String>>>() {
            @Override
            public Single<List<String>> call() {

                return Single.just(execute(QUERY_TOUR_IDS_BY_LANG, SqlUtils.args(langPattern),
                    cursorToListStringConverter));
            }
        });
    }


    /**
     * Emits the first language row for the node, or null when it has none.
     */
    @NotNull
    @Override
    public Single<String> localeForNode(@NotNull final String id) {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {

                List<String> locales =
                    execute(QUERY_LOCALE_FOR_NODE, SqlUtils.args(id), cursorToListStringConverter);
                return firstOrNull(locales);
            }
        });
    }

    /**
     * Finds a node by its identifier, limited to POIs of one tour and to a language.
     */
    @NotNull
    @Override
    public Single<String> nodeIdByIdentifierAndTourId(@NotNull final String identifier, @NotNull final String tourId, @NotNull final String langPattern) {

        // This print runs as soon as the method is called, even if the Single is never subscribed.
        // The query itself waits for subscription.
        System.out.println(QUERY_NODE_ID_BY_IDENTIFIER_AND_TOUR_ID+ " PARAM : "+ identifier+ " tour "+ tourId+ " lang "+langPattern);

        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {

                List<String> ids = execute(QUERY_NODE_ID_BY_IDENTIFIER_AND_TOUR_ID,
                    SqlUtils.args(tourId, identifier,langPattern),
                    cursorToListStringConverter);
                // Prints the first id, or null when the list is empty, before firstOrNull picks
                // the same value.
                System.out.println("Nodes ids"+(ListUtils.isNotEmpty(ids) ? ids.get(0) : null));
                return firstOrNull(ids);
            }
        });
    }

    /**
     * Unlike nodeIdByIdentifierAndTourId, this lookup is not limited to a tour. When several nodes
     * share the identifier, the first row returned wins.
     */
    @NotNull
    @Override
    @Deprecated
    public Single<String> nodeIdByIdentifier(@NotNull final String identifier, @NotNull final String langPattern) {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {

                List<String> ids = execute(QUERY_NODE_ID_BY_IDENTIFIER,
                    SqlUtils.args(identifier,langPattern),
                    cursorToListStringConverter);
                return firstOrNull(ids);
            }
        });
    }

    /**
     * Emits the first identifier stored for the node, or null when it has none.
     */
    @NotNull
    @Override
    public Single<String> identifierByNodeId(@NotNull final String id) {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {

                List<String> identifiers = execute(QUERY_IDENTIFIER_BY_NODE_ID,
                    SqlUtils.args(id), cursorToListStringConverter);
                return firstOrNull(identifiers);
            }
        });
    }

    /**
     * Emits the node's in-app SKU, an empty string when the column is NULL, or null when no IN_APP
     * row exists.
     */
    @NotNull
    @Override
    public Single<String> inAppSkuById(@NotNull final String id) {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {

                List<String> skus =
                    execute(QUERY_SKU_BY_ID, SqlUtils.args(id), cursorToListStringConverter);
                return firstOrNull(skus);
            }
        });
    }

    /**
     * Reports whether the node has a parent within the given tour, as decoded by the Boolean
     * converter.
     */
    @NotNull
    @Override
    public Single<Boolean> hasParentInTour(@NotNull final String tourId, @NotNull final String id) {
        return Single.defer(new Func0<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() {

                // The converter's Boolean is unboxed here, so a null result would throw
                // NullPointerException inside the deferred call.
                boolean hasParent =
                        execute(QUERY_HAS_PARENT_IN_TOUR, SqlUtils.args(tourId, id), cursorToBooleanConverter);
                return Single.just(hasParent);
            }
        });
    }

    /**
     * Emits the relations whose parent is id and whose language matches the pattern or is NULL.
     */
    @NotNull
    @Override
    public Single<List<Relation>> relationsById(@NotNull final String id, @NotNull final String langPattern) {
        return Single.defer(new Func0<Single<List<Relation>>>() {
            @Override
            public Single<List<Relation>> call() {
                return Single.just(execute(QUERY_RELATION_BY_ID, SqlUtils.args(id, langPattern),
                    cursorToListRelationConverter));
            }
        });
    }

    /**
     * Runs the full geodata query and keeps only the Geolocation half of the pair. Subscribing to
     * both this and geoAreasById runs the query twice.
     */
    @NotNull
    @Override
    public Single<Geolocation> geolocationsById(@NotNull final String id) {
        return rawGeolocations(id).map(new Func1<Pair<Geolocation,List<GeoArea>>, Geolocation>() {
            @Override
            public Geolocation call(Pair<Geolocation, List<GeoArea>> rawGeolocations) {
                return rawGeolocations.first;
            }
        });
    }

    /**
     * Keeps only the GeoArea list from the same combined geodata query.
     */
    @NotNull
    @Override
    public Single<List<GeoArea>> geoAreasById(@NotNull final String id) {
        return rawGeolocations(id).map(new Func1<Pair<Geolocation,List<GeoArea>>, List<GeoArea>>() {
            @Override
            public List<GeoArea> call(Pair<Geolocation, List<GeoArea>> rawGeolocations) {
                return rawGeolocations.second;
            }
        });
    }

    /**
     * Emits the beacons stored for the node, skipping any without an identifier.
     */
    @NotNull
    @Override
    public Single<List<Beacon>> beaconsById(@NotNull final String id) {
        return Single.defer(new Func0<Single<List<Beacon>>>() {
            @Override
            public Single<List<Beacon>> call() {
                return Single.just(execute(QUERY_BEACONS_BY_ID, SqlUtils.args(id),
                    cursorToListBeaconConverter));
            }
        });
    }

    /**
     * For example, ["a","b"] emits "a". An empty list, as judged by ListUtils.isNotEmpty, emits
     * null as the Single's value.
     */
    @NotNull
    private <E> Single<E> firstOrNull(List<E> listE) {
        return Single.just(ListUtils.isNotEmpty(listE) ? listE.get(0) : null);
    }

    /**
     * Shared by geolocationsById and geoAreasById, so both read the same UNION of raw and
     * transformed geodata.
     */
    @NonNull
    private Single<Pair<Geolocation, List<GeoArea>>> rawGeolocations(@NotNull final String id) {
        return Single.defer(new Func0<Single<Pair<Geolocation, List<GeoArea>>>>() {
            @Override
            public Single<Pair<Geolocation, List<GeoArea>>> call() {
                return Single.just(execute(QUERY_RAW_LOCATIONS_BY_ID, SqlUtils.args(id),
                    cursorToGeoDataConverter));
            }
        });
    }

    /**
     * Runs synchronously on the calling thread. Because every caller invokes it inside a defer
     * callback, that is the thread which subscribes. SqlUtils.query combines the SQL with its
     * positional arguments before the executor applies the converter to the Cursor.
     */
    private <E> E execute(@NotNull String sql, @NotNull String[] args, Converter<Cursor, E> converter) {
        return dbConnectionManager.databaseExecutor().execute(SqlUtils.query(sql, args), converter);
    }



}
