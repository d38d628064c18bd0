/*
 * Checks the rules NewsActivity keeps between the database, its extras and the default shared
 * preferences. Stories and sources are written through DBAdapter before launch, so each screen
 * starts from known rows. Launches go through FeedTest.open with total_hits replaced. A
 * BroadcastReceiver counts refreshUI values, and ad clicks are driven through the listener that
 * the screen set on its banner. adsAfter moves the default time zone only around the launch.
 */
package galleza.com.newscrow.news_hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.sun.net.httpserver.HttpServer;

import galleza.com.newscrow.DBAdapter;
import galleza.com.newscrow.Local;
import galleza.com.newscrow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The rules NewsActivity's job rests on: hits, repeated fetches, load-more and the ad click window. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * Each call opens its own adapter on the application context.
     */
    static DBAdapter db() {
        return new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    static void storeStories(String source, int count) {
        DBAdapter db = db();
        for (int i = 0; i < count; i++) {
            // Each story gets its own link and a distinct time string, so rows never collide.
            db.saveNews(source, "Story " + i, FeedTest.IMG, "http://127.0.0.1:9/" + i, "Text", String.valueOf(1000000L + i), "national", true);
        }
        db.close();
    }

    static NewsActivity launch(String source, int totalHits, String newsRssUrl) {
        // Putting total_hits again replaces the 0 that FeedTest.open put.
        return Robolectric.buildActivity(NewsActivity.class, FeedTest.open(source, newsRssUrl).putExtra("total_hits", totalHits)).setup().get();
    }

    /**
     * The source is stored with 4 hits and the screen is opened with 4, so the stored value must
     * become 5.
     */
    @Test
    public void storesHitsPlusOne() {
        DBAdapter db = db();
        db.saveNewsSources("bbc_hindi", "BBC Hindi", "", "", "news", "", "hi", 4, "http://127.0.0.1:9/");
        db.close();
        storeStories("bbc_hindi", 1);
        launch("bbc_hindi", 4, "http://127.0.0.1:9/");
        Cursor c = db().getSourcesByID("bbc_hindi");
        c.moveToNext();
        assertEquals(5, c.getInt(c.getColumnIndex("total_hits")));
    }

    @Test
    public void fetchingTheSameFeedAgainAddsNoRows() throws Exception {
        final List<Integer> saved = new ArrayList<>();
        // Records the refreshUI extra of every refresh broadcast, with -1 for one that lacks it.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved.add(intent.getIntExtra("refreshUI", -1));
            }
        }, new IntentFilter("newscrow.news.refreshMainUI"));
        HttpServer server = Local.serve(FeedTest.rss("<description>Story</description><link>http://127.0.0.1:9/a</link>"));
        try {
            NewsActivity screen = launch("bbc_hindi", 0, Local.url(server));
            final ListView list = (ListView) screen.findViewById(R.id.list_source_news);
            Local.await(() -> list.getAdapter().getCount() == 2);
            // Counts the broadcasts from the first load, so the wait below ends only on the one
            // from the second fetch.
            int fetches = saved.size();
            screen.getNews();
            Local.await(() -> saved.size() > fetches);
            // The second fetch of identical items reports 0, and both the database and the list
            // stay at two rows.
            assertEquals(Integer.valueOf(0), saved.get(saved.size() - 1));
            assertFalse(screen.swipeRefreshLayout.isRefreshing());
            assertEquals(2, db().getNews("bbc_hindi").getCount());
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            server.stop(0);
        }
    }

    /**
     * With 50 stories the first page shows 10. Each time the last row is selected the limit
     * doubles and the list is reread, giving 20, then 40, then 50, since only 50 exist while the
     * limit is 80. Selecting the end once more must leave the limit at 80.
     */
    @Test
    public void scrollingToTheEndRereadsWithTheDoubledLimitUntilAllAreRead() throws Exception {
        storeStories("zee_news", 50);
        NewsActivity screen = launch("zee_news", 0, "http://127.0.0.1:9/");
        ListView list = (ListView) screen.findViewById(R.id.list_source_news);
        Local.await(() -> true);
        assertEquals(10, list.getAdapter().getCount());
        for (int rows : new int[]{20, 40, 50}) {
            list.setSelection(list.getAdapter().getCount() - 1);
            Local.await(() -> list.getAdapter().getCount() == rows);
        }
        list.setSelection(49);
        Local.await(() -> true);
        assertEquals(80, screen.limit);
    }

    /**
     * Runs loadAds with last_access stored hoursAgo hours back, in a zone where it is now 15:00 to
     * 16:00, so that a 12-hour clock would put now before 13:00.
     */
    static NewsActivity adsAfter(int hoursAgo) {
        TimeZone zone = TimeZone.getDefault();
        // The offset puts local time between 15:00 and 16:00. For example, UTC hour 3 gives GMT+12
        // and hour 20 gives GMT-5. Hour 0 would need GMT+15, so GMT-9 is used, landing on 15:xx of
        // the day before.
        int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(offset > 14 ? "GMT-9" : String.format("GMT%+d", offset)));
        try {
            // The time is taken after the default zone is changed, so it is local to that zone,
            // and HH writes it on a 24-hour clock.
            Calendar past = Calendar.getInstance();
            past.add(Calendar.HOUR_OF_DAY, -hoursAgo);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            preferences.edit()
                    .putString("last_access", new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(past.getTime()))
                    .putInt("adds_clicked", 5).commit();
            storeStories("zee_news", 1);
            return launch("zee_news", 0, "http://127.0.0.1:9/");
        } finally {
            // The launch runs inside try, so the activity sees the shifted zone, and the zone is
            // restored even if it throws.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void adClicksResetAfterSixHoursAndCountOnFromThere() {
        NewsActivity screen = adsAfter(7);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals(0, preferences.getInt("adds_clicked", -1));
        // The screen's listener is read from the private field of the stub AdView, and each
        // onAdOpened call counts as a click.
        AdListener banner = ReflectionHelpers.getField(screen.addviewBanner, "adListener");
        banner.onAdOpened();
        banner.onAdOpened();
        assertEquals(2, preferences.getInt("adds_clicked", -1));
    }

    @Test
    public void adClicksStayWithinSixHours() {
        // One hour back is inside the six-hour window, so the seeded 5 stays.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(adsAfter(1)).getInt("adds_clicked", -1));
    }
}
