/*
 * A frame layout that wraps a dialog-mode Spinner backed by a MapSelectorAdapter. A 32 dp template
 * pictogram sits over it at the end edge, centred vertically, 12 dp from the end. Callers load
 * maps with attachMaps, move between maps and positions with setMapSelected and getMapAt, and
 * observe choices through setOnItemSelectedListener. Each of these simply passes through to the
 * inner adapter or spinner. The container and the spinner take the same template background colour
 * the adapter uses, or white when it is unset.
 */
package io.calvaza.app.views.map;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.views.images.UrlImageView;

import java.util.List;

@SuppressWarnings("ConstantConditions")
public class MapSelectorSpinner extends FrameLayout {
    private final MapSelectorAdapter adapter = new MapSelectorAdapter();
    private final Spinner spinner;

    @SuppressWarnings("UnusedDeclaration")
    public MapSelectorSpinner(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public MapSelectorSpinner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSelectorSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MODE_DIALOG shows the choices in a dialog rather than a drop-down anchored under the
        // spinner.
        this.spinner = new Spinner(context, Spinner.MODE_DIALOG);
        spinner.setAdapter(adapter);

        UrlImageView imageView = new UrlImageView(context);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(DimensionUtils.dpToPx(32), DimensionUtils.dpToPx(32));
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, DimensionUtils.dpToPx(12), 0);
        // The template image path is turned into a file URI before loading, so the pictogram is
        // read from local storage.
        imageView.load(UriUtils.pathToFileUri(retrieveSpinnerIconUri()));
        imageView.setLayoutParams(layoutParams);

        // FrameLayout draws children in the order they were added, so the icon, added after the
        // spinner, is drawn on top of it.
        ViewUtils.addViews(this, spinner, imageView);
        setBackground();
    }

    private void setBackground() {
        Integer bgColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.maps.selector.background.color");
        setBackgroundColor(bgColor == null ? Color.WHITE : bgColor);
        // The spinner gets the same colour as the container, so its own default background does
        // not show through.
        spinner.setBackgroundColor(bgColor == null ? Color.WHITE : bgColor);
    }


    private static String retrieveSpinnerIconUri() {
        return CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.maps.selector.pictogram.choose.image");
    }

    public void attachMaps(@NonNull List<DetailedMap> maps) {
        adapter.attachMaps(maps);
    }

    /**
     * Reads from the adapter's current list, so the position must come from that list:
     * ArrayList.get throws for an index out of range.
     */
    public DetailedMap getMapAt(int position) {
        return adapter.getItem(position);
    }

    /**
     * When the map is not in the adapter, getIndexOf gives -1, and that value is passed to
     * setSelection unchanged.
     */
    public void setMapSelected(DetailedMap detailedMap) {
        spinner.setSelection(adapter.getIndexOf(detailedMap));
    }

    public void setOnItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener onItemSelectedListener) {
        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }
}
