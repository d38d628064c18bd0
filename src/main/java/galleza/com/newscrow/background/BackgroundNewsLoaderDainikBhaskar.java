/*
 * Saves RSS items whose image address is taken from inside the description text. doInBackground
 * converts the XML to JSON and walks rss, channel and item. For each item it takes the second link
 * in the description as the image, strips addresses, tags and a fixed trailing sentence from the
 * description, converts the date and saves under the international category. onPostExecute
 * broadcasts the saved count with the refreshMainUI action.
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

public class BackgroundNewsLoaderDainikBhaskar extends AsyncTask<String, Void, Integer> {
    Context context;

    public BackgroundNewsLoaderDainikBhaskar(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int saved=0;
        DBAdapter mydb=new DBAdapter(context);
        try {
            String xml = params[0];
            String sorce = params[1];
            final String TITLE = "title";
            final String URL = "link";
            final String DESCRIPTION = "description";
            final String PUBLISHEDAT = "pubDate";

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
            Log.i("DATA", "value=" + xml);
            mydb.open();
            JSONObject rrsObj = json.getJSONObject("rss");
            JSONObject chanelObj = rrsObj.getJSONObject("channel");
            JSONArray jArray = chanelObj.getJSONArray("item");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                try {
                    String[] listLinks = URL1.extractLinks(jsonObject.getString(DESCRIPTION));
                    // Index 1 is the second link found: with links a and b, b becomes the image. A
                    // description with fewer than two links throws ArrayIndexOutOfBoundsException,
                    // and the catch below skips that item.
                    String img=listLinks[1];
                    // Addresses go first, then tags, then the fixed sentence, so the sentence is
                    // matched against plain text. After this, saveNewsInDB's own tag strip finds
                    // nothing left to remove.
                    String desc = URL1.removeUrl(jsonObject.getString(DESCRIPTION));
                    desc=desc.replaceAll("\\<.*?>", "");
                    desc = desc.replace("Download Dainik Bhaskar App to read Latest Hindi News Today","");
                    String date = URL1.removeUrl(jsonObject.getString(PUBLISHEDAT));
                    date = URL1.dateToTimeSimpleDate(date);

                    // Only a positive save result increments saved, and that count is what
                    // onPostExecute broadcasts.
                    if(URL1.saveNewsInDB(mydb, sorce, jsonObject.getString(TITLE), img, jsonObject.getString(URL), desc, date, "international", true)>0)
                        saved++;
                }catch (Exception e){
                    // Any failure in one item skips only that item; an unparsable date is kept
                    // as given.
                    e.printStackTrace();
                }
            }

        }
        catch (JSONException e) {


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
