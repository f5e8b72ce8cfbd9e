/*
 * Builds one ArtworkData from the next row of a cursor, copying thirteen text columns into the
 * matching builder fields. When the cursor is null or has no further row, the result is null and
 * no columns are read.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;

public class CursorToArtworkDataConverter implements Converter<Cursor, ArtworkData> {

    @Override
    public ArtworkData convert(final Cursor cursor) {
        // Stays null unless a row is available, so callers must handle a null result for an empty
        // or missing query result.
        ArtworkData artworkData = null;
        // Only the single next row is consumed; any further rows are left unread. The creation
        // date and dimensions come from the columns "date_creation" and "dimensions", whose names
        // differ from the builder methods.
        if (cursor != null && cursor.moveToNext()) {
            artworkData = ArtworkData.Builder.artworkData().withTitle(valueOf(cursor, "title"))
                    .withType(valueOf(cursor, "type"))
                    .withCreationDate(valueOf(cursor, "date_creation"))
                    .withDomain(valueOf(cursor, "domain"))
                    .withSubDomain(valueOf(cursor, "subdomain"))
                    .withDimension(valueOf(cursor, "dimensions"))
                    .withInventoryReference(valueOf(cursor, "inventory_reference"))
                    .withAcquisition(valueOf(cursor, "acquisition"))
                    .withBibliography(valueOf(cursor, "bibliography"))
                    .withGraphicDescription(valueOf(cursor, "graphic_description"))
                    .withHistoricDescription(valueOf(cursor, "historic_description"))
                    .withSocietyDescription(valueOf(cursor, "society_description"))
                    .withUsageDescription(valueOf(cursor, "usage_description"))
                    .build();
        }
        return artworkData;
    }

    /**
     * Reads the named column as a string at the cursor's current row, so it must only be called
     * after a successful moveToNext.
     */
    private String valueOf(final Cursor c, final String columnName) {
        return c.getString(c.getColumnIndex(columnName));
    }
}
