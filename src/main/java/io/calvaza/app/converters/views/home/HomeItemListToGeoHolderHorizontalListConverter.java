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
 * Packs tiles into a grid, placing each tile in the lowest free range of rows that fits it.
 */
public class HomeItemListToGeoHolderHorizontalListConverter implements Converter<List<CalvazaTile>, List<GeometryHolder>> {

    @NonNull
    private final int[] columns;

    public HomeItemListToGeoHolderHorizontalListConverter(int spanCount) {
        // One entry per row of the grid, holding the next free column in that row.
        columns = new int[spanCount];
    }

    @Override
    public List<GeometryHolder> convert(List<CalvazaTile> homeItems) {
        final List<GeometryHolder> positions = new ArrayList<>();

        // The array is shared across calls, so it is reset to keep each conversion independent.
        // This also means one instance is not safe to use from concurrent calls.
        Arrays.fill(columns, 0);

        for (CalvazaTile item : homeItems) {

            final GeometryHolder position = new GeometryHolder(item.getColumnSpan(), item.getRowSpan());
            // Chooses the starting row whose band of required height has the smallest fill, then
            // starts the tile at that row's free column.
            position.setTop(columnIndexForItem(position.getHeight(), columns));
            position.setLeft(columns[position.getTop()]);

            for (int i = 0; i < columns.length; i++) {
                // Only the rows the tile covers are pushed right. The max keeps a row's fill from
                // moving backwards.
                if (i >= position.getTop() && i < position.getBottom()) {
                    columns[i] = Math.max(columns[i], position.getRight());
                }
            }

            positions.add(position);
        }

        return positions;
    }

    /**
     * Returns the first start index where every slot in the next requiredRows slots is no fuller
     * than the start slot, preferring the lowest fill. It returns 0 when no slot is strictly below
     * the current maximum, for example when all slots are equally filled. Example: fills [2,0,0,1]
     * with 2 rows needed gives index 1.
     */
    private int columnIndexForItem(int requiredRows, int[] columns) {
        int index = 0;
        int lowestMax = ArrayUtils.max(columns);

        for (int col = 0; col < columns.length; col++) {
            int colHeight = columns[col];
            //If this column is lower than lowestMax
            if (colHeight < lowestMax && col + requiredRows <= columns.length) {

                //Check if we can fit this widget, by checking that we can
                //fit its width in the next columns
                boolean emptySpace = true;

                for (int i = 0; i < requiredRows; i++) {
                    if (columns[col + i] > colHeight) {
                        emptySpace = false;
                        break;
                    }
                }

                if (emptySpace) {
                    //we have found the new column with the lowest max
                    index = col;
                    // Later candidates must be strictly lower to win, so ties keep the earliest
                    // index.
                    lowestMax = colHeight;
                }
            }
        }

        return index;
    }
}
