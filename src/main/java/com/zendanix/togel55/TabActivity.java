/*
 * Shows one web page full-screen in a WebView, taking the address from the "url" extra of the
 * launching Intent, and opens further pages as new instances of itself. setupView configures the
 * WebView and attaches its clients, so onCreate calls it before loadUrl; imgView is looked up
 * before the first loading call. Page start and finish callbacks show or hide the loading image,
 * stop the pull-to-refresh spinner and copy the page title to the activity. Pop-up windows go
 * through openTab to a new TabActivity, downloads go to openChrome, and pause and resume are
 * passed on to the WebView.
 */
package com.zendanix.togel55;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Objects;

public class TabActivity extends AppCompatActivity {

    /**
     * Loading image shown while a page loads; it is only assigned in onCreate, so loading must not
     * run before that point.
     */
    ImageView imgView;
    WebView tabView;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException at once if the theme gives no action bar, instead of failing
        // at the call below.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before tabView.loadUrl, because setupView is where tabView is found and its
        // clients are attached.
        this.setupView();
        imgView = findViewById(R.id.imageView);
        loading("stop");
        // openTab stores the target address under the "url" key; if the extra is absent this is
        // null.
        String URL = getIntent().getStringExtra("url");
        Log.i("Tab.OpenUrl", "onCreate: " + URL);
        tabView.loadUrl(URL);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // Refreshes by loading the current URL again; onPageFinished turns the spinner off.
               tabView.loadUrl(tabView.getUrl());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this tab before the default up navigation, so up returns to whichever
        // screen started it.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and only closes the tab when there is no
        // earlier page.
        if(tabView.canGoBack()) {
            tabView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "WebViewJavascriptInterface"})
    private void setupView()
    {
        tabView = findViewById(R.id.tabView);
        WebSettings webSettings = tabView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Together with automatic window opening, this sends window.open calls and new-window
        // links to onCreateWindow below instead of loading them here.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File URLs get no cross-origin access, neither to other file URLs nor to any other
        // origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(true);
        webSettings.setAppCachePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.0 and later, HTTP subresources on HTTPS pages are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        tabView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        tabView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        tabView.setBackgroundColor(Color.BLACK);

        tabView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Pop-up windows are caught by a throwaway WebView and reopened as a new tab
                WebView childView = new WebView(getApplicationContext());
                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // The child only exists to catch the pop-up's first URL: loading stops,
                        // the URL goes to a new tab and the child is destroyed.
                        view.stopLoading();
                        openTab(request.getUrl().toString());
                        view.destroy();
                        return false;
                    }
                });

                // Handing the child back through the transport in resultMsg and sending it
                // completes the new-window handshake; returning true reports that a window was
                // created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e("JSConsole", "onConsoleMessage: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onCloseWindow(WebView window) {
                // When the page calls window.close, the whole tab activity closes.
                finish();
                super.onCloseWindow(window);
            }
        });
        tabView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading("start");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefresh.setRefreshing(false);
                loading("stop");
                // The page's title becomes the activity title shown in the action bar.
                setTitle( view.getTitle() );
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("Redirect", request.getUrl().toString());
                // Default handling keeps redirects and link clicks inside this WebView; the URL is
                // only logged.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        tabView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.d("Download", "onDownloadStart: " + url);
                // Downloads are not handled in the WebView; the link is passed to an outside
                // browser.
                openChrome(url);
            }
        });
    }

    public void openTab(String URL)
    {
        // Each new tab is another TabActivity on the back stack, so back from it returns to the
        // opener.
        Intent i = new Intent(TabActivity.this, TabActivity.class);
        i.putExtra("url", URL);
        startActivity(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume resumes them.
        tabView.onPause();
        tabView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabView.onResume();
        tabView.resumeTimers();
    }

    /**
     * Only "start" and "stop" act; any other command leaves the image as it is, and a null command
     * throws NullPointerException.
     */
    public void loading(String command) {
        if(command.equals("start")) {
            imgView.setVisibility(View.VISIBLE);
        } else if(command.equals("stop")) {
            imgView.setVisibility(View.INVISIBLE);
        }
    }

    public void openChrome(String link)
    {
        // Prefer Chrome, fall back to any app that can view the link
        Intent openChrome = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets the browser open in its own task.
        openChrome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openChrome.setPackage("com.android.chrome");
        try {
            startActivity(openChrome);
        } catch(ActivityNotFoundException ex) {
            // If Chrome can't take the Intent, clearing the package lets any viewing app handle
            // it; if none exists, this second call throws ActivityNotFoundException.
            openChrome.setPackage(null);
            startActivity(openChrome);
        }
    }

}
