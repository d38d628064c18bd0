/*
 * Binds news sources to rows that show only a name and an image, and recycles rows through
 * ViewHolder tags. The image is the only tappable part. A tap opens NewsActivity from the
 * news_hindi package with the source's id, image URL, total hits, RSS URL and category as extras.
 * getItem and getItemId both return the position.
 */
package galleza.com.newscrow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import galleza.com.newscrow.news_hindi.NewsActivity;

import java.util.ArrayList;

public class NewsAdapterHindi extends BaseAdapter {
    private Activity activity;
    private ArrayList<NewsModel> data;

    private LayoutInflater inflater = null;

    Context ctx;

    public NewsAdapterHindi(Activity a, ArrayList<NewsModel> d) {
        activity = a;
        data = d;
        ctx = activity.getApplicationContext();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView txtID;
        public ImageView imgDisplay;
    }


    @SuppressLint("InflateParams")
    public View getView(final int position, View vi, ViewGroup parent) {
        final ViewHolder holder;

        // A row is inflated only when none is offered for recycling; a recycled row gets its
        // holder back from its tag.
        if (vi == null) {
            vi = inflater.inflate(R.layout.custum_list_hindi_source, null);
            holder = new ViewHolder();

            holder.txtID = (TextView) vi.findViewById(R.id.txtNews);
            holder.imgDisplay = (ImageView) vi.findViewById(R.id.imgDisplay);


            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }


        holder.txtID.setText(data.get(position).getName());

        ImageView imgDisplay = holder.imgDisplay;
        String url = data.get(position).getImage();
        // Loaded asynchronously; on a recycled row this request replaces the earlier one for the
        // same ImageView.
        Picasso.with(ctx)
                .load(url)
                .into(imgDisplay);

        // The listener is set again on every bind, so a recycled row opens the source it now
        // shows.
        imgDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("FOOD", "url==" + data.get(position).getImage());
                Intent i = new Intent(ctx, NewsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("url", data.get(position).getImage());
                // The source's id is sent under the key "source", not "id".
                i.putExtra("source", data.get(position).getId());
                i.putExtra("total_hits", data.get(position).getTotal_hits());
                i.putExtra("news_rss_url", data.get(position).getNews_rss_url());
                i.putExtra("category", data.get(position).getCategory());
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
            }
        });

        return vi;
    }

}
