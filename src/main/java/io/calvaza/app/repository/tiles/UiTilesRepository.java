/*
 * Builds CalvazaTile streams for a key by converting it to UI home entries, then mapping each
 * entry through a second converter. The work runs inside Observable.defer, so nothing is converted
 * until someone subscribes.
 */
package io.calvaza.app.repository.tiles;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.app.models.tiles.CalvazaTile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func0;

public class UiTilesRepository implements TilesRepository {

    @NotNull
    private final Converter<String, List<HomeEntry>> keyToHomeEntriesConverter;

    @NonNull
    private final Converter<HomeEntry, CalvazaTile> uiHomeEntryToCalvazaTileConverter;

    public UiTilesRepository(
            @NotNull Converter<String, List<HomeEntry>> keyToHomeEntriesConverter,
            @NonNull Converter<HomeEntry, CalvazaTile> uiHomeEntryToCalvazaTileConverter
    ) {
        this.keyToHomeEntriesConverter = keyToHomeEntriesConverter;
        this.uiHomeEntryToCalvazaTileConverter = uiHomeEntryToCalvazaTileConverter;
    }

    @Override
    public Observable<CalvazaTile> getTilesFor(@NonNull final String key) {
        // Because of defer, each subscription calls the key converter again, so a resubscriber
        // sees the entries as they are at that moment.
        return Observable.defer(
                new Func0<Observable<CalvazaTile>>() {
                    @Override
                    public Observable<CalvazaTile> call() {
                        List<HomeEntry> homeEntries = keyToHomeEntriesConverter.convert(key);

                        // When ListUtils.isEmpty reports the entries empty, the stream completes
                        // at once with no tiles and never reaches the list conversion.
                        if (ListUtils.isEmpty(homeEntries)) {
                            return Observable.empty();
                        }

                        return Observable.from(ListUtils.convertList(homeEntries, uiHomeEntryToCalvazaTileConverter));
                    }
                }
        );
    }
}
