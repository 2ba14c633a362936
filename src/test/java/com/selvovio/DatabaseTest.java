/*
 * Robolectric tests for VideoDBHelper's favourite, recent and favourite-audio tables, each
 * expected to start empty. Each test inserts rows, checks that a second insert with the same id
 * returns -1, reads rows back as maps keyed by column name, and deletes until the table is empty
 * again.
 */
package com.selvovio;

import static org.junit.Assert.*;

import com.selvovio.database.VideoDBHelper;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    final VideoDBHelper db = new VideoDBHelper(RuntimeEnvironment.getApplication());

    /**
     * Joins the given key's value from each row with spaces, in list order, so two rows give "v1
     * v2".
     */
    static String ids(List<HashMap<String, String>> rows, String key) {
        StringBuilder s = new StringBuilder();
        for (HashMap<String, String> r : rows) s.append(r.get(key)).append(' ');
        return s.toString().trim();
    }

    @Test
    public void favouritesRefuseDuplicatesAndDelete() {
        assertTrue(db.insertFav("Kheton Ki Hawa", "04:13", "v1", "u1") > 0);
        assertEquals(-1, db.insertFav("Other", "01:00", "v1", "u9"));
        assertTrue(db.insertFav("Gaon Ki Gali", "01:02:05", "v2", "u2") > 0);
        List<HashMap<String, String>> rows = db.getAllFavourite();
        assertEquals("v1 v2", ids(rows, "videoId"));
        assertEquals("Kheton Ki Hawa 04:13 u1", rows.get(0).get("title") + " " + rows.get(0).get("duration") + " " + rows.get(0).get("url"));
        // deleteFav returns the number of rows removed: 1 for a stored id, then 0 once it is gone.
        assertEquals(1, db.deleteFav("v1"));
        assertEquals(0, db.deleteFav("v1"));
        assertEquals("v2", ids(db.getAllFavourite(), "videoId"));
    }

    @Test
    public void deleteRecentRemovesOneRow() {
        // deleteRecent takes no id, returns -1 on an empty table and 1 each time it removes a row,
        // so two stored rows need two calls.
        assertEquals(-1, db.deleteRecent());
        db.insertRecent("A", "00:45", "r1", "u1");
        db.insertRecent("B", "00:46", "r2", "u2");
        assertEquals(-1, db.insertRecent("A", "00:45", "r1", "u1"));
        assertEquals(1, db.deleteRecent());
        assertEquals(1, db.getAllRecent().size());
        assertEquals(1, db.deleteRecent());
        assertEquals(-1, db.deleteRecent());
        assertTrue(db.getAllRecent().isEmpty());
    }

    @Test
    public void favouriteAudioInsertCheckDelete() {
        // checkIsExitAudio follows the audio id through the insert and the delete: false, then
        // true, then false again.
        assertFalse(db.checkIsExitAudio("101"));
        assertTrue(db.insertFavAudio("101", "Kheton Ki Hawa", "Ravi Kheda", "img", "song.mp3") > 0);
        assertEquals(-1, db.insertFavAudio("101", "Again", "x", "y", "z"));
        assertTrue(db.checkIsExitAudio("101"));
        HashMap<String, String> row = db.getAllFavouriteAudio().get(0);
        assertEquals("101 Kheton Ki Hawa Ravi Kheda img song.mp3",
                String.join(" ", row.get("audioID"), row.get("audio_title"), row.get("artist"), row.get("image"), row.get("audio_file")));
        assertEquals(1, db.deleteFavAudio("101"));
        assertFalse(db.checkIsExitAudio("101"));
        assertTrue(db.getAllFavouriteAudio().isEmpty());
    }
}
