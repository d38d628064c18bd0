/*
 * Swaps a page for its full-screen video view and back again. onShowCustomView stores the platform
 * callback, hides the non-video view, adds the video to the video container and reports true.
 * onHideCustomView reverses those steps, tells the platform the custom view is gone, and reports
 * false. isVideoFullscreen is the state both methods share: it limits hiding to once per show, and
 * it lets onBackPressed decide whether back leaves full screen or is left to the caller.
 */
package galleza.com.newscrow.video;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen video in videoLayout in place of the page, and tells the
 * ToggledFullscreenCallback when full screen starts and ends.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * The callback gets true on entering full screen and false on leaving it. It is optional, and
     * every call is skipped while it is null.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;

    private boolean isVideoFullscreen;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        isVideoFullscreen = true;
        videoViewCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        // The video fills the container, and removeAllViews in onHideCustomView removes it again.
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // This guard stops a second hide, or a hide with no show before it, from redoing the swap
        // or calling the callbacks again.
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeAllViews();
        activityNonVideoView.setVisibility(View.VISIBLE);
        // The callback is cleared after use, so the platform is told only once per show.
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
            videoViewCallback = null;
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    /**
     * Leaves full screen and returns true when in it; else returns false.
     */
    public boolean onBackPressed() {
        // In the article screen tests, the first back press leaves video through this path and
        // does not finish the activity.
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
