/*
 * Robolectric tests that drive the share screens and read the intent the share activity starts.
 * Each test starts the app through TestApp. When a sharing target is needed, it registers a fake
 * mail activity with the shadow package manager. It then reaches the share screen either by a link
 * event sent to the rules engine or by clicks through the POI menu, and opens and settles the
 * screen the app queued. Assertions unwrap the chooser's ACTION_SEND intent and check its extras,
 * type and flags, and whether the share screen finishes.
 */
package io.calvaza.app.activities.share;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.fragments.PoiBottomMenuFragment;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing the app (AppShare screen) and a POI (PoiShare screen from the POI menu): the chooser
 * offers the installed sharing apps an ACTION_SEND with the subject, text and, for a POI, its image
 * through the manifest's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // The preferences are cleared first, so each test sees only these two values; the expected
        // English strings below depend on the en_GB locale set here.
        ApplicationInjector.defaultSharedPreferences().edit().clear()
                .putBoolean("app-has-been-launched", true).putString("user-locale", "en_GB").commit();
    }

    /**
     * Registers one activity that answers ACTION_SEND for text/plain, so the shadow package
     * manager has a sharing app to resolve. The third test leaves it out to cover the case with no
     * such app.
     */
    private void installMailApp() throws Exception {
        ComponentName mail = new ComponentName("com.android.email", "com.android.email.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit intents sent through startActivity only match filters that carry
        // CATEGORY_DEFAULT, so without it the fake mail app would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    /**
     * The link event makes the rules queue the next screen, and TestApp.nextScreen reads that
     * intent. Settling after the activity opens lets it start its chooser, or finish, before the
     * caller makes assertions.
     */
    private Activity shareScreen(String link) throws Exception {
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(link));
        Activity share = TestApp.open(TestApp.nextScreen(app)).get();
        TestApp.settle();
        return share;
    }

    @Test
    public void appShareOffersTheTemplateSubjectAndMessage() throws Exception {
        installMailApp();
        TestApp.open(TestApp.launch(app));
        Activity share = shareScreen("calvaza://local/app:share");

        // The activity starts the chooser, and the ACTION_SEND intent offered to the apps travels
        // inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent carries an explicit component pointing at the registered mail app.
        assertEquals("com.android.email", send.getComponent().getPackageName());
        assertEquals("Calvaza sample guide", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Visit with the Calvaza sample guide.", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        // Once the chooser is handed off, the share screen finishes itself.
        assertTrue(share.isFinishing());
    }

    @Test
    public void poiShareAttachesItsImageThroughTheFileProvider() throws Exception {
        installMailApp();
        // The arguments are the locale, the tour id and the POI id.
        AppCompatActivity poi = (AppCompatActivity) TestApp.open(TestApp.poiScreen(app, "en_GB", "tour-city-en", "poi-city-1-en")).get();
        TestApp.settle();
        // The header's right button opens the POI bottom menu, which is then looked up by its
        // class-name tag.
        poi.findViewById(R.id.header_right_button).performClick();
        TestApp.settle();
        ((PoiBottomMenuFragment) poi.getSupportFragmentManager().findFragmentByTag(PoiBottomMenuFragment.class.getName()))
                .getDialog().findViewById(R.id.share_option).performClick();
        Activity share = TestApp.open(TestApp.nextScreen(app)).get();
        // Sharing a POI opens SharePoiActivity, not the app share screen.
        assertEquals(SharePoiActivity.class, share.getClass());
        TestApp.settle();

        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Town hall", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream's authority must resolve to a content provider registered in the app's
        // manifest.
        assertEquals(app.getPackageManager().resolveContentProvider(stream.getAuthority(), 0).authority, stream.getAuthority());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // read() returns -1 at end of stream, so a value of 0 or more shows the shared image has
        // at least one byte.
        assertTrue(app.getContentResolver().openInputStream(stream).read() >= 0);
    }

    @Test
    public void withoutASharingAppNoChooserOpensAndTheScreenCloses() throws Exception {
        TestApp.open(TestApp.launch(app));
        Activity share = shareScreen("calvaza://local/app:share");

        // With no activity accepting ACTION_SEND, no chooser is started, yet the screen still
        // finishes.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertTrue(share.isFinishing());
    }
}
