/*
 * Builds one PersonData from the next cursor row, copying ten text columns into it. It returns
 * null when there is no row.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;

public class CursorToPersonDataConverter implements Converter<Cursor, PersonData> {

    @Override
    public PersonData convert(final Cursor cursor) {
        PersonData personData = null;
        if (cursor != null && cursor.moveToNext()) {
            // The family name column "familyname" fills the last name, and the dates of birth and
            // death stay as strings, unparsed.
            personData = PersonData.Builder.personData().withLastName(valueOf(cursor, "familyname"))
                    .withGivenName(valueOf(cursor, "givenname"))
                    .withNationality(valueOf(cursor, "nationality"))
                    .withGender(valueOf(cursor, "gender"))
                    .withFunction(valueOf(cursor, "function"))
                    .withDateOfBirth(valueOf(cursor, "dateOfBirth"))
                    .withPlaceOfBirth(valueOf(cursor, "placeOfBirth"))
                    .withDateOfDeath(valueOf(cursor, "dateOfDeath"))
                    .withPlaceOfDeath(valueOf(cursor, "placeOfDeath"))
                    .withBiography(valueOf(cursor, "biography"))
                    .build();
        }
        return personData;
    }

    /**
     * Reads a string column at the current row, so it is only valid after convert has advanced the
     * cursor.
     */
    private String valueOf(final Cursor c, final String columnName) {
        return c.getString(c.getColumnIndex(columnName));
    }
}
