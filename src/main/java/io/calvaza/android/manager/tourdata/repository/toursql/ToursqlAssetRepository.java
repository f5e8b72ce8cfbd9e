/*
 * Reads transformed assets from two database views: one keyed by the asset's pid, and one keyed by
 * a related item's pid with usage and language filters. Both public methods defer their query into
 * an RxJava Single and run it through the shared execute helper on subscription. Both convert the
 * cursor with the same list converter, and assetById then keeps only the first element.
 */
package io.calvaza.android.manager.tourdata.repository.toursql;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.functions.Func0;

import static io.calvaza.android.common.utils.ListUtils.isNotEmpty;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.args;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.query;

public class ToursqlAssetRepository implements AssetRepository {

    private static final String QUERY_ASSET_BY_ID = "SELECT * FROM VIEW_TRANSFORMED_ASSET WHERE pid = ?";
    /**
     * usage and language are LIKE patterns, and rows with a NULL language match any language. For
     * example, language "de" returns rows in "de" or with no language, while "%" returns rows in
     * every language.
     */
    private static final String QUERY_ASSET_BY_RELATION = "SELECT * FROM VIEW_RELATED_TRANSFORMED_ASSET WHERE related_pid = ? AND usage LIKE ? AND (language LIKE ? OR language IS NULL)";

    @NotNull
    private final DbConnectionManager dbConnectionManager;
    @NotNull
    private final Converter<Cursor, List<Asset>> cursorToListAssetConverter;

    public ToursqlAssetRepository(@NotNull DbConnectionManager dbConnectionManager,
                                  @NotNull Converter<Cursor, List<Asset>> cursorToListAssetConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListAssetConverter = cursorToListAssetConverter;
    }

    @NotNull
    @Override
    public Single<Asset> assetById(@NotNull final String assetId) {
        return Single.defer(new Func0<Single<Asset>>() {
            @Override
            public Single<Asset> call() {
                final List<Asset> assets =
                        execute(QUERY_ASSET_BY_ID,
                                args(assetId),
                                cursorToListAssetConverter);

                // When the converter yields no assets, the Single emits null rather than an error,
                // so subscribers must null-check. With several rows, only the first one the
                // converter returned is kept.
                if (isNotEmpty(assets))
                    return Single.just(assets.get(0));
                else
                    return Single.just(null);
            }
        });
    }

    @NotNull
    @Override
    public Single<List<Asset>> assetByRelation(@NotNull final String relatedId,
                                               @NotNull final String usage,
                                               @NotNull final String language) {
        return Single.defer(new Func0<Single<List<Asset>>>() {
            @Override
            public Single<List<Asset>> call() {
                return Single.just(
                        execute(QUERY_ASSET_BY_RELATION,
                                args(relatedId, usage, language),
                                cursorToListAssetConverter)
                );
            }
        });
    }

    private <E> E execute(@NotNull final String statementSql,
                          @NotNull final String[] args,
                          final Converter<Cursor, E> converter) {
        // Looks up the executor on every call and blocks until the converted result is ready.
        // Callers invoke it only inside Single.defer, so it runs on subscription.
        return dbConnectionManager.databaseExecutor()
                .execute(query(statementSql, args), converter);
    }
}
