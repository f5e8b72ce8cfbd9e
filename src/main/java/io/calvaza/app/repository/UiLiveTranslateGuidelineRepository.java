/*
 * Reads the live-translate guideline entries from UI JSON metadata and turns them into
 * LiveTranslateGuidelineEntry beans. getEntries asks the generic jsonToEntries helper for the
 * entries under a fixed metadata key and gathers them with toList, so subscribers get one list,
 * empty when nothing usable is found. The helper parses lazily on each subscription, passing each
 * JSON object to the injected converter.
 */
package io.calvaza.app.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.JsonMetadata;
import io.calvaza.app.mvp.bean.LiveTranslateGuidelineEntry;
import io.calvaza.app.mvp.repository.livetranslate.LiveTranslateGuidelineRepository;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func0;

public final class UiLiveTranslateGuidelineRepository implements LiveTranslateGuidelineRepository {

  @NotNull
  private final JsonMetadata jsonMetadata;

  @NotNull
  private final Converter<JsonObject, LiveTranslateGuidelineEntry> jsonToLiveTranslateGuidelineEntryConverter;

  public UiLiveTranslateGuidelineRepository(@NotNull final JsonMetadata jsonMetadata,
                                            @NotNull final Converter<JsonObject, LiveTranslateGuidelineEntry>
                                                jsonToLiveTranslateGuidelineEntryConverter) {
    this.jsonMetadata = jsonMetadata;
    this.jsonToLiveTranslateGuidelineEntryConverter = jsonToLiveTranslateGuidelineEntryConverter;
  }

  @Override
  public final Observable<List<LiveTranslateGuidelineEntry>> getEntries() {
    return jsonToEntries("template.mobile2.livetranslate.guideline.list.entries",
        jsonToLiveTranslateGuidelineEntryConverter).toList();
  }

  @NotNull
  private final <E> Observable<E> jsonToEntries(@NotNull final String key,
                                                final Converter<JsonObject, E> converter) {
    // Deferring re-reads the metadata on every subscription, so a later subscriber sees the values
    // current at that time.
    return Observable.defer(new Func0<Observable<E>>() {
      @Override
      public Observable<E> call() {
        List<E> entries = new ArrayList<>();
        JsonElement rawValue = jsonMetadata.getRawValue(key);
        // A value that is not a JSON array yields an empty stream rather than an error.
        if (!rawValue.isJsonArray()) {
          return Observable.from(entries);
        }
        JsonArray rawValueArray = rawValue.getAsJsonArray();
        // Order is kept; elements that are not objects are skipped and null converter results are
        // dropped, so [obj, 5, obj] with both objects converting gives two entries.
        for (JsonElement arrayElement : rawValueArray) {
          if (!arrayElement.isJsonObject()) {
            continue;
          }
          JsonObject element = arrayElement.getAsJsonObject();
          E entry = converter.convert(element);
          if (entry != null) {
            entries.add(entry);
          }
        }
        return Observable.from(entries);
      }
    });
  }
}
