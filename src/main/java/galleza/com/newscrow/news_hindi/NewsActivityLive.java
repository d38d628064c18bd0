/*
 * Shows a list of news items read from an RSS feed whose address comes from the launching intent,
 * with swipe-to-refresh and banner plus interstitial ads. onCreate connects the list view to an
 * adapter over the shared lstNews list, then calls getNews and loadAds. getNews downloads the feed
 * asynchronously, converts its XML to JSON and refills lstNews in place, notifying the adapter
 * after each item. loadAds limits banner loading with an open counter kept in default shared
 * preferences, and resets that counter once six or more hours have passed since the stored
 * timestamp.
 */
package galleza.com.newscrow.news_hindi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import galleza.com.newscrow.NewsAdapterLive;
import galleza.com.newscrow.NewsModel;
import galleza.com.newscrow.R;
import galleza.com.newscrow.URL1;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json1.JSONArray;
import org.json1.JSONException;
import org.json1.JSONObject;
import org.json1.XML;

public class NewsActivityLive extends BaseActivity {

    /**
     * Backing list for the adapter; getNews clears and refills this same instance and then
     * notifies the adapter built on it.
     */
    ArrayList<NewsModel> lstNews = new ArrayList<>();
    Context context;
    NewsAdapterLive adapter;
    SharedPreferences preferences;
    String TAG = "NEWS ACTVITY";
    ListView listView;
    String source;
    private InterstitialAd mInterstitialAd;
    SwipeRefreshLayout swipeRefreshLayout;
    AdView addviewBanner;
    static int check_new_news = 0;
    private String news_rss_url ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_news);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);

        // source is only logged in this class, while news_rss_url is the address every getNews
        // call requests.
        source = getIntent().getStringExtra("source");
        news_rss_url = getIntent().getStringExtra("news_rss_url");
        Log.i(TAG, "onCreateLive: "+source);
        Log.i(TAG, "onCreate: "+news_rss_url);
        listView = (ListView) findViewById(R.id.list_source_news);
        context = this;
        adapter = new NewsAdapterLive(this, lstNews);
        listView.setAdapter(adapter);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Pulling down reruns getNews, which shows the spinner itself and hides it when the
        // request succeeds, fails or retries.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNews();
            }
        });
        getNews();
        loadAds();
    }


    public void loadAds() {
        // Admob ad code start here
        MobileAds.initialize(getApplicationContext(), URL1.ADMOB_APPID);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("E11382E9AC612E0F5F99EDEC86894415").build();
        addviewBanner = (AdView) findViewById(R.id.adView);
        // adds_clicked counts banner opens; the banner loads only while the stored count is 30 or
        // less.
        int adds_clicked = preferences.getInt("adds_clicked", 0);
        if (adds_clicked <= 30) {
            addviewBanner.loadAd(adRequest);
        }
        // The value 1 marks a missing timestamp, so on first run the current time is stored and
        // read back, making getDiff measure from now.
        String last_ad_clicked = preferences.getString("last_access", "1");
        if (last_ad_clicked.equals("1")) {

            preferences.edit().putString("last_access", URL1.getDateTime()).commit();
            last_ad_clicked = preferences.getString("last_access", URL1.getDateTime());
        }
        long diffHours = URL1.getDiff(last_ad_clicked);

        Log.i(TAG, "onCreate: total hours" + diffHours);
        Log.i(TAG, "onCreate: total clicks" + preferences.getInt("adds_clicked", 0));
        // The reset comes after the banner check, so it only affects later launches: with a count
        // of 31 and 7 hours elapsed, no banner loads now, but the count returns to 0 and the clock
        // restarts for the next onCreate.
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
                // Adds one to the stored count on every open.
                preferences.edit().putInt("adds_clicked", preferences.getInt("adds_clicked", 0) + 1).commit();


            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(URL1.ADMOB_INTERSTITIAL);
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {

                // Once the interstitial closes, a new request is loaded so another is ready;
                // unlike the first load, it carries no test device.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Turns a millisecond timestamp string into a relative label by choosing the first unit that
     * fits: 45 minutes ago gives "45 Min Ago", 90 minutes gives "1 Hours Ago" because the hour
     * count truncates, and 3 days gives "3 Days Ago".
     */
    private String dateToTimeAgo(String time) {
        try {
            Log.i("Date", "last one=" + time);
            Date past = new Date();
            past.setTime(Long.parseLong(time));
            Log.i("Date", "past=" + past.toString());
            Date now = new Date();
            Log.i("Date", "now=" + now.toString());

            if (TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past.getTime()) < 60) {
                return TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past.getTime()) + " Min Ago";
            } else if (TimeUnit.MILLISECONDS.toHours(now.getTime() - past.getTime()) < 24) {
                return TimeUnit.MILLISECONDS.toHours(now.getTime() - past.getTime()) + " Hours Ago";
            } else if (TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime()) < 31) {
                return TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime()) + " Days Ago";
            }

        } catch (Exception j) {
            Log.i("DATE", j.getLocalizedMessage());

        }
        // Reached for gaps of 31 days or more and for text that Long.parseLong rejects; in both
        // cases the input is returned unchanged.
        return time;
    }

    public void getNews() {
        // The spinner starts before the asynchronous call, and each response callback below hides
        // it again.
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
                    // The response bytes are decoded as UTF-8 regardless of any charset in the
                    // headers.
                    String str = new String(response, "UTF-8");
                    Log.i(TAG, "onSuccess: " + str);
                    try {
                        Log.d("XML",str);
                        JSONObject xmlJSONObj = null;
                        try {
                            xmlJSONObj = XML.toJSONObject(str);
                        } catch (JSONException je) {
                            Log.e("JSON exception", je.getMessage());
                            je.printStackTrace();
                        }
                        Log.d("JSON",xmlJSONObj.toString());
                        // The feed must have the shape rss, then channel, then an item array;
                        // otherwise getJSONArray throws, the catch below is reached, and lstNews
                        // keeps its earlier entries because the clear has not yet run.
                        JSONArray item = xmlJSONObj.getJSONObject("rss").getJSONObject("channel").getJSONArray("item");
                        // Clearing only after the item array is found means a refresh replaces the
                        // list instead of appending to it.
                        lstNews.clear();
                        for(int i = 0 ; i< item.length() ;i++) {
                            JSONObject object = item.getJSONObject(i);

                            // Each item has its own try, so an item missing title, description or
                            // link is skipped while the others are still added.
                            try {
                                String title = object.getString("title");
                                Log.i("NAN", "after replace=" + title);
                                NewsModel model = new NewsModel();

                                model.setId("NA");
                                // Every item gets the same fixed image address and the placeholder
                                // id NA, since neither comes from the feed.
                                model.setImage("http://i.imgci.com/espncricinfo/espncinew.png");
                                model.setName(title);
                                model.setDescription(object.getString("description"));
                                model.setUrl(object.getString("link"));
                                model.setStatus("true");
                                lstNews.add(model);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }

                // Parsing errors are all caught above, so this line runs on every success callback
                // and the spinner never stays on after a bad feed.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onRetry(int retryNo) {

                // A retry also hides the spinner, even though the request is still in progress.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
