/*
 * Converts an RSS feed to JSON off the UI thread and saves every item under the given source id,
 * then broadcasts how many were saved. No duplicate check is made: each item goes straight to
 * URL1.saveNewsInDB with one fixed image for all rows, the item's link as its URL and category
 * "national". The count of positive ids travels in the "refreshUI" extra of the
 * "newscrow.news.refreshMainUI" broadcast.
 */
package galleza.com.newscrow.background;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import galleza.com.newscrow.DBAdapter;
import galleza.com.newscrow.URL1;

import org.json1.JSONArray;
import org.json1.JSONException;
import org.json1.JSONObject;
import org.json1.XML;

public class BackgroundNewsLoaderZeeNews extends AsyncTask<String, Void, Integer> {
    Context context;

    public BackgroundNewsLoaderZeeNews(Context context) {
        this.context=context;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String xml = strings[0];
        String sourceId = strings[1];
        Log.d("XML", xml);
        // Every saved item gets this same image, whatever the feed holds.
        String newsImage = "http://ste.india.com/images/zee-news-2017.png";
        int added_news = 0;
        DBAdapter adapter = new DBAdapter(context);
        try {
            Log.d("XML", xml);
            JSONObject jsonObject = null;
            try {
                jsonObject = XML.toJSONObject(xml);

            } catch (JSONException e) {
                // Log exception; a feed that does not convert saves nothing
                Log.e("JSON exception", e.getMessage());
                e.printStackTrace();
                return added_news;
            }
            Log.d("JSON", jsonObject.toString());

            Log.i("DATA", "value=" + xml);
            adapter.open();
            // A missing key here or in any item jumps to the outer catch, which returns the count
            // saved so far.
            JSONArray jsonArray = jsonObject.getJSONObject("rss").getJSONObject("channel").getJSONArray("item");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                // Only removeUrl is applied; HTML tags in the description are kept.
                String describtion = j.getString("description");
                describtion = URL1.removeUrl(describtion);
                String date = j.getString("pubDate");
                date = URL1.removeUrl(date);
                date = URL1.dateToTimeSimpleDate(date);
                // Nothing checks the item first, so a feed fetched twice passes every item to
                // saveNewsInDB again; only ids above zero are counted.
                long id = URL1.saveNewsInDB(adapter, sourceId
                        , j.getString("title")
                        , newsImage
                        , j.getString("link")
                        , describtion
                        , date,
                        "national", true);
                if (id > 0) {
                    added_news++;
                }
            }
            return added_news;
        } catch (JSONException e) {
            e.printStackTrace();
            return added_news;
        } finally {
            adapter.close();
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        Intent intent=new Intent();
        intent.putExtra("refreshUI",integer);
        intent.setAction("newscrow.news.refreshMainUI");
        // Runs on the UI thread after doInBackground; the count, 0 included, reaches any receiver
        // registered for this action.
        context.sendBroadcast(intent);

    }
}
