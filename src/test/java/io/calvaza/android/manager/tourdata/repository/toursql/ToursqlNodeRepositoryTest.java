/*
 * Builds a small SQLite file from the CREATE statements in the project's toursql.sql and inserts
 * one tour with an English and a French POI. It reads the tour back through a
 * ToursqlNodeRepository wired with a DefaultDbConnectionManager and the cursor converters. The
 * test checks that only the POI linked to the tour by an isPartOf relation comes back, with each
 * column landing in its own NodeData field.
 */
package io.calvaza.android.manager.tourdata.repository.toursql;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToBeaconConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToBooleanConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToGeoDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListNodeDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListRelationConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListStringConverter;
import io.calvaza.android.manager.tourdata.database.manager.DefaultDbConnectionManager;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbInfoProvider;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToursqlNodeRepositoryTest {

    /** The POIs of one tour in one language, each column read into its own field. */
    @Test
    public void readsThePoisOfATourColumnByColumn() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small-toursql.sqlite");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String sql = new String(Files.readAllBytes(Paths.get("src/main/sql/toursql.sql")), StandardCharsets.UTF_8);
        // Keeps the text before the last sample-content marker and strips line comments, so no
        // comment text splits a statement or passes the CREATE check; if the marker is missing,
        // substring throws.
        String schema = sql.substring(0, sql.lastIndexOf("-- Sample content")).replaceAll("--[^\n]*", "");
        // Splitting on every semicolon assumes no statement contains one inside it.
        for (String statement : schema.split(";")) {
            // Fragments without CREATE, such as the blank text after the last semicolon, are
            // skipped.
            if (statement.contains("CREATE")) {
                db.execSQL(statement);
            }
        }
        String node = "INSERT INTO NODE (pid, type, dc_title, dc_subject, dc_description, dc_type, dc_format, dc_date,"
                + " dc_language, rte_title, aspects, tags) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.execSQL(node, new Object[]{"tour-en", "WzNodeScenario", "Tour", null, null, "tour", null, null, "en_GB", null, null, null});
        // Every column holds a distinct value so a misplaced column shows up in the assertions,
        // and dc_title differs from rte_title to tell which one becomes the title.
        db.execSQL(node, new Object[]{"poi-1-en", "WzNode", "Dc title", "Subject 1", "Description 1", "poi", "poi/stop",
                "2001", "en_GB", "Rich title", "ARTWORK,TEXT", "garden,walk"});
        // The French POI is linked to tour-fr, so it must not appear in tour-en's result.
        db.execSQL(node, new Object[]{"poi-1-fr", "WzNode", "Titre", "Sujet", "Description", "poi", "poi/stop", null, "fr_FR", null, null, null});
        String relation = "INSERT INTO RELATION (pid_src, relation_name, pid_dest, rank) VALUES (?, 'isPartOf', ?, 1)";
        db.execSQL(relation, new Object[]{"poi-1-en", "tour-en"});
        db.execSQL(relation, new Object[]{"poi-1-fr", "tour-fr"});
        // Closed so the repository opens the file afresh through its own connection manager.
        db.close();

        // Both the database file supplier and the folder supplier point at the test file.
        ToursqlNodeRepository repository = new ToursqlNodeRepository(
                new DefaultDbConnectionManager(new DefaultDbInfoProvider(() -> file, () -> file.getParentFile(),
                        new FileToMd5Converter(), CalvazaData.downloadableAssetFileResolver()), Executors.newSingleThreadExecutor()),
                new CursorToListStringConverter(), new CursorToListNodeDataConverter(), new CursorToListRelationConverter(),
                new CursorToGeoDataConverter(), new CursorToBooleanConverter(), new CursorToListConverter<>(new CursorToBeaconConverter()));
        // toBlocking().value() waits on the test thread for the Single's one value, or throws its
        // error.
        List<NodeData> pois = repository.nodesByTour("tour-en").toBlocking().value();

        assertEquals(1, pois.size());
        NodeData poi = pois.get(0);
        assertEquals("poi-1-en", poi.getId());
        // For this row the title comes from rte_title, not dc_title.
        assertEquals("Rich title", poi.getTitle());
        assertEquals("Subject 1", poi.getSubject());
        assertEquals("Description 1", poi.getDescription());
        assertEquals("poi/stop", poi.getFormat());
        // Aspects and tags are stored comma-separated and come back as lists in stored order.
        assertEquals(Arrays.asList("ARTWORK", "TEXT"), poi.getAspects());
        assertEquals(Arrays.asList("garden", "walk"), poi.getTags());
    }
}
