/*
 * Binds a list of NewsModel items to list rows that show a title, a scrollable description, an
 * image and a speak/mute pair of icons. getView recycles rows through ViewHolder tags and rebinds
 * every text, icon, image and listener on each call, so a recycled row carries nothing over from
 * the item it showed before. A tap on the title or description opens ScrollingActivity with the
 * item's fields and sets the item's status to "0". A tap on the image opens ImageZoomer. Title and
 * description sizes come from shared preferences, read once in the constructor.
 */
package galleza.com.newscrow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<NewsModel> data;

    private LayoutInflater inflater = null;

    /**
     * Application context taken in the constructor; the Intents, the SpeakingService calls and
     * Picasso use it rather than the Activity.
     */
    Context ctx;

    /**
     * Text sizes in sp for the description and the title; they stay 0 only until the constructor
     * reads them.
     */
    int font_size = 0;
    int font_size_title = 0;

    SharedPreferences preferences;

    public NewsAdapter(Activity a, ArrayList<NewsModel> d) {
        activity = a;
        data = d;
        ctx = activity.getApplicationContext();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(a.getBaseContext());
        // Read once here, with 18 and 20 as defaults when the keys are missing; a later change to
        // these preferences shows only in a newly built adapter.
        font_size = preferences.getInt("seek_bar_font", 18);
        font_size_title = preferences.getInt("seek_bar_font_title", 20);

    }

    public int getCount() {
        // One row per item. The list is held by reference, so a caller that changes it must call
        // notifyDataSetChanged.
        return data.size();
    }

    /**
     * Returns the position itself as an Integer, not the NewsModel; a caller that wants the item
     * must index the list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps a row's child views in that row's tag, so findViewById runs only when the row is first
     * inflated.
     */
    public static class ViewHolder {
        public TextView txtID;
        public TextView txtDesc;
        public ImageView imgDisplay;


        public ImageView btnSpeakOff;
        public ImageView btnSpeakOn;
    }

    /**
     * Holds the Intent from the latest speak tap on any row and is shared by all rows; it is null
     * until the first tap.
     */
    Intent speakingService = null;

    @SuppressLint("InflateParams")
    public View getView(final int position, View vi, ViewGroup parent) {
        final ViewHolder holder;

        // A null view means the list has no row to recycle, so one is inflated and its holder is
        // stored as the tag; otherwise the holder from the earlier inflation is reused.
        if (vi == null) {
            vi = inflater.inflate(R.layout.custum_list_news, null);
            holder = new ViewHolder();

            holder.txtID = (TextView) vi.findViewById(R.id.txtNews);
            holder.imgDisplay = (ImageView) vi.findViewById(R.id.imgDisplay);
            holder.txtDesc = (TextView) vi.findViewById(R.id.txtDesc);
            holder.btnSpeakOn = (ImageView) vi.findViewById(R.id.btnSpeak);
            holder.btnSpeakOff = (ImageView) vi.findViewById(R.id.btnMute);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }


        holder.txtID.setText(data.get(position).getName());
        holder.txtDesc.setText(data.get(position).getDescription());
        holder.txtDesc.setClickable(false);
        // Lets the description scroll inside its own bounds when it is longer than the view.
        holder.txtDesc.setMovementMethod(new ScrollingMovementMethod());

        // setTextSize with a plain number uses sp, so a stored 18 gives 18sp text.
        holder.txtID.setTextSize(font_size_title);
        holder.txtDesc.setTextSize(font_size);


        // Status "1" gives a bold title and any other value gives an italic one. getStatus must
        // not return null, or equals throws.
        if (data.get(position).getStatus().equals("1")) {
            changeTextColorBold(holder.txtID, data.get(position).getName());
            Log.i("DB", "status=1");
        } else {
            Log.i("DB", "status=" + data.get(position).getStatus());
            changeTextColorNormal(holder.txtID, data.get(position).getName());
        }

        // position is captured as final, so each listener opens the item this row was last bound
        // to; every getView replaces the listener set before.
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
                // This changes only the model; the title turns italic the next time getView binds
                // this position.
                data.get(position).setStatus("0");
                activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
            }
        });

        // Same navigation as a title tap, so either text area opens the item.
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
                activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
            }
        });

        // The speak/mute toggle is kept only on the row's views, not on the item, so a recycled
        // row starts again with the speak icon.
        holder.btnSpeakOn.setVisibility(View.VISIBLE);
        holder.btnSpeakOff.setVisibility(View.GONE);
        // Starts SpeakingService with the description under "speak" and swaps to the mute icon on
        // this row only.
        holder.btnSpeakOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                speakingService = new Intent(ctx, SpeakingService.class);
                speakingService.putExtra("status", true);
                speakingService.putExtra("speak", data.get(position).getDescription());
                ctx.startService(speakingService);

                holder.btnSpeakOff.setVisibility(View.VISIBLE);
                holder.btnSpeakOn.setVisibility(View.GONE);
            }
        });


        holder.btnSpeakOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // stopService matches on the Intent's component, so a mute tap on any row stops
                // SpeakingService whichever row started it; with no speak tap since the adapter
                // was built, only the icons swap.
                if (speakingService != null) {
                    ctx.stopService(speakingService);
                }
                holder.btnSpeakOn.setVisibility(View.VISIBLE);
                holder.btnSpeakOff.setVisibility(View.GONE);
            }
        });


        ImageView imgDisplay = holder.imgDisplay;
        String url = data.get(position).getImage();
        // Picasso loads the URL asynchronously; calling into on a recycled ImageView replaces any
        // earlier request for that view.
        Picasso.with(ctx)
                .load(url)
                .into(imgDisplay);

        imgDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown while starting ImageZoomer is caught and shown as a short
                // toast instead.
                try {
                    Log.i("FOOD", "url==" + data.get(position).getImage());
                    Intent i = new Intent(ctx, ImageZoomer.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("url", data.get(position).getImage());
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
                } catch (Exception e) {
                    Toast.makeText(activity, "Please try again later", Toast.LENGTH_SHORT).show();

                }
            }
        });

        return vi;
    }

    /**
     * Replaces the text with str, styled bold over its whole length; the span sets style only, not
     * colour. SPAN_EXCLUSIVE_INCLUSIVE also extends the style to text appended later at the end.
     */
    public void changeTextColorBold(TextView t, String str) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(str);
        spanText.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                str.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        t.setText(spanText);
    }

    /**
     * Same as changeTextColorBold but italic; it is used for any status other than "1".
     */
    public void changeTextColorNormal(TextView t, String str) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(str);
        spanText.setSpan(
                new StyleSpan(Typeface.ITALIC),
                0,
                str.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        t.setText(spanText);
    }


}
