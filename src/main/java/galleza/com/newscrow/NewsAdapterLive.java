/*
 * Shows news items like NewsAdapter but inserts a Google Mobile Ads banner row ahead of each run
 * of four items. getView picks the kind of row from the row number alone. A banner row builds and
 * loads an AdView, or returns a recycled one. An item row maps the row number back to a list index
 * and inflates a fresh layout every time. Item rows keep NewsAdapter's title, description, speak
 * and mute behaviour, with text sizes read from preferences once at construction.
 */
package galleza.com.newscrow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * Like NewsAdapter, but every position divisible by 5 shows a banner ad. getCount adds one row for
 * the banner before each group of four items, so every item is displayed.
 */
public class NewsAdapterLive extends BaseAdapter {
    private Activity activity;
    private ArrayList<NewsModel> data;

    private LayoutInflater inflater = null;

    Context ctx;

    /**
     * Shared by all rows; it holds the Intent from the latest speak tap so that any mute tap can
     * stop the service.
     */
    Intent speakingService = null;
    /**
     * Replaced by a new request each time a banner row is built.
     */
    AdRequest adRequest;
    int font_size = 0;
    int font_size_title = 0;
    SharedPreferences preferences;


    public NewsAdapterLive(Activity a, ArrayList<NewsModel> d) {
        activity = a;
        data = d;
        ctx = activity.getApplicationContext();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        preferences = PreferenceManager
                .getDefaultSharedPreferences(a.getBaseContext());
        // Read once; 18 and 20 apply when the keys are missing.
        font_size = preferences.getInt("seek_bar_font", 18);
        font_size_title = preferences.getInt("seek_bar_font_title", 20);
    }

    public int getCount() {
        // Integer division adds one banner per started group of four items. For 9 items, (9 + 3) /
        // 4 = 3, giving 12 rows with banners at 0, 5 and 10. An empty list gives 0 rows, so a
        // banner never shows alone.
        return data.size() + (data.size() + 3) / 4;
    }

    public Object getItem(int position) {
        // Returns the row number, which counts banner rows, not an index into data.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView txtID;
        public TextView txtDesc;
        public LinearLayout content_main;
        public ImageView btnSpeakOff;
        public ImageView btnSpeakOn;
    }

    @SuppressLint("InflateParams")
    public View getView(final int row, View vi, ViewGroup parent) {
        final ViewHolder holder;
        View view = vi;

        // Every fifth row shows a banner ad instead of a news item
        if (row % 5 == 0) {
            // The adapter reports only one view type, so the list may offer an item row here. Only
            // an AdView is reused, and it keeps its loaded ad without a new request.
            if (view instanceof AdView) {
                return view;
            } else {
                AdView adView = new AdView(ctx);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                // Runs for every newly built banner, before that banner's request is made.
                MobileAds.initialize(ctx, URL1.ADMOB_APPID);
                adRequest = new AdRequest.Builder()
                        .build();
                // Get Logical density
                final float scale = activity.getResources().getDisplayMetrics().density;
                // AdSize.BANNER height is in dp, and multiplying by density gives pixels: 50 dp at
                // density 2.0 gives 100 px. AbsListView.LayoutParams is used because the row's
                // parent is the list.
                int pixels = Math.round(AdSize.BANNER.getHeight() * scale);
                adView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pixels));

                adView.loadAd(adRequest);

                // Returned at once, so a banner row never reaches the item code below.
                return adView;
            }

        }

        // Rows before this one hold row / 5 + 1 banners.
        final int position = row - row / 5 - 1;
        // The offered view is ignored and a new row is inflated every time, because a recycled
        // view could be an AdView. The speak and mute icons therefore start from the layout's own
        // visibility. Example: row 7 maps to 7 - 1 - 1 = 5, the sixth item.
        view = inflater.inflate(R.layout.custum_list_news_live, null);
        holder = new ViewHolder();

        holder.txtID = (TextView) view.findViewById(R.id.txtNews);
        holder.txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        holder.btnSpeakOn = (ImageView) view.findViewById(R.id.btnSpeak);
        holder.btnSpeakOff = (ImageView) view.findViewById(R.id.btnMute);

        view.setTag(holder);

        holder.txtID.setText(data.get(position).getName());
        holder.txtDesc.setText(data.get(position).getDescription());
        holder.txtDesc.setClickable(false);
        holder.txtDesc.setMovementMethod(new ScrollingMovementMethod());

        holder.txtID.setTextSize(font_size_title);
        holder.txtDesc.setTextSize(font_size);

        // Status "1" gives a bold title and anything else an italic one. A tap below sets "0" on
        // the model, so the change shows when this row is next built.
        if (data.get(position).getStatus().equals("1")) {
            changeTextColorBold(holder.txtID, data.get(position).getName());
            Log.i("DB", "status=1");
        } else {
            Log.i("DB", "status=" + data.get(position).getStatus());
            changeTextColorNormal(holder.txtID, data.get(position).getName());
        }

        // The listeners capture the item index, not the row number, so banner rows never shift
        // which item a tap opens.
        holder.txtID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ctx, ScrollingActivity.class);
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("title", data.get(position).getName());
                intent.putExtra("desc", data.get(position).getDescription());
                intent.putExtra("url", data.get(position).getUrl());
                intent.putExtra("news_url_rss", data.get(position).getNews_rss_url());
                Log.i("News Adapter","news url="+data.get(position).getNews_rss_url());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                data.get(position).setStatus("0");
                activity.overridePendingTransition(R.anim.enter_from_left,
                        R.anim.exit_out_left);
            }
        });

        holder.txtDesc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ctx, ScrollingActivity.class);
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("title", data.get(position).getName());
                intent.putExtra("desc", data.get(position).getDescription());
                intent.putExtra("url", data.get(position).getUrl());
                intent.putExtra("news_url_rss", data.get(position).getNews_rss_url());
                Log.i("News Adapter","news url="+data.get(position).getNews_rss_url());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                data.get(position).setStatus("0");
                activity.overridePendingTransition(R.anim.enter_from_left,
                        R.anim.exit_out_left);
            }
        });
        // Starts SpeakingService with this item's description and swaps to the mute icon on this
        // row only.
        holder.btnSpeakOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                speakingService = new Intent(ctx, SpeakingService.class);
                speakingService.putExtra("status", true);
                speakingService.putExtra("speak", data.get(position)
                        .getDescription());
                ctx.startService(speakingService);

                holder.btnSpeakOff.setVisibility(View.VISIBLE);
                holder.btnSpeakOn.setVisibility(View.GONE);
            }
        });

        holder.btnSpeakOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // stopService matches on the component, so a mute tap on any row stops the service
                // whichever row started it; before the first speak tap, only the icons swap.
                if (speakingService != null) {
                    ctx.stopService(speakingService);
                }
                holder.btnSpeakOn.setVisibility(View.VISIBLE);
                holder.btnSpeakOff.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Styles the whole title bold (italic in changeTextColorNormal) without changing colour;
     * SPAN_EXCLUSIVE_INCLUSIVE also covers text appended later.
     */
    public void changeTextColorBold(TextView t, String str) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(str);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        t.setText(spanText);
    }

    public void changeTextColorNormal(TextView t, String str) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(str);
        spanText.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        t.setText(spanText);
    }
}
