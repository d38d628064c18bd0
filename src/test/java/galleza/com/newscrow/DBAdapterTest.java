/*
 * Opens a fresh DBAdapter on Robolectric's application before each test. Each test stores rows
 * through saveNewsSources or the story helper and reads them back through the adapter's cursors.
 * Together they pin down duplicate rejection, hit counts that are overwritten, newest-first
 * stories cut to a limit, and read status set by row id.
 */
package galleza.com.newscrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database rules the screens and loaders rest on. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    DBAdapter db;

    @Before
    public void open() {
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    /**
     * Every story goes to source zee_news with the same other fields, so uniqueness and order
     * depend only on title and rdate.
     */
    long story(String title, String rdate) {
        return db.saveNews("zee_news", title, "logo", "url", "text", rdate, "national", true);
    }

    /**
     * The cursor must already be on a row.
     */
    static String column(Cursor c, String name) {
        return c.getString(c.getColumnIndex(name));
    }

    @Test
    public void rejectsRepeatedSourcesAndStories() {
        // A source id is stored once: the second save returns -1 even though its name differs.
        // checkNews is true until a story with this source, title and date exists. The same title
        // with a new date, 200, is stored as a new story.
        assertTrue(db.saveNewsSources("zee_news", "Zee News", "u", "d", "news", "l", "hi", 0, "r") > 0);
        assertEquals(-1, db.saveNewsSources("zee_news", "Zee", "u", "d", "news", "l", "hi", 0, "r"));
        assertTrue(db.checkNews("zee_news", "Title", "100"));
        assertTrue(story("Title", "100") > 0);
        assertFalse(db.checkNews("zee_news", "Title", "100"));
        assertEquals(-1, story("Title", "100"));
        assertTrue(story("Title", "200") > 0);
    }

    @Test
    public void updateHitsOverwritesTheCount() {
        db.saveNewsSources("zee_news", "Zee News", "u", "d", "news", "l", "hi", 3, "r");
        // One row changes, and total_hits goes from 3 to 7 instead of 10, so the count is
        // replaced, not added to.
        assertEquals(1, db.updateHits(7, "zee_news"));
        Cursor c = db.getSourcesByID("zee_news");
        c.moveToNext();
        assertEquals("7", column(c, "total_hits"));
    }

    @Test
    public void topNewsIsNewestFirstUpToTheLimit() {
        // The dates are epoch-millisecond text inserted out of order. A limit of 2 returns 300
        // then 200 and leaves out 100.
        story("Old", "1000000000100");
        story("New", "1000000000300");
        story("Middle", "1000000000200");
        Cursor c = db.getTopNews("zee_news", 2);
        assertEquals(2, c.getCount());
        c.moveToNext();
        assertEquals("New", column(c, "title"));
        c.moveToNext();
        assertEquals("Middle", column(c, "title"));
    }

    @Test
    public void readStatusIsSetByRowId() {
        story("First", "100");
        long second = story("Second", "200");
        // The second argument is matched against the row id, not the source. "zee_news" changes 0
        // rows, while the id of the second story changes one, so the cursor then holds one "1" and
        // one "0".
        assertEquals(0, db.updateNewsReadStatus("0", "zee_news"));
        assertEquals(1, db.updateNewsReadStatus("0", String.valueOf(second)));
        Cursor c = db.getNews("zee_news");
        c.moveToNext();
        assertEquals("1", column(c, "status"));
        c.moveToNext();
        assertEquals("0", column(c, "status"));
    }
}
