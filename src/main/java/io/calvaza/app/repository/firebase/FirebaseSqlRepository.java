/*
 * Looks up a title for a point or asset id and returns it as an RxJava Single. Each query follows
 * a hasVersion relation whose pid_dest is the given id back to its source row with DC_language
 * 'fr_FR', and reads the title from the matching view. execute defers the database call to
 * subscription time, then the provider's transformer is composed onto the result.
 */
package io.calvaza.app.repository.firebase;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.app.mvp.repository.FirebaseRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Single;

public class FirebaseSqlRepository implements FirebaseRepository {

    private static final String FIREBASE_SCREENAME_POI_QUERY =
            "SELECT VIEW_POI.title FROM RELATION" +
                    " JOIN NODE ON RELATION.pid_src = NODE.pid AND NODE.DC_language = 'fr_FR' AND RELATION.relation_name = 'hasVersion'" +
                    " JOIN VIEW_POI ON VIEW_POI.pid = NODE.pid WHERE RELATION.pid_dest = ?";

    private static final String FIREBASE_SCREENAME_ASSET_QUERY =
            "SELECT VIEW_ASSET.title FROM RELATION" +
                    " JOIN ASSET ON RELATION.pid_src = ASSET.pid AND ASSET.DC_language = 'fr_FR' AND RELATION.relation_name = 'hasVersion'" +
                    " JOIN VIEW_ASSET ON VIEW_ASSET.pid = ASSET.pid WHERE RELATION.pid_dest = ?";

    @NotNull
    private final DbConnectionManager dbConnectionManager;
    @NotNull
    private final TransformerProvider transformerProvider;

    public FirebaseSqlRepository(@NotNull DbConnectionManager dbConnectionManager, @NotNull TransformerProvider transformerProvider) {
        this.dbConnectionManager = dbConnectionManager;
        this.transformerProvider = transformerProvider;
    }

    @Nullable
    @Override
    public Single<String> screenNameForPoi(@NotNull String poi) {
        // The converter reads column 0 of the first row only, giving null when the query matched
        // nothing.
        return execute(SqlUtils.query(FIREBASE_SCREENAME_POI_QUERY, new String[]{poi}), (cursor) -> cursor.moveToFirst() ? cursor.getString(0) : null)
                .compose(transformerProvider.<String>getForSingleClass(String.class));
    }

    @Nullable
    @Override
    public Single<String> screenNameForAsset(@NotNull String asset) {
        // Same steps as screenNameForPoi, against ASSET and VIEW_ASSET.
        return execute(SqlUtils.query(FIREBASE_SCREENAME_ASSET_QUERY, new String[]{asset}), (cursor) -> cursor.moveToFirst() ? cursor.getString(0) : null)
                .compose(transformerProvider.<String>getForSingleClass(String.class));
    }

    private <E> Single<E> execute(@NotNull DatabaseCommand command, @NotNull Converter<Cursor, E> cursorConverter) {
        // Single.defer keeps the database untouched until subscription, and each subscriber
        // triggers its own query; the converter's result, possibly null, is what Single.just
        // wraps.
        return Single.defer(() -> Single.just(dbConnectionManager.databaseExecutor().execute(command, cursorConverter)));
    }
}
