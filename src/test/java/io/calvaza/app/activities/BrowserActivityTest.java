/*
 * Robolectric tests for the in-app browser: each test starts the app, has the rules engine select
 * a link, and checks which screen opens and what its WebView loads. The openLink helper holds the
 * shared launch sequence. Past the load, the page is driven by calling the registered
 * JsNativeInterface bridge directly, and the looper is run by hand so each reply the activity
 * sends back as a javascript: URL can be checked in turn. Display rotation and connectivity are
 * set on shadows before the browser opens.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.utils.game.JsNativeInterface;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static final String PAGE = "http://127.0.0.1:8765/settings.json";

    /**
     * Launches and opens the first screen, then sends the link to the rules engine, whose answer
     * is the next started activity intent; that intent must target BrowserActivity before it is
     * opened and the live activity returned.
     */
    private static Activity openLink(Application app, String link) throws Exception {
        TestApp.open(TestApp.launch(app));
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(link));
        Intent intent = TestApp.nextScreen(app);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return TestApp.open(intent).get();
    }

    @Test
    public void httpLinkLoadsThePageAndThePageTalksThroughTheGameBridge() throws Exception {
        Application app = TestApp.start();
        Activity browser = openLink(app, PAGE);
        WebView webView = browser.findViewById(R.id.browser_webview);
        // The plain http link is loaded as given, with JavaScript on so the page can reach the
        // bridge.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        JsNativeInterface page = (JsNativeInterface) shadowOf(webView).getJavascriptInterface("JsNativeInterface");
        // The page's prepare event makes the activity post its replies to the main looper instead
        // of loading them right away, so nothing changes until the looper runs.
        page.communicate("event.onPrepare", null);
        // Running one task at a time shows the order of replies: the locale reply comes first,
        // then the orientation reply.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:jsInterface.communicate(\"data.locale\", \"fr_FR\")", shadowOf(webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:jsInterface.communicate(\"data.orientation\", \"top_up\")", shadowOf(webView).getLastLoadedUrl());
        // An event name the bridge does not know is ignored and leaves the browser open.
        page.communicate("event.unknownThing", "{}");
        assertFalse(browser.isFinishing());
        // Only the end event finishes the activity.
        page.communicate("event.end", null);
        assertTrue(browser.isFinishing());
    }

    /** A game on a device turned upside down is told that the device's bottom is up. */
    @Test
    public void upsideDownDeviceTellsTheGameItsBottomIsUp() throws Exception {
        // Set before the browser opens so the orientation the activity reads is the 180 degree
        // one.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        WebView webView = openLink(TestApp.start(), PAGE).findViewById(R.id.browser_webview);
        ((JsNativeInterface) shadowOf(webView).getJavascriptInterface("JsNativeInterface")).communicate("event.onPrepare", null);
        // Running every pending task leaves the orientation reply as the last loaded URL, since it
        // follows the locale reply.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:jsInterface.communicate(\"data.orientation\", \"bottom_up\")", shadowOf(webView).getLastLoadedUrl());
    }

    /** The rules' asset links open the HTML asset from the content server and the ZIP asset unzipped. */
    @Test
    public void assetLinksShowTheHtmlAssetAndTheZipAssetUnzipped() throws Exception {
        Application app = TestApp.start();
        Activity html = openLink(app, "calvaza://local/browser:asset?id=html-city-1");
        // Settling lets pending work from opening the asset link finish before the loaded URL is
        // read.
        TestApp.settle();
        assertEquals("http://127.0.0.1:8765/tours/city/town-hall.html",
                shadowOf((WebView) html.findViewById(R.id.browser_webview)).getLastLoadedUrl());

        // The second link goes to the same running rules engine, so its browser screen is the next
        // intent after the first one.
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/browser:asset?id=zip-city-1"));
        Activity zip = TestApp.open(TestApp.nextScreen(app)).get();
        TestApp.settle();
        String page = shadowOf((WebView) zip.findViewById(R.id.browser_webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file:///") && page.endsWith("/index.html"));
        assertTrue(new String(Files.readAllBytes(Paths.get(page.substring("file://".length()))), StandardCharsets.UTF_8)
                .contains("Jeu de l'hôtel de ville"));
    }

    /** An asset that is neither a page nor a ZIP, such as an image, is not loaded. */
    @Test
    public void assetLinkOfAnImageLoadsNothing() throws Exception {
        // The image asset still opens a browser screen, but no URL is ever loaded into it.
        Activity browser = openLink(TestApp.start(), "calvaza://local/browser:asset?id=img-city-1");
        TestApp.settle();
        assertNull(shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkThePageIsNotLoaded() throws Exception {
        Application app = TestApp.start();
        // With no active network set before opening, the activity skips the load.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity browser = openLink(app, PAGE);
        assertNull(shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
        // The no-connection view is shown in place of the page.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.browser_no_internet_connection).getVisibility());
    }
}
