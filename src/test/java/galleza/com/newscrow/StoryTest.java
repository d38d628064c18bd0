/*
 * Follows a stored story from its list row into the activities and the service that the row
 * starts. A local HttpServer serves one PNG for each test, so image loads stay on 127.0.0.1. Story
 * URLs on port 9 are only compared as text or handed to the shadow WebView. SpeakingService runs
 * against a shadow TextToSpeech whose init is fired by hand. ScrollingActivity is checked for its
 * progress, link, video and back handling.
 */
package galleza.com.newscrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import galleza.com.newscrow.news_hindi.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

/** A story row's actions, the article screen, the image zoom and the speaking service. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    /**
     * Started activities and services are read from this application's queues through
     * shadowOf(app).
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * This is fixed once per test instance, so each storyRow call saves the same title with the
     * same date.
     */
    String published = String.valueOf(new Date().getTime());
    HttpServer images;

    @Before
    public void serveImage() throws Exception {
        // The test reads the image bytes by a relative path, so it must run from the module
        // directory.
        images = Local.serve(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_speak.png")));
    }

    @After
    public void stop() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        images.stop(0);
    }

    /** NewsActivity listing the one stored story; returns its row. */
    View storyRow() {
        // The story uses an image on the local server, an article URL on port 9 and the source
        // bbc_hindi, which the intent below asks for. The adapter is closed before the screen is
        // built.
        DBAdapter db = new DBAdapter(app).open();
        db.saveNews("bbc_hindi", "Title", Local.url(images) + "story.png", "http://127.0.0.1:9/story", "Story text",
                published, "national", true);
        db.close();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(app, NewsActivity.class).putExtra("source", "bbc_hindi")).setup().get();
        ListView list = (ListView) news.findViewById(R.id.list_source_news);
        return Local.item(list, 0);
    }

    /**
     * The title text is a Spanned. Its first StyleSpan tells an unread story, BOLD, from a read
     * one, ITALIC.
     */
    static int style(View row) {
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.txtNews)).getText();
        return title.getSpans(0, title.length(), StyleSpan.class)[0].getStyle();
    }

    @Test
    public void openingAStoryMarksItRead() {
        View row = storyRow();
        assertEquals(Typeface.BOLD, style(row));
        // Tapping the description starts ScrollingActivity with the story URL and an "id" extra.
        // The assertions below show that the status reads "0" once that activity has been built,
        // and that the extra equals the row's _id.
        row.findViewById(R.id.txtDesc).performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/story", article.getStringExtra("url"));
        Robolectric.buildActivity(ScrollingActivity.class, article).setup();
        Cursor c = new DBAdapter(app).open().getNews("bbc_hindi");
        c.moveToNext();
        assertEquals(article.getStringExtra("id"), c.getString(c.getColumnIndex("_id")));
        assertEquals("0", c.getString(c.getColumnIndex("status")));
        // The second storyRow saves the same title and date, which DBAdapterTest shows is
        // rejected, so the list still holds the one story, now in italic.
        assertEquals(Typeface.ITALIC, style(storyRow()));
    }

    /**
     * TextToSpeech speaks only after init, so the shadow's listener gets SUCCESS by hand before
     * the spoken text is checked.
     */
    static TextToSpeech speak(Intent intent) {
        Robolectric.buildService(SpeakingService.class, intent).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void speakReadsTheStoryAndMuteStopsIt() {
        View row = storyRow();
        View speak = row.findViewById(R.id.btnSpeak);
        View mute = row.findViewById(R.id.btnMute);
        // Speak starts SpeakingService and swaps the buttons, and the story is spoken as its text
        // plus a trailing newline. Mute stops the service and swaps the buttons back.
        speak.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SpeakingService.class.getName(), service.getComponent().getClassName());
        assertEquals(View.VISIBLE, mute.getVisibility());
        assertEquals(View.GONE, speak.getVisibility());
        assertEquals("Story text\n", shadowOf(speak(service)).getLastSpokenText());

        mute.performClick();
        assertEquals(SpeakingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, speak.getVisibility());
        assertEquals(View.GONE, mute.getVisibility());
    }

    @Test
    public void speaksAllOfATextWithoutPublishedAtAndReleasesItsEngines() {
        ServiceController<SpeakingService> service = Robolectric.buildService(SpeakingService.class,
                new Intent(app, SpeakingService.class).putExtra("speak", "Only text"));
        // A second start replaces the engine: the first one is shut down and only the newest one
        // speaks. With only a "speak" extra, the text is spoken as given.
        service.create().startCommand(0, 1);
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        service.startCommand(0, 2);
        assertTrue(shadowOf(first).isShutdown());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Only text", shadowOf(tts).getLastSpokenText());
        // A start with a null intent is called before destroy. Destroy then stops the current
        // engine and shuts it down.
        service.get().onStartCommand(null, 0, 3);
        service.destroy();
        assertTrue(shadowOf(tts).isStopped());
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void tappingTheImageZoomsIt() throws Exception {
        // The image tap starts ImageZoomer with the image URL. Its ImageView gets a drawable only
        // after Picasso has fetched the local PNG, so the test runs the main looper until one
        // appears.
        storyRow().findViewById(R.id.imgDisplay).performClick();
        Intent zoom = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageZoomer.class.getName(), zoom.getComponent().getClassName());
        assertEquals(Local.url(images) + "story.png", zoom.getStringExtra("url"));
        final ImageView image = (ImageView) Robolectric.buildActivity(ImageZoomer.class, zoom).setup().get().findViewById(R.id.imgZoom);
        Local.await(() -> image.getDrawable() != null);
    }

    @Test
    public void articleLoadsItsUrlAndHandlesProgressLinksVideoAndBack() {
        // On create, the "url" extra is loaded into webView.
        ScrollingActivity article = Robolectric.buildActivity(ScrollingActivity.class,
                new Intent(app, ScrollingActivity.class).putExtra("url", "http://127.0.0.1:9/story")).setup().get();
        View page = article.findViewById(R.id.webView);
        ShadowWebView web = shadowOf((android.webkit.WebView) page);
        assertEquals("http://127.0.0.1:9/story", web.getLastLoadedUrl());
        assertNotNull(article.getActionBar());
        // A PopupMenu supplies a real Menu to inflate into, and action_settings must be its first
        // item.
        Menu menu = new PopupMenu(article, page).getMenu();
        assertTrue(article.onCreateOptionsMenu(menu));
        assertEquals(R.id.action_settings, menu.getItem(0).getItemId());

        WebChromeClient chrome = web.getWebChromeClient();
        View wave = article.findViewById(R.id.waveLoadingView);
        // Progress 50 shows waveLoadingView and 95 hides it, so the cut-off lies between those two
        // values.
        chrome.onProgressChanged((android.webkit.WebView) page, 50);
        assertEquals(View.VISIBLE, wave.getVisibility());
        chrome.onProgressChanged((android.webkit.WebView) page, 95);
        assertEquals(View.GONE, wave.getVisibility());

        // Links load in the same WebView: the client returns true, and the shadow records the new
        // URL as the last one loaded.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) page, "http://127.0.0.1:9/next"));
        assertEquals("http://127.0.0.1:9/next", web.getLastLoadedUrl());

        // Showing video must set both window flags and hide nonVideoLayout. The first back press
        // runs the platform callback and clears both flags.
        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        final boolean[] hidden = {false};
        chrome.onShowCustomView(new View(article), () -> hidden[0] = true);
        assertEquals(fullscreen, article.getWindow().getAttributes().flags & fullscreen);
        assertEquals(View.VISIBLE, article.findViewById(R.id.videoLayout).getVisibility());
        assertEquals(View.INVISIBLE, article.findViewById(R.id.nonVideoLayout).getVisibility());

        article.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(0, article.getWindow().getAttributes().flags & fullscreen);
        assertEquals(View.VISIBLE, article.findViewById(R.id.nonVideoLayout).getVisibility());
        assertFalse(article.isFinishing());

        web.setCanGoBack(true);
        // The second back press goes back in the WebView's history while it has some. The third,
        // with no history left, finishes the activity.
        article.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(article.isFinishing());

        web.setCanGoBack(false);
        article.onBackPressed();
        assertTrue(article.isFinishing());
    }
}
