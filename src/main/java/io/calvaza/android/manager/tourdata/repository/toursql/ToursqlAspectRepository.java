/*
 * Reads aspect beans from the tour SQL database. Each public method wraps one query, keyed on the
 * aspect's pid in a type-specific table, in a deferred Single. On subscription the shared execute
 * helper runs the query through dbConnectionManager's database executor and hands the cursor to
 * the converter for that type; the converter's result becomes the Single's value. Nothing is
 * cached, so every subscription queries the database again.
 */
package io.calvaza.android.manager.tourdata.repository.toursql;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.SoundLocalisation;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.repository.AspectRepository;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.functions.Func0;

import static io.calvaza.android.manager.tourdata.utils.SqlUtils.args;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.query;

public class ToursqlAspectRepository implements AspectRepository {

    /**
     * Each statement has one placeholder, filled from args(aspectId). An id absent from the table
     * gives whatever the converter makes of an empty cursor.
     */
    private static final String QUERY_AS_ARTWORK = "SELECT * FROM ARTWORK WHERE pid = ?";
    private static final String QUERY_AS_DURATION = "SELECT * FROM TIME_INFORMATIONS WHERE pid = ?";
    private static final String QUERY_AS_PERSON = "SELECT * FROM PERSON WHERE pid = ?";
    private static final String QUERY_AS_SOUND_LOCALISATION = "SELECT * FROM SOUNDLOCALISATION WHERE pid = ?";
    private static final String QUERY_AS_TEXT = "SELECT * FROM TEXT WHERE pid = ?";

    @NotNull
    private final DbConnectionManager dbConnectionManager;
    /**
     * One converter per aspect type, each paired in the methods below with the query for the same
     * type.
     */
    @NotNull
    private final Converter<Cursor, ArtworkData> cursorToArtworkDataConverter;
    @NotNull
    private final Converter<Cursor, PersonData> cursorToPersonDataConverter;
    @NotNull
    private final Converter<Cursor, DurationData> cursorToDurationDataConverter;
    @NotNull
    private final Converter<Cursor, TextData> cursorToTextDataConverter;
    @NotNull
    private final Converter<Cursor, SoundLocalisation> cursorToSoundLocalisationConverter;

    public ToursqlAspectRepository(@NotNull DbConnectionManager dbConnectionManager,
                                   @NotNull Converter<Cursor, ArtworkData> cursorToArtworkDataConverter,
                                   @NotNull Converter<Cursor, PersonData> cursorToPersonDataConverter,
                                   @NotNull Converter<Cursor, DurationData> cursorToDurationDataConverter, @NotNull Converter<Cursor, TextData> cursorToTextDataConverter, @NotNull Converter<Cursor, SoundLocalisation> cursorToSoundLocalisationConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToArtworkDataConverter = cursorToArtworkDataConverter;
        this.cursorToPersonDataConverter = cursorToPersonDataConverter;
        this.cursorToDurationDataConverter = cursorToDurationDataConverter;
        this.cursorToTextDataConverter = cursorToTextDataConverter;
        this.cursorToSoundLocalisationConverter = cursorToSoundLocalisationConverter;
    }

    @Override
    @NotNull
    public Single<ArtworkData> getAsArtwork(@NotNull String aspectId) {
        // defer postpones the query until subscription; Single.just alone would run it on the
        // calling thread when getAsArtwork is called, before any subscribeOn could take effect. An
        // exception thrown by the query or converter inside call is delivered as onError instead
        // of escaping to the caller.
        return Single.defer(new Func0<Single<ArtworkData>>() {
            @Override
            public Single<ArtworkData> call() {
                // The converter's result, including null, becomes the emitted value, since RxJava
                // 1 Single.just accepts null.
                return Single.just(
                        execute(QUERY_AS_ARTWORK, args(aspectId), cursorToArtworkDataConverter)
                );
            }
        });
    }

    @Override
    @NotNull
    public Single<PersonData> getAsPerson(@NotNull String aspectId) {
        // Same deferred pattern as getAsArtwork, against the PERSON table.
        return Single.defer(new Func0<Single<PersonData>>() {
            @Override
            public Single<PersonData> call() {
                return Single.just(
                        execute(QUERY_AS_PERSON, args(aspectId), cursorToPersonDataConverter)
                );
            }
        });
    }

    @Override
    @NotNull
    public Single<DurationData> getAsDuration(@NotNull String aspectId) {
        // Duration data comes from the TIME_INFORMATIONS table.
        return Single.defer(new Func0<Single<DurationData>>() {
            @Override
            public Single<DurationData> call() {
                return Single.just(
                        execute(QUERY_AS_DURATION, args(aspectId), cursorToDurationDataConverter)
                );
            }
        });
    }

    @Override
    @NotNull
    public Single<TextData> getAsTextData(@NotNull String aspectId) {
        // Text aspects read the TEXT table.
        return Single.defer(new Func0<Single<TextData>>() {
            @Override
            public Single<TextData> call() {
                return Single.just(
                        execute(QUERY_AS_TEXT, args(aspectId), cursorToTextDataConverter)
                );
            }
        });
    }

    @Override
    @NotNull
    public Single<SoundLocalisation> getAsSoundLocalisation(@NotNull String aspectId) {
        // Sound localisation rows come from SOUNDLOCALISATION.
        return Single.defer(new Func0<Single<SoundLocalisation>>() {
            @Override
            public Single<SoundLocalisation> call() {
                return Single.just(
                        execute(QUERY_AS_SOUND_LOCALISATION, args(aspectId), cursorToSoundLocalisationConverter)
                );
            }
        });
    }

    /**
     * Shared by all five lookups. It asks dbConnectionManager for its executor on every call
     * rather than holding one, passes it the statement built by query with the args and the
     * converter, and blocks until the converted result is returned.
     */
    private <E> E execute(@NotNull final String statementSql,
                          @NotNull final String[] args,
                          final Converter<Cursor, E> converter) {
        return dbConnectionManager.databaseExecutor()
                .execute(
                        query(statementSql, args),
                        converter
                );
    }
}
