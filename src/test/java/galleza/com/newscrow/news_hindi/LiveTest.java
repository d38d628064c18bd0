/*
 * Feeds seven scores to the live scores screen and checks the rows. Positions 0 and 5 must be
 * banners, so the matches fill 1 to 4 and 6 to 8 in feed order. The test also checks that
 * last_access was written, that a title click opens ScrollingActivity on the item's link, and that
 * the speak button starts SpeakingService with the description. A second fetch of the same feed
 * must leave the count unchanged.
 */
package galleza.com.newscrow.news_hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import galleza.com.newscrow.Local;
import galleza.com.newscrow.R;
import galleza.com.newscrow.ScrollingActivity;
import galleza.com.newscrow.SpeakingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live scores screen: its feed, banner rows, score rows and refresh. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Test
    public void listsTheScoresWithBannersAndRefreshesWithoutRepeating() throws Exception {
        StringBuilder feed = new StringBuilder("<rss><channel>");
        // Titles, descriptions and links are numbered 0 to 6, so each row can be traced to its
        // item; no item carries a pubDate.
        for (int i = 0; i < 7; i++) {
            feed.append("<item><title>Match ").append(i).append("</title><description>Score ").append(i)
                    .append("</description><link>http://127.0.0.1:9/").append(i).append("</link></item>");
        }
        HttpServer server = Local.serve(feed.append("</channel></rss>").toString());
        try {
            NewsActivityLive screen = Robolectric.buildActivity(NewsActivityLive.class,
                    FeedTest.open("espnCricinfoLiveScores", Local.url(server))).setup().get();
            final ListView list = (ListView) screen.findViewById(R.id.list_source_news);
            // Nine rows are the seven items plus two banners.
            Local.await(() -> list.getAdapter().getCount() == 9);
            assertTrue(Local.item(list, 0) instanceof AdView);
            assertTrue(Local.item(list, 5) instanceof AdView);
            // With banners at 0 and 5, Match 4 is shifted to position 6 and Match 6 to position 8.
            assertEquals("Match 4", ((TextView) Local.item(list, 6).findViewById(R.id.txtNews)).getText().toString());
            assertEquals("Match 6", ((TextView) Local.item(list, 8).findViewById(R.id.txtNews)).getText().toString());
            // The default "1" stands in for a missing key, so a different value means the screen
            // stored its own.
            assertNotEquals("1", PreferenceManager.getDefaultSharedPreferences(screen).getString("last_access", "1"));

            View row = Local.item(list, 1);
            assertEquals("Match 0", ((TextView) row.findViewById(R.id.txtNews)).getText().toString());
            row.findViewById(R.id.txtNews).performClick();
            // Robolectric records the started intent instead of launching the activity, so its
            // target and extras can be read here.
            Intent article = shadowOf(screen).getNextStartedActivity();
            assertEquals(ScrollingActivity.class.getName(), article.getComponent().getClassName());
            assertEquals("http://127.0.0.1:9/0", article.getStringExtra("url"));
            row.findViewById(R.id.btnSpeak).performClick();
            // The service start is read from the application's shadow, where Robolectric records
            // it.
            Intent speak = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(SpeakingService.class.getName(), speak.getComponent().getClassName());
            assertEquals("Score 0", speak.getStringExtra("speak"));

            // Refetches the same seven items; once refreshing stops, nine rows show that nothing
            // was listed twice.
            screen.getNews();
            Local.await(() -> !screen.swipeRefreshLayout.isRefreshing());
            assertEquals(9, list.getAdapter().getCount());
        } finally {
            server.stop(0);
        }
    }
}
