/*
 * Runs off the UI thread to turn an RSS document into saved sports articles. doInBackground
 * converts the XML to JSON, walks rss, channel and item, reads each item's date, title, cover
 * image, link and description, and saves it through URL1 while counting rows stored. onPostExecute
 * then sends a refreshMainUI broadcast carrying that count. Arguments must come in the order XML
 * text, then source name.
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

public class BackGroundNewsLoaderCricBuzz extends AsyncTask<String, Void, Integer> {
    Context context;

    public BackGroundNewsLoaderCricBuzz(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params must hold at least two strings; with fewer, ArrayIndexOutOfBoundsException is
        // thrown before any work starts.
        String xml = params[0];
        String sorce = params[1];
        Log.i("XML", "doInBackground: " + sorce);
        int saved = 0;

        Log.d("XML", xml);

        DBAdapter mydb=new DBAdapter(context);
        try
        {
            Log.d("XML", xml);
            JSONObject json = null;
            try {
                json = XML.toJSONObject(xml);
            } catch (JSONException e) {
                Log.e("JSON exception", e.getMessage());
                e.printStackTrace();
                // Returns 0 before the adapter is opened; the finally block below still runs
                // close.
                return saved;
            }
            Log.d("JSON", json.toString());
            JSONObject rrsObj=json.getJSONObject("rss");
            JSONObject chanelObj=rrsObj.getJSONObject("channel");
            JSONArray jArrayItem = chanelObj.getJSONArray("item");

            // Opened only once the item array has been found, and closed in finally on every path
            // out of the try.
            mydb.open();
            for (int i=0; i < jArrayItem.length(); i++){
                JSONObject obj = jArrayItem.getJSONObject(i);

                // Per-item catch: an item lacking pubDate, coverImages or any other field is
                // skipped, and the loop goes on.
                try {
                    String date=obj.getString("pubDate");
                    date=URL1.dateToTimeSimpleDate(date);
                    Log.i("MA","rdate cric buzz"+date);
                    // Only a result above zero is counted, so saved can be lower than the number
                    // of items.
                    if(URL1.saveNewsInDB(mydb, sorce, obj.getString("title"), obj.getString("coverImages"), obj.getString("link"), obj.getString("description"), date, "sports", true)>0)
                        saved++;
                }catch (Exception e){
                    e.printStackTrace();
                }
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
        // The extra is the saved count, or 0 when the XML did not convert.
        intent.putExtra("refreshUI",result);
        intent.setAction("newscrow.news.refreshMainUI");
        context.sendBroadcast(intent);
    }
}
