/*
 * Feeds DetailedMap entries to a spinner, showing each map's tile map name converted from HTML to
 * trimmed styled text. The closed view and the drop-down rows are styled only when a view is
 * inflated, using a text style and background colour read from the UI template once, when the
 * adapter is built. Later binds reuse those views and only set the text. attachMaps replaces the
 * whole list and notifies observers. getIndexOf lets the owning spinner turn a map back into a
 * position.
 */
package io.calvaza.app.views.map;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MapSelectorAdapter extends BaseAdapter {

    @NonNull
    private final List<DetailedMap> maps = new ArrayList<>();

    /**
     * Both template values are read once per adapter instance in field initializers. Either may be
     * null when the template defines none; the text style is then passed to UiUtils.applyTextStyle
     * as is.
     */
    @Nullable
    private final TextStyle entryTextStyle = retrieveEntryTextStyle();
    @Nullable
    private final Integer entryBgColor = retrieveEntryBgColor();

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public DetailedMap getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell entries apart; callers work with positions
        // and getItem instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has its background and text style, so only a freshly
        // inflated view is styled here, and every view gets its text rebound below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.view_spinner_item, parent, false);

            convertView.setBackgroundColor(entryBgColor());
            UiUtils.applyTextStyle((TextView) convertView, entryTextStyle);
        }

        DetailedMap detailedMap = getItem(position);
        ((TextView) convertView).setText(HtmlUtils.htmlToTrimmedSpanned(detailedMap.getTileMap().getName()));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same flow as getView but with the drop-down row layout, so the closed spinner and the
        // dialog rows can look different.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.view_spinner_dropdown_item, parent, false);

            convertView.setBackgroundColor(entryBgColor());
            UiUtils.applyTextStyle((TextView) convertView, entryTextStyle);
        }

        DetailedMap detailedMap = getItem(position);
        ((TextView) convertView).setText(HtmlUtils.htmlToTrimmedSpanned(detailedMap.getTileMap().getName()));
        return convertView;
    }

    private int entryBgColor() {
        // Falls back to white when the template has no background colour, so setBackgroundColor
        // always gets a real colour.
        return entryBgColor == null ? Color.WHITE : entryBgColor;
    }

    private static TextStyle retrieveEntryTextStyle() {
        return CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.maps.selector.title.text.style");
    }

    private static Integer retrieveEntryBgColor() {
        return CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.maps.selector.background.color");
    }

    /**
     * Clears before adding so repeated calls replace the entries instead of appending. The
     * caller's elements are copied into this adapter's own list, so later changes to the caller's
     * list do not reach the spinner.
     */
    void attachMaps(List<DetailedMap> maps) {
        this.maps.clear();
        this.maps.addAll(maps);
        notifyDataSetChanged();
    }

    /**
     * List.indexOf matches by equals and returns -1 when the map is not in the current list.
     */
    int getIndexOf(DetailedMap map) {
        return maps.indexOf(map);
    }
}
