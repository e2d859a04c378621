/*
 * Shows a web page in a WebView, with the URL from the "WebSit" extra and the title bar text from
 * the "Title" extra. The view is set up for fit-to-width pages, pinch zoom without on-screen
 * buttons, and cache-first loading. Pause and resume are passed on to the WebView. The back key
 * first walks back through the page history and only then leaves the screen.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Custom_View.Titlebar_View;

public class Activity_Web extends AppCompatActivity {
    private WebView Web;
    private Titlebar_View title_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Function_Gather.SetZhangTai(this);

        Web = findViewById(R.id.Web);

        Intent intent = getIntent();
        String Title = intent.getStringExtra("Title");
        String WebSit = intent.getStringExtra("WebSit");



        // Settings are applied before loadUrl so the first load already uses them.
        InitWeb();

        Web.loadUrl(WebSit);
        // With a WebViewClient set and the default result returned, links open inside this WebView
        // instead of being handed to an outside browser.
        Web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        title_view = (Titlebar_View)findViewById(R.id.title_view);
        title_view.setTitle(Title);
    }

    public void InitWeb()
    {
        WebSettings webSettings = Web.getSettings();

        webSettings.setUseWideViewPort(true);//调整到适应webview的大小
        webSettings.setLoadWithOverviewMode(true);//调整到适合webview大小
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false); //不显示原生缩放控件
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Web.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Web.onResume();
    }

    /**
     * While the WebView has history, back goes to the previous page and the key is consumed; once
     * there is none, the WebView is destroyed and super handles the key as usual, which normally
     * closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && Web.canGoBack()) {
            Web.goBack();// 返回前一个页面
            return true;
        }
        if (keyCode ==KeyEvent.KEYCODE_BACK){
            //销毁webview
            Web.destroy();
        }
        return super.onKeyDown(keyCode, event);
    }
}
