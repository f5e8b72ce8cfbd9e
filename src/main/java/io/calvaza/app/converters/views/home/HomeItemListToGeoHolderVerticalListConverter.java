package io.calvaza.app.converters.views.home;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.ArrayUtils;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.models.GeometryHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Packs tiles into a grid, placing each tile in the lowest free range of columns that fits it.
 */
public class HomeItemListToGeoHolderVerticalListConverter implements Converter<List<CalvazaTile>, List<GeometryHolder>> {

    @NonNull
    private final int[] rows;

    public HomeItemListToGeoHolderVerticalListConverter(int spanCount) {
        // One entry per column of the grid, holding the next free row in that column.
        rows = new int[spanCount];
    }

    @Override
    public List<GeometryHolder> convert(List<CalvazaTile> homeItems) {
        final List<GeometryHolder> positions = new ArrayList<>();

        // The array is reset because it is reused between calls. Without the reset, a second
        // conversion would stack below the first one.
        Arrays.fill(rows, 0);

        for (CalvazaTile item : homeItems) {

            final GeometryHolder position = new GeometryHolder(item.getColumnSpan(), item.getRowSpan());
            // Picks the leftmost column range of the tile's width whose fill is lowest. The tile's
            // top is that column's current fill.
            position.setLeft(columnIndexForItem(position.getWidth(), rows));
            position.setTop(rows[position.getLeft()]);

            for (int i = 0; i < rows.length; i++) {
                // Only the columns under the tile are advanced, and never decreased.
                if (i >= position.getLeft() && i < position.getRight()) {
                    rows[i] = Math.max(rows[i], position.getBottom());
                }
            }

            positions.add(position);
        }

        return positions;
    }

    /**
     * Mirrors the horizontal packer with axes swapped. It falls back to 0 when no column is
     * strictly shorter than the tallest. Example: fills [3,1,1,3] with width 2 gives index 1.
     */
    private int columnIndexForItem(int requiredColumns, int[] rows) {
        int index = 0;
        int lowestMax = ArrayUtils.max(rows);

        for (int col = 0; col < rows.length; col++) {
            int colHeight = rows[col];
            //If this column is lower than lowestMax
            if (colHeight < lowestMax && col + requiredColumns <= rows.length) {

                //Check if we can fit this widget, by checking that we can
                //fit its width in the next columns
                boolean emptySpace = true;

                for (int i = 0; i < requiredColumns; i++) {
                    if (rows[col + i] > colHeight) {
                        emptySpace = false;
                        break;
                    }
                }

                if (emptySpace) {
                    //we have found the new column with the lowest max
                    index = col;
                    lowestMax = colHeight;
                }
            }
        }

        return index;
    }
}
