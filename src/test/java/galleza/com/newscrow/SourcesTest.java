/*
 * Builds the source screens under Robolectric and drives them through their real views. Rows come
 * from the adapters via Local.item, clicks go to their children, and each click is checked by
 * reading the next activity the screen started and that intent's extras. The tests cover the Hindi
 * grid's names and a logo click, the English list's More/Less toggle and its three tap targets,
 * and the drawer's three items as seen from the help screen.
 */
package galleza.com.newscrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import galleza.com.newscrow.news_hindi.NewsActivity;
import galleza.com.newscrow.news_hindi.NewsActivityLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The source screens, the drawer between them and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {

    /**
     * Each call takes one intent from Robolectric's queue of started activities, so calls must
     * match clicks one for one and in order.
     */
    static Intent next(Activity screen, Class<?> expected) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void hindiGridShowsTheSevenSourcesAndALogoOpensItsNews() {
        NewsSourcesHindi screen = Robolectric.buildActivity(NewsSourcesHindi.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.list_news_source_hindi);
        List<String> names = new ArrayList<>();
        // Names are read from views the adapter builds, in adapter order, so the expected list
        // fixes both the seven sources and their order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) Local.item(grid, i).findViewById(R.id.txtNews)).getText().toString());
        }
        assertEquals(Arrays.asList("Dainik Jagran", "Dainik Bhaskar", "News18India", "BBC Hindi", "Zee News",
                "Amar Ujala", "The Navbharat Times"), names);
        // The Hindi item, index 1, shows as checked on this screen. The English list checks index
        // 0.
        assertTrue(screen.mNavigationView.getMenu().getItem(1).isChecked());

        // Position 2 is News18India. Its intent carries the id "news18India", a hit count of 0 and
        // the source's RSS URL.
        Local.item(grid, 2).findViewById(R.id.imgDisplay).performClick();
        Intent news = next(screen, NewsActivity.class);
        assertEquals("news18India", news.getStringExtra("source"));
        assertEquals(0, news.getIntExtra("total_hits", -1));
        assertEquals("https://hindi.news18.com/rss/khabar/nation/nation.xml", news.getStringExtra("news_rss_url"));
    }

    @Test
    public void englishListShowsTheCricketSourcesAndOpensThem() {
        Robolectric.buildActivity(NewsSourcesHindi.class).setup();
        NewsSourceListEnglish screen = Robolectric.buildActivity(NewsSourceListEnglish.class).setup().get();
        assertTrue(screen.mNavigationView.getMenu().getItem(0).isChecked());
        ListView list = (ListView) screen.findViewById(R.id.list_source_news);
        // The list has eleven rows, and row 0 is the live-scores entry.
        assertEquals(11, list.getAdapter().getCount());

        View live = Local.item(list, 0);
        TextView more = (TextView) live.findViewById(R.id.txtCategory);
        TextView url = (TextView) live.findViewById(R.id.txtUrl);
        TextView description = (TextView) live.findViewById(R.id.txtDesc);
        // The URL and the description start hidden. The first tap on the category text sets it to
        // "Less" and shows both, and the second tap sets "More" and hides them again.
        assertEquals(View.GONE, url.getVisibility());
        more.performClick();
        assertEquals("Less", more.getText().toString());
        assertEquals(View.VISIBLE, url.getVisibility());
        assertEquals(View.VISIBLE, description.getVisibility());
        more.performClick();
        assertEquals("More", more.getText().toString());
        assertEquals(View.GONE, url.getVisibility());
        assertEquals(View.GONE, description.getVisibility());

        // The live row's name opens NewsActivityLive, while a feed row's name opens NewsActivity
        // with its feed URL.
        live.findViewById(R.id.txtName).performClick();
        assertEquals("espnCricinfoLiveScores", next(screen, NewsActivityLive.class).getStringExtra("source"));
        Local.item(list, 1).findViewById(R.id.txtName).performClick();
        Intent news = next(screen, NewsActivity.class);
        assertEquals("espnCricinfoAUS", news.getStringExtra("source"));
        assertEquals("http://www.espncricinfo.com/rss/content/story/feeds/2.xml", news.getStringExtra("news_rss_url"));
        // The West Indies source is checked through the database, not through a click: after the
        // screens are set up, getSourcesByID finds its row with its own feed URL.
        Cursor westIndies = new DBAdapter(screen).open().getSourcesByID("espnCricinfoWI");
        westIndies.moveToNext();
        assertEquals("http://www.espncricinfo.com/rss/content/story/feeds/4.xml", westIndies.getString(westIndies.getColumnIndex("news_rss_url")));
        // Tapping the site URL opens ScrollingActivity with the site URL and a display title, not
        // a news list.
        url.performClick();
        Intent site = next(screen, ScrollingActivity.class);
        assertEquals("http://www.espncricinfo.com", site.getStringExtra("url"));
        assertEquals("ESPN Live Scores", site.getStringExtra("title"));
    }

    @Test
    public void drawerItemsOpenTheEnglishListTheHindiGridAndHelp() {
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Menu menu = screen.mNavigationView.getMenu();
        Class<?>[] screens = {NewsSourceListEnglish.class, NewsSourcesHindi.class, HelpActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each item is run by its id in menu order, so index i has to match screens[i]. The
            // activity's listener then handles it as a tap.
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            next(screen, screens[i]);
        }
        // content_frame's first child is the root of the help layout, and that root's first child
        // is the TextView holding help_text.
        View help = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.content_frame)).getChildAt(0)).getChildAt(0);
        assertEquals(screen.getString(R.string.help_text), ((TextView) help).getText().toString());
    }
}
