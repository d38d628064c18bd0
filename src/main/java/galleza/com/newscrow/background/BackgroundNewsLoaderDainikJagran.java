/*
 * Saves RSS items whose image is the first link found in the description. doInBackground converts
 * the XML to JSON and walks rss, channel and item. For each item it builds the image address from
 * that link, strips addresses from description and date, converts the date and saves under the
 * national category, counting rows stored. onPostExecute broadcasts the count with the
 * refreshMainUI action.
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

public class BackgroundNewsLoaderDainikJagran extends AsyncTask<String, Void, Integer> {
    Context context;

    public BackgroundNewsLoaderDainikJagran(Context context) {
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
        int saved=0;
        DBAdapter mydb=new DBAdapter(context);
        try{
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

            // Opened before the rss lookups. The finally block closes it whether the loop finishes
            // or a JSONException ends it.
            mydb.open();

            JSONObject rrsObj=json.getJSONObject("rss");
            JSONObject chanelObj=rrsObj.getJSONObject("channel");
            JSONArray jArrayItem = chanelObj.getJSONArray("item");
            // Each entry is fetched inside the try, so even an entry that is not an object skips
            // only itself.
            for(int i=0;i<jArrayItem.length();i++)
            {
                // Per-item catch: a description with no link, or a missing field, skips only
                // that item.
                try {
                    JSONObject jsonObject = jArrayItem.getJSONObject(i);
                    // extractLinks runs on the raw description before removeUrl, so the links are
                    // still there to pick from.
                    String[] listLinks=URL1.extractLinks(jsonObject.getString(DESCRIPTION));
                    String img="http://"+listLinks[0];
                    String desc=URL1.removeUrl(jsonObject.getString(DESCRIPTION));
                    String date=URL1.removeUrl(jsonObject.getString(PUBLISHEDAT));
                    // An unparsable date is kept as given.
                    date=URL1.dateToTimeSimpleDate(date);
                    // The description is stored without its links; saveNewsInDB strips its tags.
                    if(URL1.saveNewsInDB(mydb, sorce, jsonObject.getString(TITLE), img, jsonObject.getString(URL), desc, date, "national", true)>0)
                        saved++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        } finally {
            mydb.close();
        }
        return  saved;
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
