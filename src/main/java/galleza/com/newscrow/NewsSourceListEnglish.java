/*
 * Lists English news sources read from the local database in a ListView backed by SourceAdapter.
 * onCreate wires up the views, checks the first navigation item and loads the list. onResume loads
 * it again, so after launch the query runs twice, and each return to the screen rereads the
 * database. The list object is shared with the adapter, so it is cleared and refilled in place
 * rather than replaced.
 */
package galleza.com.newscrow;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class NewsSourceListEnglish extends BaseActivity {

    SwipeRefreshLayout swipeRefreshLayout;

    ListView listView;
    ArrayList<SourceModel> lstNews = new ArrayList<>();
    SourceAdapter adapter;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_news);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);

        mNavigationView.getMenu().getItem(0).setChecked(true);


        listView = (ListView) findViewById(R.id.list_source_news);
        context = this;

        // The adapter keeps this same lstNews instance, which fetchNewsSourceOffline changes in
        // place; assigning a new list to the field would leave the adapter on the old one.
        adapter = new SourceAdapter(this, lstNews);
        listView.setAdapter(adapter);

        FloatingActionButton fabHome = (FloatingActionButton) findViewById(R.id.fab);
        // The button is hidden, so its Snackbar listener runs only if something makes it visible.
        fabHome.setVisibility(View.GONE);
        fabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Please wait while we refresh the news source in background!!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        fetchNewsSourceOffline();

    }

    public void fetchNewsSourceOffline() {
        // Cleared first so that repeated calls, such as onCreate followed by onResume, do not
        // duplicate rows.
        lstNews.clear();

        int count = 0;
        // Opened and closed within this call; the cursor is closed before the database.
        DBAdapter dbAdapter = new DBAdapter(getBaseContext());
        dbAdapter.open();

        // Only sources for the language code "en" are requested.
        Cursor cursorSource = dbAdapter.getSources("en");
        while (cursorSource.moveToNext()) {

            Log.i("NSLE", "news_id " + cursorSource.getString(cursorSource.getColumnIndex("news_id")));
            Log.i("NSLE", "total_hits " + cursorSource.getString(cursorSource.getColumnIndex("total_hits")));

            SourceModel news = new SourceModel();
            news.setId(cursorSource.getString(cursorSource.getColumnIndex("news_id")));
            news.setName(cursorSource.getString(cursorSource.getColumnIndex("name")));
            news.setDescription(cursorSource.getString(cursorSource.getColumnIndex("description")));
            news.setUrl(cursorSource.getString(cursorSource.getColumnIndex("url")));
            news.setCategory(cursorSource.getString(cursorSource.getColumnIndex("category")));
            // total_hits is read as an int here, while the log lines above read it as a string.
            news.setTotal_hits(cursorSource.getInt(cursorSource.getColumnIndex("total_hits")));
            news.setNews_rss_url(cursorSource.getString(cursorSource.getColumnIndex("news_rss_url")));
            lstNews.add(news);
            count++;
        }
        cursorSource.close();
        dbAdapter.close();
        // The adapter is notified only when at least one row was read.
        if (count > 0)
            adapter.notifyDataSetChanged();

    }

    int check_new_news_source = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        check_new_news_source = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchNewsSourceOffline();
    }
}
