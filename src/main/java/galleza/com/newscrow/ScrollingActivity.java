/*
 * Displays the page whose URL arrives in the launching intent inside a WebView that can play video
 * full screen. First it writes "0" as the read status for the intent's id in the database. A
 * circular wave loader tracks page-load progress and disappears once loading passes 90 percent.
 * Link clicks stay inside the WebView. Back presses are routed first to the full-screen video,
 * then to the page history, and only then to the activity. Lifecycle and saved-state events are
 * forwarded to the WebView, and a banner ad is requested after the page load starts.
 */
package galleza.com.newscrow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import galleza.com.newscrow.video.VideoEnabledWebChromeClient;
import galleza.com.newscrow.video.VideoEnabledWebView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ScrollingActivity extends Activity {

    /**
     * url is read from the intent and loaded once in initUI; desc is never assigned here.
     */
    String url, desc;
    String title;
    WaveLoadingView mWaveLoadingView;
    LinearLayout webViewPlaceholder;

    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;

    Context ctx;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        String id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.content_scrolling);

        // ctx is set before the DBAdapter is created so the database helper gets this activity as
        // its context.
        ctx = this;
        DBAdapter dbAdapter = new DBAdapter(ctx);
        dbAdapter.open();
        // The returned count only chooses which log line is written. SourceAdapter's URL link
        // launches this screen without an "id" extra, so in that case id is null.
        long rowsUpdated = dbAdapter.updateNewsReadStatus("0", id);
        dbAdapter.close();
        if (rowsUpdated > 0)
            Log.i("DB","value updated");
        else
            Log.i("DB","value not updated");
        // initUI looks views up by id, so it must run after setContentView.
        initUI();
    }

    private void initUI() {
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        mWaveLoadingView.setCenterTitleColor(Color.GRAY);
        mWaveLoadingView.setBottomTitleSize(18);
        mWaveLoadingView.setBorderWidth(10);
        mWaveLoadingView.setAmplitudeRatio(60);
        mWaveLoadingView.setWaveColor(Color.GRAY);
        mWaveLoadingView.setBorderColor(Color.GRAY);
        mWaveLoadingView.setTopTitleStrokeColor(Color.BLUE);
        mWaveLoadingView.setTopTitleStrokeWidth(3);
        mWaveLoadingView.setAnimDuration(3000);
        mWaveLoadingView.startAnimation();

        webViewPlaceholder = (LinearLayout) findViewById(R.id.content_layout);

        webView = (VideoEnabledWebView) findViewById(R.id.webView);

        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The anonymous subclass adds progress tracking on top of the video handling. The
        // non-video layout, the video container, the inflated loading view and the WebView are
        // handed to it.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            // Drive the wave loader from the page load progress and hide it near completion
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.i("SCA", "onProgressChanged: " + progress);
                mWaveLoadingView.setProgressValue(progress);
                // For example, progress 95 hides the loader, while progress 90 only updates its
                // value. Once set to GONE nothing shows the loader again, so later navigations in
                // the same WebView load without it.
                if (progress > 90) {
                    mWaveLoadingView.cancelAnimation();
                    mWaveLoadingView.setVisibility(View.GONE);
                }
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Hide or show the system bars and keep the screen on while in full screen
                if (fullscreen) {
                    // Full screen sets both the fullscreen and keep-screen-on window flags. The
                    // else branch clears exactly these two flags with a bit mask.
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // System UI visibility flags are applied only on API level 14 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        webView.setWebChromeClient(webChromeClient);

        // Call private class InsideWebViewClient
        webView.setWebViewClient(new InsideWebViewClient());

        // Both clients are attached before this call so the first load already reports progress
        // and keeps link handling in place.
        webView.loadUrl(url);

        // The ad request sits in a try block, so a failure while finding or loading the ad view is
        // only logged and the page keeps working.
        try {
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            Log.i("NEWS", "initUI: add error" + e.getLocalizedMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onResume() {
        // Resumes the WebView's timers and media together with the activity; onPause pauses them
        // again.
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any load still in progress stops when the activity is no longer visible.
        webView.stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources. After this the WebView must not be used.
        webView.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's history goes into the same bundle that onRestoreInstanceState receives.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true after loading the URL itself means every clicked link replaces the current
     * page in this WebView.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Force links to be opened inside WebView and not in the system default web browser
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!webChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }
}
