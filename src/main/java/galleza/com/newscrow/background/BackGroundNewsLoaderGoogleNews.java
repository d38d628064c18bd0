/*
 * Stores articles from a JSON response; it is the only loader here that does not read RSS.
 * doInBackground parses params[0] as a JSON object, walks its articles array and saves each
 * entry's title, image link, url, description and converted publishedAt date under category NA,
 * counting rows stored. onPostExecute broadcasts that count with the refreshMainUI action.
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

public class BackGroundNewsLoaderGoogleNews extends AsyncTask<String, Void, Integer> {
    Context context;

    public BackGroundNewsLoaderGoogleNews(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params[0] is JSON text even though the log tags below say XML; params[1] names the
        // source.
        String value = params[0];
        String sorce = params[1];
        Log.i("XML", "doInBackground: " + sorce);
        final String ARTICLES = "articles";

        final String TITLE = "title";
        final String DESCRIPTION = "description";
        final String URL = "url";
        final String URLTOIMAGE = "urlToImage";
        final String PUBLISHEDAT = "publishedAt";
        int saved = 0;

        Log.d("XML", value);

        DBAdapter mydb=new DBAdapter(context);
        try
        {
            Log.d("XML", value);
            JSONObject json = null;
            try {
                // The XML conversion only feeds the log line below. If it throws, json stays null
                // and that line logs "null".
                json = XML.toJSONObject(value);
            } catch (JSONException e) {
                Log.e("JSON exception", e.getMessage());
                e.printStackTrace();
            }
            Log.d("JSON", String.valueOf(json));

            Log.i("DATA","value="+value);
            // Invalid JSON or a missing articles array throws JSONException, which the outer catch
            // takes, so nothing is saved and 0 is broadcast.
            JSONObject jObject = new JSONObject(value);
            JSONArray jArray = jObject.getJSONArray(ARTICLES);
            mydb.open();
            for (int i=0; i < jArray.length(); i++){
                JSONObject jsonObject = jArray.getJSONObject(i);

                // Per-article catch: a missing field such as publishedAt or urlToImage skips only
                // that article.
                try {
                    String date=jsonObject.getString(PUBLISHEDAT);
                    // A value in yyyy-MM-dd'T'HH:mm:ss'Z' form, with or without milliseconds, is
                    // read as UTC by one of the first two patterns.
                    date=URL1.dateToTimeSimpleDate(date);
                    Log.i("MA","rdate english"+date);
                    // The source name from params[1] is stored with every article, and only a
                    // positive save result increments saved.
                    if(URL1.saveNewsInDB(mydb, sorce, jsonObject.getString(TITLE), jsonObject.getString(URLTOIMAGE), jsonObject.getString(URL), jsonObject.getString(DESCRIPTION), date, "NA", true)>0)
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
        // This uses the same action and extra key as the RSS loaders, so one receiver can handle
        // all of them.
        intent.putExtra("refreshUI",result);
        intent.setAction("newscrow.news.refreshMainUI");
        context.sendBroadcast(intent);
    }
}
