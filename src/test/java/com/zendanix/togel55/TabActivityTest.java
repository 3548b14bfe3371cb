/*
 * Robolectric tests for TabActivity, each run on a fresh activity opened on a local page URL and
 * driven through the shadow of its WebView. Page events are fed by calling the registered
 * WebViewClient, WebChromeClient and DownloadListener directly, and started intents are read from
 * the activity's shadow. History is faked by pushing entries onto the shadow. The fields tabView,
 * imgView and swipeRefresh are read directly, so they must stay visible to this package.
 */
package com.zendanix.togel55;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    private static final String PAGE = "http://localhost:8080/page";

    /**
     * JUnit builds a new instance per test method, so every test gets its own controller and
     * activity; setup() takes the activity through resume.
     */
    private final ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("url", PAGE));
    private final TabActivity tab = controller.setup().get();
    /**
     * The shadow is used both to see what the activity loaded and to reach the callbacks it
     * registered.
     */
    private final ShadowWebView web = shadowOf(tab.tabView);

    @Test
    public void opensTheUrlFullScreenWithJavaScriptAndUp() {
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertTrue(tab.tabView.getSettings().getJavaScriptEnabled());
        assertTrue(tab.tabView.getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, tab.tabView.getSettings().getMixedContentMode());
        assertTrue((tab.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((tab.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.INVISIBLE, tab.imgView.getVisibility());
    }

    @Test
    public void indicatorShowsWhileLoadingThenTitleIsThePage() {
        tab.swipeRefresh.setRefreshing(true);
        // This gives the shadow a current history entry, standing in for a page that has actually
        // loaded.
        web.pushEntryToHistory(PAGE);

        // The client is called by hand because the shadow never loads pages or fires these events
        // itself.
        web.getWebViewClient().onPageStarted(tab.tabView, PAGE, null);
        assertEquals(View.VISIBLE, tab.imgView.getVisibility());

        web.getWebViewClient().onPageFinished(tab.tabView, PAGE);
        assertEquals(View.INVISIBLE, tab.imgView.getVisibility());
        assertFalse(tab.swipeRefresh.isRefreshing());
        assertEquals(tab.tabView.getTitle(), tab.getTitle().toString());
    }

    @Test
    public void pullingDownReloadsThePageShown() {
        // The current page differs from the launch URL, so reloading the launch URL instead would
        // fail the final assertion.
        web.pushEntryToHistory(PAGE + "/2");
        SwipeRefreshLayout swipe = tab.swipeRefresh;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // This is a long pull in 20-pixel steps from y=10 down to y=800, 40 moves in all.
        for (int y = 20; y <= 800; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        // Robolectric draws no frames: end the spinner's animation as the next frame would
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe, "mCircleView"), "onAnimationEnd");

        // The reload must target the page currently shown, not the URL the tab was opened with.
        assertEquals(PAGE + "/2", web.getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInHistoryThenClosesTheTabOnTheFirstPage() {
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "/2");
        // With two entries, back steps to the first page instead of closing the tab.
        tab.onBackPressed();
        assertEquals(PAGE, tab.tabView.getUrl());
        assertFalse(tab.isFinishing());

        // On the first page, back closes the tab; goBack being called only once shows it did not
        // step back again.
        tab.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(tab.isFinishing());
    }

    @Test
    public void upArrowClosesTheTab() {
        shadowOf(tab).clickMenuItem(android.R.id.home);
        assertTrue(tab.isFinishing());
    }

    @Test
    public void windowCloseFromThePageClosesTheTab() {
        web.getWebChromeClient().onCloseWindow(tab.tabView);
        assertTrue(tab.isFinishing());
    }

    @Test
    public void popUpOpensANewTabOnItsUrl() {
        // The transport is how onCreateWindow hands its new WebView back to the caller.
        WebView.WebViewTransport transport = tab.tabView.new WebViewTransport();
        // The transport rides as the message's obj, and the main-looper handler gives the message
        // a target it can be sent to.
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // The arguments mean not a dialog and started by a user gesture; true means the new window
        // is accepted.
        assertTrue(web.getWebChromeClient().onCreateWindow(tab.tabView, false, true, msg));

        WebView child = transport.getWebView();
        // The test expects the popup's first navigation to become a new tab on that URL.
        shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, request(PAGE + "/popup"));

        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE + "/popup", next.getStringExtra("url"));
    }

    @Test
    public void downloadGoesToChromeElseToAnyViewer() {
        String file = PAGE + "/file.zip";
        web.getDownloadListener().onDownloadStart(file, "", "", "application/zip", 1);
        // By default Robolectric accepts any started intent, so the Chrome-targeted view intent
        // succeeds.
        Intent chrome = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals("com.android.chrome", chrome.getPackage());
        assertEquals(file, chrome.getDataString());

        // From here on, startActivity fails unless some activity resolves the intent, so the
        // Chrome intent fails and the registered viewer must take the fallback.
        shadowOf(tab.getApplication()).checkActivities(true);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(tab.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(file)), viewer);
        web.getDownloadListener().onDownloadStart(file, "", "", "application/zip", 1);
        Intent other = shadowOf(tab).getNextStartedActivity();
        // No package on the fallback intent shows it was left for the system to route.
        assertNull(other.getPackage());
        assertEquals(file, other.getDataString());
    }

    @Test
    public void pauseAndResumeReachThePage() {
        // The test expects activity pause and resume to be forwarded to the WebView's own onPause
        // and onResume.
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        controller.resume();
        assertTrue(web.wasOnResumeCalled());
    }

    /**
     * This is a main-frame GET with a user gesture and no redirect, for calling
     * shouldOverrideUrlLoading by hand.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
