/*
 * Saves items from an RSS feed, using a single fixed image address for all of them. doInBackground
 * converts the XML to JSON, walks rss, channel and item, cleans addresses out of each description
 * and date, converts the date and saves the item as national news, counting rows stored.
 * onPostExecute sends that count in a refreshMainUI broadcast.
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

public class BackgroundNewsLoaderBBCHindi extends AsyncTask<String, Void, Integer> {
    Context context;

    public BackgroundNewsLoaderBBCHindi(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String xml = params[0];
        String sorce = params[1];

        final String TITLE = "title";
        final String URL = "link";
        final String DESCRIPTION = "description";
        final String PUBLISHEDAT = "pubDate";
        int saved = 0;

        DBAdapter mydb=new DBAdapter(context);
        try
        {
            Log.d("XML", xml);
            JSONObject json = null;
            try {
                // A feed that does not convert saves nothing.
                json = XML.toJSONObject(xml);
            } catch (JSONException e) {
                Log.e("JSON exception", e.getMessage());
                e.printStackTrace();
                return saved;
            }
            Log.d("JSON", json.toString());

            Log.i("DATA","value="+xml);
            // Opened before the rss, channel and item lookups, so a feed missing them still passes
            // through finally to close.
            mydb.open();

            JSONObject rrsObj=json.getJSONObject("rss");
            JSONObject chanelObj=rrsObj.getJSONObject("channel");
            JSONArray jArray = chanelObj.getJSONArray("item");


            Log.i("MA", "doInBackground: jArray="+jArray);
            // With no per-item catch, the first item that lacks title, link, description or
            // pubDate sends a JSONException to the outer catch and stops the loop; earlier saves
            // stay in saved.
            for (int i=0; i < jArray.length(); i++){

                JSONObject jsonObject = jArray.getJSONObject(i);
                String desc=URL1.removeUrl(jsonObject.getString(DESCRIPTION));
                String date=URL1.removeUrl(jsonObject.getString(PUBLISHEDAT));
                // An unparsable date is kept as given.
                date=URL1.dateToTimeSimpleDate(date);
                // Every item gets the same fixed image address and the national category.
                if(URL1.saveNewsInDB(mydb, sorce, jsonObject.getString(TITLE), "https://www.bbc.com/hindi/images/gel/rss_logo.gif", jsonObject.getString(URL), desc, date, "national", true)>0)
                    saved++;
            }

        }
        catch (JSONException e) {


            e.printStackTrace();

        } finally {
            mydb.close();
        }
        return saved;
    }


    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Intent intent=new Intent();
        intent.putExtra("refreshUI",result);
        intent.setAction("newscrow.news.refreshMainUI");
        context.sendBroadcast(intent);
    }
}
