/*
 * A WebView subclass with no behaviour of its own. Its three constructors pass straight to
 * WebView, so it can be created in code or inflated from XML, with or without a style attribute.
 */
package galleza.com.newscrow.video;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of content_scrolling, whose full-screen video VideoEnabledWebChromeClient shows.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
