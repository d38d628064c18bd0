/*
 * Adapts a list of SourceModel objects to expandable rows, each with a name, a More/Less toggle, a
 * description and a URL. The description and URL start hidden, and the toggle shows or hides them
 * together. Tapping the name opens the article list for that source, and tapping the URL opens the
 * site in ScrollingActivity.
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
import android.widget.TextView;

import galleza.com.newscrow.news_hindi.NewsActivity;
import galleza.com.newscrow.news_hindi.NewsActivityLive;

import java.util.ArrayList;

public class SourceAdapter extends BaseAdapter {
    /**
     * Application context used to build the launch intents, while the activity performs the
     * launches and transitions.
     */
    Context ctx;
    private Activity activity;
    private ArrayList<SourceModel> data;
    private LayoutInflater inflater = null;

    public SourceAdapter(Activity a, ArrayList<SourceModel> d) {
        activity = a;
        data = d;
        ctx = activity.getApplicationContext();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the SourceModel; callers must index data to get
        // the model.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.custum_list_source, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) vi.findViewById(R.id.txtName);
            holder.txtDesc = (TextView) vi.findViewById(R.id.txtDesc);
            holder.txtCategory = (TextView) vi.findViewById(R.id.txtCategory);
            holder.txtURL = (TextView) vi.findViewById(R.id.txtUrl);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();
        holder.txtName.setText(data.get(position).getName());
        holder.txtDesc.setText(data.get(position).getDescription());
        holder.txtURL.setText(data.get(position).getUrl());
        holder.txtCategory.setText(data.get(position).getCategory());
        holder.txtDesc.setVisibility(View.GONE);
        holder.txtURL.setVisibility(View.GONE);
        // This overwrites the category text set just above, so the category label always shows the
        // toggle text instead.
        holder.txtCategory.setText("More");

        holder.txtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// The button's own text is the only state of the toggle: "More" means the row is collapsed, and
// anything else is treated as expanded.
if (holder.txtCategory.getText().equals("More")){
    holder.txtCategory.setText("Less");
    holder.txtURL.setVisibility(View.VISIBLE);
    holder.txtDesc.setVisibility(View.VISIBLE);
}else {
    holder.txtCategory.setText("More");
    holder.txtURL.setVisibility(View.GONE);
    holder.txtDesc.setVisibility(View.GONE);
}


            }
        });
        holder.txtDesc.setClickable(true);
        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The match is case-insensitive. This one source id opens NewsActivityLive, and
                // every other id opens NewsActivity with the same three extras: source, total_hits
                // and news_rss_url.
                if (data.get(position).getId().equalsIgnoreCase("espnCricinfoLiveScores")) {
                    Intent intent = new Intent(ctx, NewsActivityLive.class);
                    intent.putExtra("source", data.get(position).getId());
                    intent.putExtra("total_hits", data.get(position).getTotal_hits());
                    intent.putExtra("news_rss_url", data.get(position).getNews_rss_url());
                    Log.i("newsrss", data.get(position).getNews_rss_url());
                    // The new-task flag is set on every launch from this adapter, including the
                    // URL link below.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
                } else {
                    Intent intent = new Intent(ctx, NewsActivity.class);
                    intent.putExtra("source", data.get(position).getId());
                    intent.putExtra("total_hits", data.get(position).getTotal_hits());
                    intent.putExtra("news_rss_url", data.get(position).getNews_rss_url());
                    Log.i("newsrss", data.get(position).getNews_rss_url());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
                }
            }
        });
        holder.txtURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("FOT", "player=url clicked");
                // Only the url and title extras are sent; ScrollingActivity's "id" extra is left
                // unset.
                Intent intent = new Intent(ctx, ScrollingActivity.class);
                intent.putExtra("url", data.get(position).getUrl());
                intent.putExtra("title", data.get(position).getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
            }
        });
        return vi;
    }


    /**
     * Caches the four text views of a row so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        public TextView txtName, txtDesc, txtCategory, txtURL;

    }
}
