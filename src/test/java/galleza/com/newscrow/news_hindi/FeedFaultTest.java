/*
 * Runs NewsActivity once per row of feeds(). Each row names a source id, a feed body served from a
 * local HttpServer, and the expected titles joined by spaces. The test waits until the
 * swipe-refresh spinner stops, which shows that the fetch ended even when parsing failed, then
 * reads each row's title. The rows cover truncated XML for eight RSS sources, a JSON articles
 * body, and faulty items placed before a good one.
 */
package galleza.com.newscrow.news_hindi;

import static org.junit.Assert.assertEquals;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A feed that does not convert, or an item that lacks what its loader reads, ends the fetch and
 * lists what could be read, without losing the other items.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FeedFaultTest {
    /**
     * The feed is cut off in the middle of a title, so it fails to parse, and those rows expect an
     * empty list.
     */
    static final String MALFORMED = "<rss><channel><item><title>Cut";
    static final String LINK = "<link>http://127.0.0.1:9/a</link>";

    @Parameters(name = "{0}: {1}")
    public static Collection<Object[]> feeds() {
        // With a "yesterday" date, news18India and bbc_hindi still list both items in feed order.
        // dainik_jagaran drops the item whose description has no CDATA image, and nav_bharattimes
        // drops the item without an image element, while each still lists Newer. The JSON title
        // loses its <b> markup.
        return Arrays.asList(new Object[][]{
                {"news18India", MALFORMED, ""},
                {"dainik_bhaskar", MALFORMED, ""},
                {"dainik_jagaran", MALFORMED, ""},
                {"bbc_hindi", MALFORMED, ""},
                {"zee_news", MALFORMED, ""},
                {"amar_ujala", MALFORMED, ""},
                {"nav_bharattimes", MALFORMED, ""},
                {"espnCricinfoIND", MALFORMED, ""},
                {"any_source", "{\"articles\":[" + FeedTest.article("<b>Newer", 30) + "]}", "Newer"},
                {"news18India", faulty("<pubDate>yesterday</pubDate><description>Story</description><guid>http://127.0.0.1:9/f</guid>",
                        "<description>Story</description><guid>http://127.0.0.1:9/a</guid>"), "Faulty Newer"},
                {"bbc_hindi", faulty("<pubDate>yesterday</pubDate><description>Story</description>" + LINK,
                        "<description>Story</description>" + LINK), "Faulty Newer"},
                {"dainik_jagaran", faulty("<pubDate>" + FeedTest.pubDate(60) + "</pubDate><description>Story</description>" + LINK,
                        "<description><![CDATA[<img src=\"127.0.0.1:9/img.jpg\"> Story]]></description>" + LINK), "Newer"},
                {"nav_bharattimes", faulty("<pubDate>" + FeedTest.pubDate(60) + "</pubDate><description>Story</description>" + LINK,
                        "<description>Story</description>" + LINK + "<image>" + FeedTest.IMG + "</image>"), "Newer"},
        });
    }

    /** A first item named Faulty with the given elements, then a good one named Newer. */
    static String faulty(String faultyElements, String elements) {
        // The items sit inside a full rss and channel, so only the first item is faulty.
        return "<rss><channel><item><title>Faulty</title>" + faultyElements + "</item>"
                + "<item><title>Newer</title><pubDate>" + FeedTest.pubDate(30) + "</pubDate>" + elements + "</item></channel></rss>";
    }

    private final String source;
    private final String feed;
    private final String listed;

    public FeedFaultTest(String source, String feed, String listed) {
        this.source = source;
        this.feed = feed;
        this.listed = listed;
    }

    @Test
    public void fetchEndsAndListsWhatCouldBeRead() throws Exception {
        HttpServer server = Local.serve(feed);
        try {
            NewsActivity screen = Robolectric.buildActivity(NewsActivity.class, FeedTest.open(source, Local.url(server))).setup().get();
            // A fetch that never ends fails here after Local.await's timeout.
            Local.await(() -> !screen.swipeRefreshLayout.isRefreshing());
            ListView list = (ListView) screen.findViewById(R.id.list_source_news);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                titles.add(((TextView) Local.item(list, i).findViewById(R.id.txtNews)).getText().toString());
            }
            // Titles are joined with single spaces, so an empty list compares as "".
            assertEquals(listed, String.join(" ", titles));
        } finally {
            server.stop(0);
        }
    }
}
