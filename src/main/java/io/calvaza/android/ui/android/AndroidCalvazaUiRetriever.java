/*
 * Reads UI settings from JsonMetadata and turns them into typed values and model lists for the
 * Android UI. Each scalar getter fetches the raw element for a key, reduces it to a string with
 * stringFor, and hands it to one of the injected converters for colors, geometry, text styles,
 * local paths or typefaces. The list getters read a JSON array under the key and drop elements
 * that are not objects. They then build one model per object that has the required members and
 * skip the rest. Home, menu, simple-menu and simple-filter lists are ordered by the shared
 * comparator, while filters keep their array order.
 */
package io.calvaza.android.ui.android;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.JsonMetadata;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.comparators.JsonObjectIndexComparator;
import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.ui.models.MenuSimpleEntry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.ui.models.search.FilterEntry;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AndroidCalvazaUiRetriever implements CalvazaUiRetriever {
    @NonNull
    private final JsonMetadata jsonMetadata;
    @NonNull
    private final Converter<String, Integer> stringToColorConverter;
    @NonNull
    private final Converter<String, Geometry> stringToGeometryConverter;
    @NonNull
    private final Converter<String, TextStyle> stringToTextStyleConverter;
    @NonNull
    private final Converter<String, String> stringToLocalPathConverter;
    @NonNull
    private final Converter<String, Typeface> fontNameToTypeFaceConverter;

    /**
     * One comparator instance is shared by every list read through getSortedObject, and its
     * ordering decides the order of home, menu, simple-menu and simple-filter entries.
     */
    private final Comparator<JsonObject> jsonObjectIndexComparator = new JsonObjectIndexComparator();

    /**
     * Stores the metadata source and converters without reading anything. Values are fetched from
     * jsonMetadata on each call, so a refresh there shows up on the next getter call.
     */
    public AndroidCalvazaUiRetriever(@NonNull JsonMetadata jsonMetadata, @NonNull Converter<String, Integer> stringToColorConverter, @NonNull Converter<String, Geometry> stringToGeometryConverter, @NonNull Converter<String, TextStyle> stringToTextStyleConverter, @NonNull Converter<String, String> stringToLocalPathConverter, @NonNull Converter<String, Typeface> fontNameToTypeFaceConverter) {
        this.jsonMetadata = jsonMetadata;
        this.stringToColorConverter = stringToColorConverter;
        this.stringToGeometryConverter = stringToGeometryConverter;
        this.stringToTextStyleConverter = stringToTextStyleConverter;
        this.stringToLocalPathConverter = stringToLocalPathConverter;
        this.fontNameToTypeFaceConverter = fontNameToTypeFaceConverter;
    }

    @Override
    public Integer getColor(@NonNull String key) {
        // Missing keys and non-primitive values reach the converter as null, so the result in that
        // case depends on the injected converter; the same holds for the other converter-backed
        // getters.
        return stringToColorConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public String getImagePath(@NonNull String key) {
        return stringToLocalPathConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Nullable
    @Override
    public String getRawFilePath(@NonNull String key) {
        // Performs the same lookup and conversion as getImagePath; only the declared nullability
        // differs.
        return stringToLocalPathConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public String getText(@NonNull String key) {
        // Returns the raw primitive as text: a number 12 comes back as "12" and a boolean as
        // "true". A missing key, JSON null, array or object comes back as null.
        return stringFor(jsonMetadata.getRawValue(key));
    }

    @Nullable
    @Override
    public Typeface getTypeface(@NonNull String key) {
        return fontNameToTypeFaceConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public int getInt(@NonNull String key, int defaultValue) {
        // For a missing key intString is null, and Integer.parseInt(null) also throws
        // NumberFormatException, so that case lands on the default too.
        final String intString = stringFor(jsonMetadata.getRawValue(key));

        // "12" gives 12, while "12.0", " 12" or "abc" give defaultValue.
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException error) {
            return defaultValue;
        }
    }

    @Override
    public TextStyle getTextStyle(@NonNull String key) {
        return stringToTextStyleConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Nullable
    @Override
    public Geometry getGeometry(@NonNull String key) {
        return stringToGeometryConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @NonNull
    @Override
    public List<HomeEntry> getHomeEntries(@NonNull String key) {
        List<HomeEntry> homeEntries = new ArrayList<>();

        // Keys such as "panel.color" are literal member names in each object, not nested paths, so
        // the object needs a member named exactly that.
        for (JsonObject jo : getSortedObject(key)) {
            final String link = stringFor(jo.get("link"));
            final String image = stringToLocalPathConverter.convert(stringFor(jo.get("image")));
            final Geometry geometry = stringToGeometryConverter.convert(stringFor(jo.get("geometry")));
            final Integer panelColor = stringToColorConverter.convert(stringFor(jo.get("panel.color")));
            final TextStyle titleStyle = stringToTextStyleConverter.convert(stringFor(jo.get("panel.title.text.style")));
            final TextStyle subjectStyle = stringToTextStyleConverter.convert(stringFor(jo.get("panel.subject.text.style")));

            // Only link, image and geometry are required, and an object missing any of them is
            // dropped. Null colors, styles and texts are passed to the builder as they are.
            if (geometry != null && image != null && link != null) {
                homeEntries.add(HomeEntry.Builder.homeEntry()
                        .withImageUri(image)
                        .withLink(link)
                        .withGeometry(geometry)
                        .withHasPanel(booleanFor(jo.get("panel.activation")))
                        .withPanelPosition(PanelPosition.from(stringFor(jo.get("panel.position"))))
                        .withPanelColor(panelColor)
                        .withTitle(stringFor(jo.get("panel.title.text.content")))
                        .withTitleTextStyle(titleStyle)
                        .withSubject(stringFor(jo.get("panel.subject.text.content")))
                        .withSubjectTextStyle(subjectStyle)
                        .build());
            }
        }
        return homeEntries;
    }

    @NonNull
    @Override
    public List<MenuEntry> getMenuEntries(@NonNull String key) {
        List<MenuEntry> menuEntries = new ArrayList<>();

        for (JsonObject jo : getSortedObject(key)) {
            final String content = stringFor(jo.get("text.content"));
            final String link = stringFor(jo.get("link"));
            final String image = stringToLocalPathConverter.convert(stringFor(jo.get("image")));
            final TextStyle textStyle = stringToTextStyleConverter.convert(stringFor(jo.get("text.style")));
            final Integer color = stringToColorConverter.convert(stringFor(jo.get("background.color")));
            final boolean separator = booleanFor(jo.get("separator.activation"));

            // Entries need text content and a link. Image, style and color may be null, and a
            // missing separator.activation yields no separator.
            if (content != null && link != null) {
                menuEntries.add(MenuEntry.Builder.menuEntry()
                        .withImageUri(image)
                        .withText(content)
                        .withTextStyle(textStyle)
                        .withLink(link)
                        .withHasSeparator(separator)
                        .withBackgroundColor(color)
                        .build());
            }
        }
        return menuEntries;
    }

    @Override
    @NonNull
    public List<MenuSimpleEntry> getMenuSimpleEntries(@NonNull String key) {
        List<MenuSimpleEntry> menuSimpleEntries = new ArrayList<>();

        for (JsonObject jo : getSortedObject(key)) {
            final String link = stringFor(jo.get("link"));
            final String image = stringToLocalPathConverter.convert(stringFor(jo.get("image")));

            // Here an empty string also counts as absent, so an image path or link of "" drops the
            // entry.
            if (StringUtils.isNotEmpty(image) && StringUtils.isNotEmpty(link)) {
                menuSimpleEntries.add(MenuSimpleEntry.Builder.simpleMenuEntry()
                        .withImageUri(image)
                        .withLink(link)
                        .build());
            }
        }
        return menuSimpleEntries;
    }

    @Override
    @NonNull
    public List<Filter> getFilters(@NonNull String key) {
        List<Filter> filters = new ArrayList<>();
        // Filters are read straight from the array without getSortedObject, so they keep the order
        // of the JSON array.
        final JsonElement filtersElement = jsonMetadata.getRawValue(key);

        if (filtersElement != null && filtersElement.isJsonArray()) {
            for (JsonElement filterElement : filtersElement.getAsJsonArray()) {
                if (filterElement.isJsonObject()) {
                    final JsonObject filterJsonObject = filterElement.getAsJsonObject();

                    final Integer backgroundColor = stringToColorConverter.convert(stringFor(filterJsonObject.get("background.color")));
                    final String image = stringToLocalPathConverter.convert(stringFor(filterJsonObject.get("image")));
                    final String text = stringFor(filterJsonObject.get("text.content"));
                    final TextStyle textStyle = stringToTextStyleConverter.convert(stringFor(filterJsonObject.get("text.style")));
                    final String type = stringFor(filterJsonObject.get("type"));
                    // intersect is true only for "1" (see booleanFor), so a missing key means
                    // false.
                    final boolean intersect = booleanFor(filterJsonObject.get("intersect"));

                    final List<FilterEntry> filterEntries = new ArrayList<>();

                    // Missing or non-array entries leave filterEntries empty, which later drops
                    // the whole filter.
                    final JsonElement entriesElement = filterJsonObject.get("entries");
                    if (entriesElement != null && entriesElement.isJsonArray()) {
                        for (JsonElement entryElement : entriesElement.getAsJsonArray()) {
                            if (entryElement.isJsonObject()) {
                                final JsonObject filterEntryJsonObject = entryElement.getAsJsonObject();
                                final String entryText = stringFor(filterEntryJsonObject.get("text.content"));

                                final List<String> values = new ArrayList<>();
                                final JsonElement valuesElement = filterEntryJsonObject.get("values");
                                if (valuesElement != null && valuesElement.isJsonArray()) {
                                    // Each value goes through stringFor, so arrays, objects and
                                    // JSON null inside values are skipped along with empty
                                    // strings; for example, ["r", "", 5] becomes ["r", "5"].
                                    for (JsonElement valueElement : valuesElement.getAsJsonArray()) {
                                        final String value = stringFor(valueElement);
                                        if (StringUtils.isNotEmpty(value)) {
                                            values.add(value);
                                        }
                                    }
                                }

                                // An entry is kept only if it has non-empty text and at least one
                                // value.
                                if (ListUtils.isNotEmpty(values) && StringUtils.isNotEmpty(entryText)) {
                                    filterEntries.add(FilterEntry.Builder.filterEntry()
                                            .withText(entryText)
                                            .withValues(values)
                                            .build());
                                }
                            }
                        }
                    }

                    // A filter with no surviving entries or no type is dropped even if its other
                    // fields are set. Color, image, text and style may be null.
                    if (ListUtils.isNotEmpty(filterEntries) && type != null) {
                        filters.add(Filter.Builder.filter()
                                .withBackgroundColor(backgroundColor)
                                .withImageUri(image)
                                .withText(text)
                                .withTextStyle(textStyle)
                                .withType(type)
                                .withIntersect(intersect)
                                .withEntries(filterEntries)
                                .build());
                    }
                }
            }
        }
        return filters;
    }

    @Override
    @NonNull
    public List<SimpleFilterEntry> getSimpleFilters(@NonNull String key) {
        List<SimpleFilterEntry> simpleFilterEntries = new ArrayList<>();

        for (JsonObject jo : getSortedObject(key)) {
            final String tag = stringFor(jo.get("tag"));
            final String title = stringFor(jo.get("title"));
            final TextStyle defaultTextStyle = stringToTextStyleConverter.convert(stringFor(jo.get("default.text.style")));
            final TextStyle selectedTextStyle = stringToTextStyleConverter.convert(stringFor(jo.get("selected.text.style")));
            final String defaultImageUri = stringToLocalPathConverter.convert(stringFor(jo.get("default.image")));
            final String selectedImageUri = stringToLocalPathConverter.convert(stringFor(jo.get("selected.image")));

            // Only tag is required; title, both styles and both images may be null.
            if (tag != null) {
                simpleFilterEntries.add(SimpleFilterEntry.Builder.simpleFilterEntry()
                        .withTag(tag)
                        .withTitle(title)
                        .withDefaultTextStyle(defaultTextStyle)
                        .withSelectedTextStyle(selectedTextStyle)
                        .withDefaultImageUri(defaultImageUri)
                        .withSelectedImageUri(selectedImageUri)
                        .build());
            }
        }

        return simpleFilterEntries;
    }

    private boolean booleanFor(JsonElement booleanJsonElement) {
        // Only the exact string "1" is true; "true", 1.0 or a missing key are false. Null,
        // arrays and objects are also false.
        return "1".equals(stringFor(booleanJsonElement));
    }

    private String stringFor(@Nullable JsonElement stringJsonElement) {
        // JsonNull is not a primitive, so an explicit null maps to null just like a missing key. A
        // JSON number 1 yields "1", which booleanFor also treats as true.
        return stringJsonElement == null || !stringJsonElement.isJsonPrimitive() ? null : stringJsonElement.getAsString();
    }

    @NonNull
    private List<JsonObject> getSortedObject(@NonNull String key) {
        // Returns a new mutable list on each call. A missing key, a non-array value or non-object
        // elements contribute nothing, so callers get an empty list rather than null.
        List<JsonObject> jsonObjects = new ArrayList<>();

        final JsonElement jsonElement = jsonMetadata.getRawValue(key);
        if (jsonElement != null && jsonElement.isJsonArray()) {
            for (JsonElement jsonArrayElement : jsonElement.getAsJsonArray()) {
                if (jsonArrayElement.isJsonObject()) {
                    jsonObjects.add(jsonArrayElement.getAsJsonObject());
                }
            }
        }

        // Collections.sort is stable, so objects the comparator ranks equal keep their array
        // order.
        Collections.sort(jsonObjects, jsonObjectIndexComparator);
        return jsonObjects;
    }
}
