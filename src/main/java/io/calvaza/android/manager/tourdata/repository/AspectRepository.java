/*
 * Declares typed lookups of one aspect id, each returning an RxJava Single of a different aspect
 * bean type.
 */
package io.calvaza.android.manager.tourdata.repository;

import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.SoundLocalisation;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface AspectRepository {
    /**
     * In the SQL implementation each method reads its own table by pid, so an id only yields data
     * for the type whose table holds it.
     */
    @NotNull Single<ArtworkData> getAsArtwork(@NotNull final String aspectId);
    @NotNull Single<DurationData> getAsDuration(@NotNull final String aspectId);
    @NotNull Single<PersonData> getAsPerson(@NotNull final String aspectId);
    @NotNull Single<SoundLocalisation> getAsSoundLocalisation(@NotNull final String aspectId);
    @NotNull Single<TextData> getAsTextData(@NotNull final String aspectId);
}
