/*
 * Shows the stored news of one source in a paged, pull-to-refresh list and fetches its RSS feed
 * when needed. onCreate reads the source, feed URL and hit count from the intent, stores the
 * raised hit count and loads the first rows through loadNewsFromDB. An empty result or a swipe
 * calls getNews, which downloads the feed and hands it to a background loader chosen by source.
 * That loader saves rows and broadcasts a count, which RefreshUIBroadCastListenr turns into a
 * reload. Scrolling near the end doubles limit and reloads, and banner and interstitial ads are
 * set up with an open cap kept in shared preferences.
 */
package galleza.com.newscrow.news_hindi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import galleza.com.newscrow.BaseActivity;
import galleza.com.newscrow.DBAdapter;
import galleza.com.newscrow.NewsAdapter;
import galleza.com.newscrow.NewsModel;
import galleza.com.newscrow.R;
import galleza.com.newscrow.URL1;
import galleza.com.newscrow.background.BackGroundNewsLoaderCricBuzz;
import galleza.com.newscrow.background.BackGroundNewsLoaderGoogleNews;
import galleza.com.newscrow.background.BackgroundNewsLoaderAmarUjalaHindi;
import galleza.com.newscrow.background.BackgroundNewsLoaderBBCHindi;
import galleza.com.newscrow.background.BackgroundNewsLoaderDainikBhaskar;
import galleza.com.newscrow.background.BackgroundNewsLoaderDainikJagran;
import galleza.com.newscrow.background.BackgroundNewsLoaderNavBharatTimesHindi;
import galleza.com.newscrow.background.BackgroundNewsLoaderNews18;
import galleza.com.newscrow.background.BackgroundNewsLoaderZeeNews;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NewsActivity extends BaseActivity {
    /**
     * Static, so shared by every instance; an empty load fetches from the network only while it is
     * 0.
     */
    static int check_new_news=0;
    ListView listView;
    String source;
    ArrayList<NewsModel> lstNews = new ArrayList<>();
    NewsAdapter adapter;
    /**
     * Rows read per load; starts at 10 and doubles on each load-more, and every load rereads from
     * the first row.
     */
    int limit = 10;
    String TAG = "NEWS ACTVITY";
    private String news_rss_url;
    SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    SharedPreferences preferences;
    RefreshUIBroadCastListenr refreshUIBroadCastListenr;
    IntentFilter filter;
    private int total_hits;
    AdView addviewBanner;
    private InterstitialAd mInterstitialAd;
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_news);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        source = getIntent().getStringExtra("source");
        news_rss_url = getIntent().getStringExtra("news_rss_url");
        category=getIntent().getStringExtra("category");
        Log.i(TAG, "onCreate: " + source);
        Log.i(TAG, "onCreate: " + news_rss_url);
        listView = (ListView) findViewById(R.id.list_source_news);
        context = NewsActivity.this;
        adapter = new NewsAdapter(NewsActivity.this, lstNews);
        listView.setAdapter(adapter);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNews();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //  method is just for handling state change
                //  but we have nothing to handle here.
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last visible row reaches the second-to-last item, e.g. 5 + 5 >= 11
                // - 1, and the last load filled the limit, so an empty or fully read list stays.
                boolean loadMore =
                        firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount >= limit;

                Log.d("onScroll:", "loadMore= " + loadMore + " f=" + firstVisibleItem +
                    ", vc="+  visibleItemCount+", tc=" + totalItemCount);

                if(loadMore){
                     // Doubling goes 10, 20, 40; loadNewsFromDB then rebuilds the whole list with
                     // that many rows rather than appending.
                     limit+=limit;
                    // onScroll already runs on the UI thread, so this Runnable runs at once.
                    NewsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadNewsFromDB(limit);
                        }
                    });
                }
            }
        });
        // The caller's count plus one is passed to updateHits for this source, e.g. 4 becomes 5;
        // zero updated rows is only logged.
        total_hits = getIntent().getIntExtra("total_hits", 0);
        total_hits++;
        DBAdapter dbAdapter = new DBAdapter(getBaseContext());
        dbAdapter.open();
        long rowsUpdated = dbAdapter.updateHits(total_hits, source);
        dbAdapter.close();
        if (rowsUpdated > 0) {
            Log.i("NAE", total_hits + "news source updated " + source);
        } else {
            Log.i("NAE", total_hits + "news source not updated " + source);
        }
        NewsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNewsFromDB(limit);
            }
        });

        // The receiver is registered in onResume and unregistered in onPause, so both objects must
        // exist before onResume first runs.
        filter=new IntentFilter("newscrow.news.refreshMainUI");
        refreshUIBroadCastListenr=new RefreshUIBroadCastListenr();
        loadAds();
    }

    public void loadAds() {
        MobileAds.initialize(getApplicationContext(), URL1.ADMOB_APPID);
        AdRequest adRequest = new AdRequest.Builder().build();
        addviewBanner = (AdView) findViewById(R.id.adView);
        // Read once, for the cap; every ad open adds one to the stored count.
        final int adds_clicked = preferences.getInt("adds_clicked", 0);

        // Uses the count read above, before the six-hour reset below, so a reset affects the
        // banner only on the next call.
        if (adds_clicked <= 30) {
            addviewBanner.loadAd(adRequest);
        }
        // "1" marks a first run: the current time is stored and read back, so the hour difference
        // starts near zero.
        String last_access = preferences.getString("last_access", "1");
        if (last_access.equals("1")) {
            preferences.edit().putString("last_access", URL1.getDateTime()).commit();
            last_access = preferences.getString("last_access", URL1.getDateTime());
        }
        long diffHours = URL1.getDiff(last_access);
        Log.i(TAG, "onCreate: total hours" + diffHours);
        Log.i(TAG, "onCreate: total clicks" + preferences.getInt("adds_clicked", 0));
        // After six hours or more the window restarts: the timestamp becomes now and the stored
        // count drops to 0. Example: 31 opens block the banner until a call at least six hours
        // after last_access.
        if (diffHours >= 6) {
            preferences.edit().putString("last_access", URL1.getDateTime()).commit();
            preferences.edit().putInt("adds_clicked", 0).commit();
        }
        addviewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Reads the stored count afresh rather than adds_clicked, so opens after a reset
                // count up from 0.
                preferences.edit().putInt("adds_clicked", preferences.getInt("adds_clicked", 0) + 1).commit();
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(URL1.ADMOB_INTERSTITIAL);
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i("Ads", "onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Treats the value as epoch milliseconds and uses the first unit under its bound, truncating:
     * 45 minutes gives "45 Min Ago", 90 minutes "1 Hours Ago", 50 hours "2 Days Ago".
     */
    private String dateToTimeAgo(String currentDate) {
        // falls back to the given value when it is older than 31 days or cannot be parsed
        String newDate = currentDate;
        try {

            Log.i("Date", "last one=" + currentDate);

            Date d2 = new Date();
            long epoch = Long.parseLong(currentDate);
            d2.setTime(epoch);
            Log.i("Date", "past=" + d2.toString());

            Date d1 = new Date();
            Log.i("Date", "now=" + d1.toString());

            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(d1.getTime() - d2.getTime());
            if (diffMinutes < 60) {
                newDate = diffMinutes + " Min Ago";
            } else {
                long diffHours = TimeUnit.MILLISECONDS.toHours(d1.getTime() - d2.getTime());
                if (diffHours < 24) {
                    newDate = diffHours + " Hours Ago";
                } else {
                    long diffDays = TimeUnit.MILLISECONDS.toDays(d1.getTime() - d2.getTime());
                    if (diffDays < 31) {
                        newDate = diffDays + " Days Ago";
                    }
                }
            }
        } catch (Exception e) {
            Log.i("DATE", e.getLocalizedMessage());
        }
        return newDate;
    }

    /**
     * Rebuilds lstNews from the first news_limut rows for this source and notifies the adapter.
     * An empty result may also start a network fetch.
     */
    public void loadNewsFromDB(int news_limut) {
        // Cleared first so each call rebuilds rather than appends; the adapter holds this same
        // list, so notifyDataSetChanged below shows the result.
        lstNews.clear();
        DBAdapter dbAdapter = new DBAdapter(getBaseContext());
        dbAdapter.open();
        Cursor c = dbAdapter.getTopNews(source, news_limut);
        int count = 0;
        while (c.moveToNext()) {
            String newsDate = c.getString(c.getColumnIndex("rdate"));
            newsDate = dateToTimeAgo(newsDate);
            String title = c.getString(c.getColumnIndex("title"));
            // Removes the literal sequence with no replacement, e.g. "it&#039;s" becomes "its".
            title = title.replaceAll("&#039;", "");
            Log.i("NAN", "after replace=" + title);
            NewsModel m = new NewsModel();
            m.setId(c.getString(c.getColumnIndex("_id")));
            m.setImage(c.getString(c.getColumnIndex("logo")));
            m.setName(title);
            // The relative date is added to the description text, since the model is given no
            // separate date here.
            m.setDescription(c.getString(c.getColumnIndex("description")) + "\n" + "Published At: " + newsDate);
            m.setUrl(c.getString(c.getColumnIndex("url")));
            m.setStatus(c.getString(c.getColumnIndex("status")));
            lstNews.add(m);
            count++;
        }
        c.close();
        dbAdapter.close();
        adapter.notifyDataSetChanged();
        // An empty result starts a fetch; its broadcast reloads the list only on a positive count,
        // so a feed that saves nothing leaves the list empty without fetching again.
        if (count == 0) {
            Log.i("NAN", "check new news=" + check_new_news);
            if(check_new_news==0){
            getNews();
            }
        }
    }

    /**
     * Turns the spinner on. A failed request or the loader's broadcast turns it off.
     */
    public void getNews() {
        swipeRefreshLayout.setRefreshing(true);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.i(TAG, "getNews: getting news");
        client.get(news_rss_url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The response bytes are decoded as UTF-8 whatever charset the server
                    // declares.
                    String xml = new String(response, "UTF-8");
                    Log.i(TAG, "onSuccess: " + xml);
                    // Exact key matches choose a loader, except the espnCricinfo test, which uses
                    // contains; any other source falls through to the last loader. Each loader
                    // gets the XML then the source id, the order its doInBackground reads.
                    if (source.equals("news18India")) {
                        new BackgroundNewsLoaderNews18(context).execute(xml, source);
                    } else if (source.equals("dainik_bhaskar")) {
                        new BackgroundNewsLoaderDainikBhaskar(context).execute(xml, source);
                    } else if (source.equals("dainik_jagaran")) {
                        new BackgroundNewsLoaderDainikJagran(context).execute(xml, source);
                    } else if (source.equals("bbc_hindi")) {
                        new BackgroundNewsLoaderBBCHindi(context).execute(xml, source);
                    } else if (source.equals("zee_news")) {
                        new BackgroundNewsLoaderZeeNews(context).execute(xml, source);
                    } else if (source.equals("amar_ujala")) {
                        new BackgroundNewsLoaderAmarUjalaHindi(context).execute(xml, source);
                    } else if (source.equals("nav_bharattimes")) {
                        new BackgroundNewsLoaderNavBharatTimesHindi(context).execute(xml, source);
                    }else if (source.contains("espnCricinfo")) {
                        new BackGroundNewsLoaderCricBuzz(context).execute(xml, source);
                    } else {
                        new BackGroundNewsLoaderGoogleNews(context).execute(xml, source);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from lstNews as it stands; no database read happens here.
        adapter.notifyDataSetChanged();
        // Broadcasts sent while paused are missed; rows saved in that time show only on the next
        // load.
        registerReceiver(refreshUIBroadCastListenr,filter);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the registration in onResume, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(refreshUIBroadCastListenr);
    }

    /**
     * Reacts to any broadcast with the refresh action, from a loader for any source, since the
     * filter checks only the action.
     */
    private  class RefreshUIBroadCastListenr extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           int refreshUI= intent.getIntExtra("refreshUI",0);

            Log.i("RefreshUIBroad", "onReceive: "+refreshUI);
            // The spinner stops on every broadcast, a count of 0 included.
            swipeRefreshLayout.setRefreshing(false);
            // Zero means nothing was saved, so the list is left as it is.
            if(refreshUI>0){
                refreshUI();
            }
        }
    }
    private void refreshUI(){
        // A receiver registered this way gets onReceive on the main thread, so this Runnable runs
        // at once.
        NewsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNewsFromDB(limit);
            }
        });
    }
}
