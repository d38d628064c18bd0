/*
 * Wraps a local SQLite database with two tables: source rows that describe news sources and carry
 * a hit count, and news rows that hold articles keyed by a source's news_id. Callers construct the
 * adapter, call open() to set the shared db handle, use the insert, update and query methods, then
 * call close(). Query methods return open Cursors that the caller must close. checkNews tests the
 * same three columns that the news table's unique constraint covers, so it tells in advance
 * whether saveNews would add a row.
 */
package galleza.com.newscrow;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DBAdapter  {	 
    private static final String KEY_id = "_id";
    private static final String KEY_title = "title";
    private static final String KEY_news_id = "news_id";
    private static final String KEY_logo = "logo";
    private static final String KEY_rdate = "rdate";
    private static final String KEY_URL = "url";
    private static final String KEY_category="category";
    private static final String KEY_language="language";
    private static final String KEY_description="description";
    private static final String KEY_NAME="name";
    private static final String KEY_total_hits="total_hits";
    private static final String KEY_status="status";

    private static final String KEY_news_rss_url="news_rss_url";


    

    /**
     * Static, so every DBAdapter instance shares the handle set by the most recent open(); each
     * data method uses it and throws a NullPointerException if open() has not run.
     */
    private static SQLiteDatabase db;
    public static final String DATABASE_TABLE_NEWS = "news";
    public static final String DATABASE_TABLE = "source";



 
    /**
     * news_id is unique by itself, so inserting a second source with an existing news_id violates
     * the constraint whatever its category.
     */
    private static final String DATABASE_CREATE_TABLE_SOURCE =
        "create table source (_id integer primary key autoincrement, "
        + "news_id text unique not null,"
        + "name text not null,"
        + "url text  null, "
        + "description text null,"
        + "category text  null,"
        + "logo text null,"
        + "language text null,"
        + "total_hits INTEGER not null,"
        + "news_rss_url text not null,"
        + "unique(news_id,category)"
        + ");";

    /**
     * A news row is unique by (news_id, title, rdate), so the same title from one source is stored
     * again only under a different rdate.
     */
    private static final String DATABASE_CREATE_TABLE_NEWS =
            "create table news (_id integer primary key autoincrement, "
            + "news_id text not null,"
            + "title text not null, "
            + "logo text null,"
            + "url text not null,"
            + "description text null,"

            + "rdate text null,"
            + "category text null,"
            + "status text not null,"

            + "UNIQUE (news_id, title,rdate)"

            + ");";

    public static final String DATABASE_NAME = "NEWS_CROW";
    private static final int DATABASE_VERSION = 1;
 
    private static final String TAG = "db";
    
    
    private final Context context; 
    
    private DatabaseHelper DBHelper;

 
    public DBAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
         
    
	/**
	 * Creates both tables when the NEWS_CROW database is first opened; SQLiteOpenHelper calls
	 * onCreate only when the database file does not yet exist, and onUpgrade when DATABASE_VERSION
	 * exceeds the stored version.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
 
        @Override
        public void onCreate(SQLiteDatabase db) 
        {

            // A failing CREATE is only printed, so open() can still succeed with a table missing,
            // and later queries on it then fail.
            try {
                db.execSQL(DATABASE_CREATE_TABLE_NEWS);
                db.execSQL(DATABASE_CREATE_TABLE_SOURCE);
                Log.w(TAG, "database created ");
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
         
        }
 
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS tasks");
            onCreate(db);
        }
    }
 
    //---opens the database---
    public DBAdapter open() throws SQLException
    {
        // getWritableDatabase creates or upgrades the database through DatabaseHelper when needed,
        // and throws if the database cannot be opened.
        db = DBHelper.getWritableDatabase();
        return this;
    }
 
    //---closes the database---    
    public void close() 
    {
        // Closes any database the helper opened, which also ends the shared static handle for
        // every other adapter instance.
        DBHelper.close();
    }
 
    //---insert a news source into the database---
    public long saveNewsSources(String news_id,String name,String url,String description,String category,String logo,String language,int total_hits,String news_rss_url)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_news_id, news_id);
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_description, description);
        initialValues.put(KEY_category, category);
        initialValues.put(KEY_logo, logo);
        initialValues.put(KEY_language, language);
        initialValues.put(KEY_total_hits, total_hits);
        initialValues.put(KEY_news_rss_url, news_rss_url);

        // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected, for
        // example because of a duplicate news_id.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    // total_hits is not updated here; hits are kept through updateHits
    public long updateNewsSources(String news_id,String name,String url,String description,String category,String logo,String language,int total_hits,String news_rss_url)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_news_id, news_id);
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_description, description);
        initialValues.put(KEY_category, category);
        initialValues.put(KEY_logo, logo);
        initialValues.put(KEY_language, language);
        initialValues.put(KEY_news_rss_url, news_rss_url);

        // Matches on news_id alone and returns the number of rows changed, which is 0 when no
        // source has that news_id.
        return db.update(DATABASE_TABLE,initialValues,KEY_news_id+"=?",new String[]{String.valueOf(news_id)});
    }
    /**
     * Sets total_hits to the given value rather than adding to it, so the caller supplies the new
     * total; returns the affected row count.
     */
    public int updateHits(int hits,String newsId)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_total_hits, hits);
        return db.update(DATABASE_TABLE, initialValues, KEY_news_id + "=?", new String[]{String.valueOf(newsId)});
    }
    /**
     * Targets the news table by its _id primary key, not by news_id, so at most one article is
     * changed.
     */
    public int updateNewsReadStatus(String readStatus,String id)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_status, readStatus);
        return db.update(DATABASE_TABLE_NEWS, initialValues, KEY_id + "=?", new String[]{String.valueOf(id)});
    }
    /**
     * Returns up to limit sources in the given language, highest total_hits first; limit is
     * appended to the SQL as a number while language is bound as a parameter.
     */
    public Cursor getTopSources(String language,int limit){
    	Cursor c=null;
    	String sql="SELECT * FROM "+DATABASE_TABLE+" where "+KEY_language+"=? order by total_hits desc limit "+limit;
    Log.i("DB",sql);
    	c=db.rawQuery(sql, new String[]{String.valueOf(language)});
    	
    	return c;
    }
    public Cursor getSourcesByID(String id)
    {
        Cursor c=null;
        String sql="SELECT * FROM "+DATABASE_TABLE+" where "+KEY_news_id+"=?";
        Log.i("DB",sql);
        // String.valueOf turns a null id into the text null, so the bound parameter then matches
        // only rows holding that literal text; the same holds for the other bound queries here.
        c=db.rawQuery(sql, new String[]{String.valueOf(id)});

        return c;
    }
    public Cursor getSources(String language)
    {
        Cursor c=null;
        String sql="SELECT * FROM "+DATABASE_TABLE+" where "+KEY_language+"=?";
        Log.i("DB",sql);
        c=db.rawQuery(sql, new String[]{String.valueOf(language)});

        return c;
    }




    /**
     * The boolean status goes into a text column declared not null; returns the new _id, or -1
     * when a row with the same news_id, title and rdate already exists.
     */
    public long saveNews(String news_id,String title,String logo,String url,String description,String rdate,String category, boolean status)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_news_id, news_id);
        initialValues.put(KEY_title, title);
        initialValues.put(KEY_logo, logo);
        initialValues.put(KEY_description, description);
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_rdate, rdate);
        initialValues.put(KEY_category,category);
        initialValues.put(KEY_status,status);
        return db.insert(DATABASE_TABLE_NEWS, null, initialValues);
    }
    public Cursor getNews(String newsId)
    {
        Cursor c=null;
        String sql="SELECT * FROM "+DATABASE_TABLE_NEWS+" where "+KEY_news_id+"=? order by "+KEY_id+" asc,"+KEY_status;
        c=db.rawQuery(sql, new String[]{String.valueOf(newsId)});
        return c;
    }
    // true when no matching news row exists yet; false if found or the query fails
    public boolean checkNews(String news_id,String title,String rdate)
    {

        boolean flag = false;
        try {
            Cursor c = null;
            String sql = "SELECT * FROM " + DATABASE_TABLE_NEWS + " where " + KEY_news_id + "=? and " + KEY_title + "=? and " + KEY_rdate + "=?";
            c = db.rawQuery(sql, new String[]{String.valueOf(news_id), String.valueOf(title), String.valueOf(rdate)});

            // moveToNext is false on an empty result, so flag becomes true only when no matching
            // row exists; the cursor is local, so it is closed here.
            flag = !c.moveToNext();
            c.close();
        }catch (Exception e){}
        return flag;
    }
    public Cursor getTopNews(String news_id,int limit)
    {
        Cursor c=null;
        // rdate is a text column, so descending order is by string comparison and follows time
        // only when dates are stored in a form that sorts that way, such as yyyy-MM-dd HH:mm:ss.
        String sql="SELECT * FROM "+DATABASE_TABLE_NEWS+" where "+KEY_news_id+"=? order by "+KEY_rdate+" desc limit "+limit;
        Log.i("db","DB"+sql);
        c=db.rawQuery(sql, new String[]{String.valueOf(news_id)});
        return c;
    }
    // news_id is used as a raw where clause
    public Cursor getTopNewsForMainActivity(String news_id,int limit)
    {
        Cursor c=null;
        // The caller passes a complete condition, for example news_id='a' or news_id='b', which is
        // placed after where unchanged; nothing is bound, so rawQuery gets null arguments.
        String sql="SELECT * FROM "+DATABASE_TABLE_NEWS+" where "+news_id+" order by "+KEY_rdate+" desc limit "+limit;
        Log.i("db","DB"+sql);
        c=db.rawQuery(sql, null);
        return c;
    }
 
    /**
     * Formats the current moment in the default time zone as two-digit day, two-digit month and
     * four-digit year separated by slashes, without touching the database.
     */
    public String getDate(){
    	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		return dateFormat.format(Calendar.getInstance().getTime());    	
	     }    
}
