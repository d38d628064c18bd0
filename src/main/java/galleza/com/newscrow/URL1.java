/*
 * Shared static helpers used by the feed loaders: a save step that strips markup from title and
 * description before handing the row to DBAdapter, a date reader that turns feed timestamps into
 * epoch-millisecond strings, URL removal and extraction for description text, and current-time
 * formatting with an hour difference. A loader usually cleans a description with removeUrl,
 * converts the date with dateToTimeSimpleDate and then calls saveNewsInDB. The methods keep no
 * state of their own; the only shared state is the public static strings, none of which is final.
 */
package galleza.com.newscrow;

import android.util.Log;
import android.util.Patterns;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URL1 {
    /**
     * key begins with & and url ends in source=, so each is a fragment of a query string rather
     * than a whole address.
     */
    public static String key="&apiKey=YOUR_NEWSAPI_KEY";
    public static String url_source="https://newsapi.org/v1/sources?language=en";
    public static String url="https://newsapi.org/v1/articles?source=";
    public static String ADMOB_APPID = "YOUR_ADMOB_APP_ID";
    public static String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
    /**
     * Returns whatever saveNews returns; the loaders count an article as saved only when that
     * value is above zero. title and description must not be null, since replaceAll on null throws
     * NullPointerException.
     */
    public static long saveNewsInDB(DBAdapter mydb, String sorce, String title, String urlToImage, String url, String description, String date, String category, boolean read){
        // The reluctant .*? ends each match at the first >, so "<b>Hi</b> there" becomes "Hi
        // there". The dot does not cross line breaks, so a tag split over lines stays, as does a <
        // with no later >. urlToImage and url pass through untouched.
        title=title.replaceAll("\\<.*?>", "");
        description=description.replaceAll("\\<.*?>", "");
        return mydb.saveNews(sorce, title, urlToImage, url, description, date, category, read);
    }

    // Tries a series of known feed date formats and returns the epoch milliseconds as a string.
    public static String dateToTimeSimpleDate(String dateIn){
        Date past=null;
        try {
            // Each failed try falls into the next nested catch, and the first pattern that parses
            // wins. This one quotes Z as a literal, so the zone is set to UTC by hand. A value
            // with .SSS after the seconds fails here when the literal Z meets the dot, and the
            // next pattern reads it.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            past = formatter.parse(dateIn);
            Log.i("Date","past="+past.toString());
        } catch (Exception e) {
                Log.i("DATE ENGLISH",e.getLocalizedMessage());
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                past = formatter.parse(dateIn);
                Log.i("Date","past="+past.toString());
            } catch (Exception e7) {
                Log.i("DATE7",e7.getLocalizedMessage());

                try {
                    // Patterns with z read the zone from the text. Month and day names must match
                    // the formatter's locale, so the patterns with names read in Locale.US.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm:ss z", Locale.US);
                    past = formatter.parse(dateIn);
                } catch (Exception e2) {
                    Log.i("DATE2",e2.getLocalizedMessage());
                    try {
                        // Text that starts with a weekday name and a comma fails the previous
                        // pattern and can be read here.
                        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                        past = formatter.parse(dateIn);
                        Log.i("Date","past="+past.toString());
                    } catch (Exception e3) {
                        Log.i("DATE3",e3.getLocalizedMessage());
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss zzz", Locale.US);
                            past = formatter.parse(dateIn);
                            Log.i("Date","past="+past.toString());
                        } catch (Exception e4) {
                            Log.i("DATE4",e4.getLocalizedMessage());
                            try {
                                SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMMM dd,yyyy hh:mm a", Locale.US);
                                past = formatter.parse(dateIn);
                                Log.i("Date","past="+past.toString());
                            } catch (Exception e5) {
                                Log.i("DATE5",e5.getLocalizedMessage());
                                try {
                                    SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss", Locale.US);
                                    past = formatter.parse(dateIn);
                                    Log.i("Date","past="+past.toString());
                                } catch (Exception e6) {
                                    Log.i("DATE6",e6.getLocalizedMessage());
                                }
                            }

                        }
                    }
                }

            }
        }
        if(dateIn.equals("null")){

        }
        // If every pattern failed, the text comes back as given. Otherwise it returns epoch
        // milliseconds as a decimal string.
        String ret=past==null?dateIn:""+past.getTime();

        Log.i("RDATE", "dateToTimeSimpleDate: "+ret);
        return ret;

    }

    public static String removeUrl(String commentstr)
    {
        // The scheme must be followed by a colon and one or more // or backslashes, and the match
        // runs on while characters stay in the class. Inside the class, +-= is a range from + to
        // =, which also takes commas, digits, colon, semicolon and <, so a match can run into a
        // following tag and stop only at a character such as a space or >.
        String urlPattern = "((https?|ftp|gopher|telnet|file|Unsure|http):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern p = Pattern.compile(urlPattern,Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(commentstr);
        // The matcher walks the original text while commentstr shrinks. Text with no match comes
        // back unchanged, not even trimmed.
        while (m.find()) {
            // replace removes every copy of the found address, and trim then drops the space an
            // address at either end leaves behind; an address in the middle leaves both
            // neighbouring spaces.
            commentstr = commentstr.replace(m.group(), "").trim();
        }
        return commentstr;
    }

    public static String[] extractLinks(String text) {
        List<String> links = new ArrayList<String>();
        // Matches come back in order of appearance, duplicates included, and text with no match
        // gives an empty array.
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String url = m.group();
            Log.d("URL extracted", "URL extracted: " + url);
            links.add(url);
        }
        return links.toArray(new String[links.size()]);
    }


    public static String getDate(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());

    }
    public static String getDateTime(){
        // This is the same pattern getDiff parses, so a value stored from here can later be passed
        // to getDiff.
        DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());

    }
    public static String getTime(){
        DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());

    }
    // Whole hours elapsed between the given time and now.
    public static long getDiff(String past){
        // Stays 0 when either parse fails, so bad input reads the same as no hours elapsed.
        long minut=0;
        try{
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            String cal2 =  dateFormat.format(cal.getTime());

            Log.i("CONS", "getDiff: "+past+"::"+cal2);
            Date d1 = null;
            Date d2 = null;

            d1 = dateFormat.parse(past);
            d2 = dateFormat.parse(cal2);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            System.out.println("difference between days: " + diff+" "+d1.getTime()+" "+d2.getTime());
            System.out.println("difference between days: " + diff/(1000*60*60));
            // Integer division truncates toward zero: 5,400,000 ms (90 minutes) gives 1, and a
            // time 90 minutes in the future gives -1.
            minut=diff/(1000*60*60);
        }catch (Exception e){
            e.printStackTrace();
        }

        return  minut;
    }
}
