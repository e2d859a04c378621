/*
 * X5 WebView that, when created from XML, enables JavaScript and DOM storage, fits pages to the
 * screen width and lets media play without a user tap.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5内核WebView(影视播放), 开启脚本与本地存储
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // With a wide viewport and overview mode together, the page is scaled so its full width
        // fits the view.
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
