/*
 * Runs one test per news source, serving that source's feed from a local HttpServer and opening
 * NewsActivity on its URL, then waiting for two rows and reading them back through the adapter.
 * Each feed lists the older story first, so the newest-first order the test expects has to come
 * from the screen's own sorting and not from the feed's order. The rows differ in where the image
 * sits and which element holds the link. The helpers build the dates relative to the current time,
 * so the expected age labels hold whenever the test runs.
 */
package galleza.com.newscrow.news_hindi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import galleza.com.newscrow.Local;
import galleza.com.newscrow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each source's feed, in its own shape and served on 127.0.0.1, goes through NewsActivity's fetch,
 * that source's loader, the database and the broadcast into the listed stories, newest first.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FeedTest {
    static final String IMG = "http://127.0.0.1:9/img.jpg";

    /**
     * The name pattern puts each run's source key in the test name, so a failure shows which
     * source's loader broke.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> feeds() {
        // Each row pairs a source key with a body in the shape that source sends: the image inside
        // a CDATA description, after a link, without a scheme, as an image or coverImages element,
        // or absent. The last row's key is used by no other row and gets a JSON object with an
        // articles array instead of RSS.
        return Arrays.asList(new Object[][]{
                {"news18India", rss("<description><![CDATA[<img src=\"" + IMG + "\"/> Story]]></description><guid>http://127.0.0.1:9/a</guid>")},
                {"dainik_bhaskar", rss("<description><![CDATA[<a href=\"http://127.0.0.1:9/a\">a</a><img src=\"" + IMG + "\"> Story]]></description><link>http://127.0.0.1:9/a</link>")},
                {"dainik_jagaran", rss("<description><![CDATA[<img src=\"127.0.0.1:9/img.jpg\"> Story]]></description><link>http://127.0.0.1:9/a</link>")},
                {"bbc_hindi", rss("<description>Story</description><link>http://127.0.0.1:9/a</link>")},
                {"zee_news", rss("<description>Story</description><link>http://127.0.0.1:9/a</link>")},
                {"amar_ujala", rss("<description>Story</description><link>http://127.0.0.1:9/a</link>")},
                {"nav_bharattimes", rss("<description>Story</description><link>http://127.0.0.1:9/a</link><image>" + IMG + "</image>")},
                {"espnCricinfoIND", rss("<description>Story</description><link>http://127.0.0.1:9/a</link><coverImages>" + IMG + "</coverImages>")},
                {"any_source", "{\"articles\":[" + article("Older", 150) + "," + article("Newer", 30) + "]}"},
        });
    }

    private final String source;
    private final String feed;

    public FeedTest(String source, String feed) {
        this.source = source;
        this.feed = feed;
    }

    /** An older and a newer story, each with the given elements. */
    static String rss(String elements) {
        // Both items get the same elements, so only the title and pubDate tell them apart.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Feed</title>"
                + "<item><title>Older</title><pubDate>" + pubDate(150) + "</pubDate>" + elements + "</item>"
                + "<item><title>Newer</title><pubDate>" + pubDate(30) + "</pubDate>" + elements + "</item>"
                + "</channel></rss>";
    }

    static String article(String title, int minutesAgo) {
        // The pattern writes a literal Z, so the formatter must run in UTC; in the default zone
        // the time would be shifted by the local offset and the age label would be wrong.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"title\":\"" + title + "\",\"description\":\"Story\",\"url\":\"http://127.0.0.1:9/a\",\"urlToImage\":\""
                + IMG + "\",\"publishedAt\":\"" + iso.format(ago(minutesAgo)) + "\"}";
    }

    static String pubDate(int minutesAgo) {
        // Locale.US keeps the day and month names in English on any machine, and Z writes the
        // numeric offset of the default zone.
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(ago(minutesAgo));
    }

    static Date ago(int minutes) {
        // The long constant makes the product a long, so 150 minutes gives 9,000,000 ms (two and a
        // half hours) with no int overflow for large inputs.
        return new Date(new Date().getTime() - minutes * 60000L);
    }

    static Intent open(String source, String newsRssUrl) {
        // LiveTest and NewsActivityTest reuse these extras, and the latter replaces total_hits by
        // putting it again.
        return new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("source", source)
                .putExtra("total_hits", 0)
                .putExtra("news_rss_url", newsRssUrl);
    }

    @Test
    public void feedEndsAsStoriesNewestFirst() throws Exception {
        HttpServer server = Local.serve(feed);
        try {
            NewsActivity screen = Robolectric.buildActivity(NewsActivity.class, open(source, Local.url(server))).setup().get();
            final ListView list = (ListView) screen.findViewById(R.id.list_source_news);
            // The list is filled after an asynchronous fetch, so the test waits for both rows
            // instead of asserting right after setup.
            Local.await(() -> list.getAdapter().getCount() == 2);
            assertStory(list, 0, "Newer", "Published At: 30 Min Ago");
            // 150 minutes shows as 2 hours, so a part hour is dropped, not rounded.
            assertStory(list, 1, "Older", "Published At: 2 Hours Ago");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Asks the adapter for a fresh row (null convertView). The published line is whatever follows
     * the first newline in the description; with no newline, indexOf gives -1 and the whole text
     * is compared.
     */
    static void assertStory(ListView list, int position, String title, String published) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.txtNews)).getText().toString());
        String description = ((TextView) row.findViewById(R.id.txtDesc)).getText().toString();
        assertEquals(published, description.substring(description.indexOf("\n") + 1));
    }
}
