/*
 * Turns an RSS feed string into news rows for one source, off the UI thread, and reports how many
 * were stored. doInBackground converts the XML to JSON and walks rss.channel.item. For each new
 * item it cleans the date and description, picks a logo link and saves the row through URL1 under
 * category "national". onPostExecute sends the count as the "refreshUI" extra of a
 * "newscrow.news.refreshMainUI" broadcast, which the news screen listens for.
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

public class BackgroundNewsLoaderNews18 extends AsyncTask<String, Void, Integer> {
    Context context;

    public BackgroundNewsLoaderNews18(Context context) {
        this.context=context;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Callers must pass the XML first and the source id second; fewer than two arguments
        // throws here.
        String xml = strings[0];
        String sourceId = strings[1];

        Log.d("XML", xml);
        JSONObject jsonObject = null;
        int added_news = 0;
        DBAdapter adapter = new DBAdapter(context);
        try {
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
            // A missing rss, channel or item key, or a missing field in any item, ends in the
            // outer catch, which returns the count so far; rows already written stay.
            JSONArray jsonArray = jsonObject.getJSONObject("rss").getJSONObject("channel").getJSONArray("item");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                String date = j.getString("pubDate");
                date = URL1.removeUrl(date);
                date = URL1.dateToTimeSimpleDate(date);
                // An item is cleaned and saved only when checkNews returns true for this source,
                // title and converted date.
                if (adapter.checkNews(sourceId, j.getString("title"), date)) {
                    String describtion = j.getString("description");
                    describtion = URL1.removeUrl(describtion);
                    // Non-greedy tag strip: "<p>Hi <b>there</b></p>" becomes "Hi there".
                    describtion = describtion.replaceAll("\\<.*?>", "");
                    // Reads the raw description, not the cleaned text, so stripping tags above
                    // cannot remove the links searched here.
                    String[] arr = URL1.extractLinks(j.getString("description"));
                    // first link in the description, or none
                    String logoUrl = null;
                    try {
                        // An empty or null link array throws here and is swallowed, leaving
                        // logoUrl null.
                        logoUrl = arr[0];
                    } catch (Exception e) {
                    }
                    long id = URL1.saveNewsInDB(adapter, sourceId
                            , j.getString("title")
                            , logoUrl
                            , j.getString("guid")
                            , describtion
                            , date,
                            "national", true);
                    if (id > 0) {
                        added_news = added_news + 1;
                    }
                } else {
                    // news already present so skip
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
        context.sendBroadcast(intent);
    }
}
