/*
 * Stores a fixed set of news sources in the local database and shows the ones whose language is
 * "hi" in a grid. onCreate binds a NewsAdapterHindi to lstName, then calls saveSource followed by
 * getSource. That order lets even a first launch find rows to read. getSource appends the matching
 * rows to the shared lstName list and refreshes the adapter. Every saved row starts with a hit
 * count of 0.
 */
package galleza.com.newscrow;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

public class NewsSourcesHindi extends BaseActivity {

    /**
     * Grid that displays the sources; its adapter reads from lstName.
     */
    GridView listView;
    NewsAdapterHindi adapter;
    /**
     * Backing list shared with the adapter by reference, so rows that getSource appends show up
     * after notifyDataSetChanged without a new adapter.
     */
    ArrayList<NewsModel> lstName = new ArrayList<NewsModel>();
    /**
     * Bounce animation played once on the grid when the screen opens.
     */
    Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sources);

        // The adapter is created over the still-empty list; getSource fills that same list later
        // in this method.
        adapter = new NewsAdapterHindi(this, lstName);
        listView = (GridView) findViewById(R.id.list_news_source_hindi);

        listView.setAdapter(adapter);
        // Index 1 marks the second navigation-menu entry as the current screen.
        mNavigationView.getMenu().getItem(1).setChecked(true);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        listView.startAnimation(animation);
        Toast.makeText(context, "Click on news channels as much as possible...", Toast.LENGTH_SHORT).show();
        // Saving must come before reading so that getSource's query finds the seeded rows on a
        // fresh install.
        saveSource();
        getSource();


    }

    /**
     * Opens one DBAdapter, writes each hard-coded source and closes it at the end. Each argument
     * list carries an id, a display name, a site URL, a category, the text "news", a logo URL, a
     * language code, a starting hit count of 0 and a feed URL. Most saves sit in their own try
     * block, so an exception from one row is swallowed and the following rows are still attempted.
     */
    public void saveSource() {


        DBAdapter dbAdapter = new DBAdapter(getBaseContext());
        dbAdapter.open();
        try {
            // The "hi" language code passed here is the same value getSource filters on.
            dbAdapter.saveNewsSources(
                    "dainik_jagaran",
                    "Dainik Jagran",
                    "http://www.jagran.com",
                    "national",
                    "news",
                    "https://www.jagran.com/Resources/jagran/images/jagran-logonew.jpg",
                    "hi",
                    0,
                    "http://rss.jagran.com/rss/news/national.xml");
        } catch (Exception e) {
        }
        try {
            dbAdapter.saveNewsSources(
                    "dainik_bhaskar",
                    "Dainik Bhaskar",
                    "https://www.bhaskar.com",
                    "international",
                    "news",
                    "http://www.dainikbhaskargroup.com/images/dainik-logo.png",
                    "hi",
                    0,
                    "https://www.bhaskar.com/rss-feed/2338/"
            );
        } catch (Exception e) {
        }
        try {
            dbAdapter.saveNewsSources(
                    "news18India",
                    "News18India",
                    "https://hindi.news18.com/",
                    "national",
                    "news",
                    "https://static.hindi.news18.com/ibnkhabar/uploads/2017/01/mainlogo_hindi_new.png",
                    "hi",
                    0,
                    "https://hindi.news18.com/rss/khabar/nation/nation.xml"
            );
        } catch (Exception e) {
        }
        try {
            dbAdapter.saveNewsSources(
                    "bbc_hindi",
                    "BBC Hindi",
                    "http://www.bbc.com",
                    "national",
                    "news",
                    "https://www.bbc.com/hindi/images/gel/rss_logo.gif",
                    "hi",
                    0,
                    "http://feeds.bbci.co.uk/hindi/rss.xml"
            );
        } catch (Exception e) {
        }
        try {
            dbAdapter.saveNewsSources(
                    "zee_news",
                    "Zee News",
                    "http://zeenews.india.com/",
                    "national",
                    "news",
                    "http://ste.india.com/images/zee-news-2017.png",
                    "hi",
                    0,
                    "http://zeenews.india.com/hindi/india.xml"

            );
        } catch (Exception e) {
        }
        // This row is tagged "en", not "hi", so the language query in getSource is not expected to
        // return it. Its id is the one SourceAdapter routes to NewsActivityLive.
        try {
            dbAdapter.saveNewsSources(
                    "espnCricinfoLiveScores",
                    "ESPN Live Scores",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://static.cricinfo.com/rss/livescores.xml"
            );
        } catch (Exception e) {
            // This is the only catch in saveSource that prints the exception; the others discard
            // it silently.
            e.printStackTrace();
        }
        // Unlike the other saves, the nine calls in this block share one try. If one of them
        // throws, every later call in the block is skipped, and the saves after the block still
        // run.
        try {



            dbAdapter.saveNewsSources(
                    "espnCricinfoAUS",
                    "ESPN Australia",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/2.xml"
            );

            dbAdapter.saveNewsSources(
                    "espnCricinfoBAN",
                    "ESPN Bangladesh",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/25.xml"
            );

            dbAdapter.saveNewsSources(
                    "espnCricinfoENG",
                    "ESPN England",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/1.xml"
            );

            dbAdapter.saveNewsSources(
                    "espnCricinfoIND",
                    "ESPN India",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/6.xml"
            );

            dbAdapter.saveNewsSources(
                    "espnCricinfoNZ",
                    "ESPN New Zealand",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/5.xml"
            );

            dbAdapter.saveNewsSources(
                    "espnCricinfoPAK",
                    "ESPN Pakistan",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/7.xml"
            );
            dbAdapter.saveNewsSources(
                    "espnCricinfoSA",
                    "ESPN South Africa",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/3.xml"
            );

            dbAdapter.saveNewsSources(
                    "espnCricinfoSL",
                    "ESPN Sri Lanka",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/8.xml"
            );

            dbAdapter.saveNewsSources(
                    "espnCricinfoWI",
                    "ESPN West Indies",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/4.xml"
            );
            dbAdapter.saveNewsSources(
                    "espnCricinfoZb",
                    "ESPN Zimbabwe",
                    "http://www.espncricinfo.com",
                    "sports",
                    "news",
                    "http://a1.espncdn.com/combiner/i?img=%2Fi%2Fespn%2Fespn_logos%2Fespncricinfo.png",
                    "en",
                    0,
                    "http://www.espncricinfo.com/rss/content/story/feeds/9.xml"
            );
        } catch (Exception e) {
        }
        try {
            dbAdapter.saveNewsSources(
                    "dainik_bhaskar",
                    "Dainik Bhaskar",
                    "https://www.bhaskar.com",
                    "international",
                    "news",
                    "http://www.dainikbhaskargroup.com/images/dainik-logo.png",
                    "hi",
                    0,
                    "https://www.bhaskar.com/rss-feed/2338/"
            );
        } catch (Exception e) {
        }
        try {
            dbAdapter.saveNewsSources(
                    "amar_ujala",
                    "Amar Ujala",
                    "https://www.amarujala.com",
                    "news",
                    "news",
                    "https://spiderimg.amarujala.com/assets/images/uploads/amar-ujala-editors-picks_57a04a59684eb.png",
                    "hi",
                    0,
                    "https://www.amarujala.com/rss/breaking-news.xml"
            );
        } catch (Exception e) {
        }
        try {
            dbAdapter.saveNewsSources(
                    "nav_bharattimes",
                    "The Navbharat Times",
                    "https://navbharattimes.indiatimes.com",
                    "news",
                    "news",
                    "https://navbharattimes.indiatimes.com/photo/3379690/logo.jpg",
                    "hi",
                    0,
                    "https://navbharattimes.indiatimes.com/rssfeedstopstories.cms"
            );
        } catch (Exception e) {
        }
        // Closed only after the last save; the open in this method and this close bracket all the
        // writes.
        dbAdapter.close();
    }

    /**
     * Queries the "hi" sources and turns each cursor row into a NewsModel appended to lstName.
     * Nothing clears the list first, so a second call would add the same rows again. cnt counts
     * the appended rows, and the adapter is notified only when at least one was added.
     */
    public void getSource() {
        Cursor cursor;
        DBAdapter dbAdapter = new DBAdapter(getBaseContext());
        dbAdapter.open();


        cursor = dbAdapter.getSources("hi");
        int cnt = 0;

        // moveToNext starts before the first row, so an empty result skips the loop and leaves cnt
        // at 0.
        while (cursor.moveToNext()) {
            Log.i("NSLE", "news_id " + cursor.getString(cursor.getColumnIndex("news_id")));
            Log.i("NSLE", "total_hits " + cursor.getString(cursor.getColumnIndex("total_hits")));
            NewsModel news = new NewsModel();
            news.setId(cursor.getString(cursor.getColumnIndex("news_id")));
            news.setName(cursor.getString(cursor.getColumnIndex("name")));
            news.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            news.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            news.setImage(cursor.getString(cursor.getColumnIndex("logo")));
            news.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            // The hit count is the one column read as an int; the other columns are read as
            // strings.
            news.setTotal_hits(cursor.getInt(cursor.getColumnIndex("total_hits")));
            news.setNews_rss_url(cursor.getString(cursor.getColumnIndex("news_rss_url")));
            lstName.add(news);
            cnt++;
        }
        // The cursor is closed before the adapter that produced it.
        cursor.close();
        dbAdapter.close();
        // With zero rows the grid stays empty and no refresh is issued.
        if (cnt > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Resuming does not reload sources, so hit counts changed elsewhere are not reflected
        // until the activity is created again.
        super.onResume();
    }
}
