/*
 * Read-only lookup of named UI values: colors, geometry, text styles, texts, file and image paths,
 * typefaces, and lists of menu, filter and home entries. The single-value getters are marked
 * nullable, so callers test the result, as CalvazaUiApplier does for colors, styles and typefaces;
 * the list getters are marked non-null.
 */
package io.calvaza.android.ui;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.ui.models.MenuSimpleEntry;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;

import java.util.List;

public interface CalvazaUiRetriever {

    /**
     * The only single-value getter without a nullable result; the caller supplies the fallback
     * instead.
     */
    int getInt(@NonNull String intName, int defaultValue);

    @Nullable
    Integer getColor(@NonNull String colorName);

    @Nullable
    Geometry getGeometry(@NonNull String geometryName);

    @Nullable
    TextStyle getTextStyle(@NonNull String textStyleName);

    @Nullable
    String getText(@NonNull String textName);

    /**
     * Both path getters hand back a path as a string rather than a File or stream.
     */
    @Nullable
    String getRawFilePath(@NonNull String rawFile);

    @Nullable
    String getImagePath(@NonNull String imageName);

    @Nullable
    Typeface getTypeface(@NonNull String font);

    @NonNull
    List<MenuSimpleEntry> getMenuSimpleEntries(@NonNull String menuSimpleName);

    @NonNull
    List<MenuEntry> getMenuEntries(@NonNull String menuName);

    @NonNull
    List<SimpleFilterEntry> getSimpleFilters(@NonNull String filterName);

    @NonNull
    List<Filter> getFilters(@NonNull String filterName);

    @NonNull
    List<HomeEntry> getHomeEntries(@NonNull String homeName);

}
