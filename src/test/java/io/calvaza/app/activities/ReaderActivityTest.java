/*
 * Covers the reader screen, opened two ways: from a reader link the rules engine handles, and from
 * an intent built with serializeText. It checks font size steps and their bounds, contrast
 * inversion, and text-to-speech. Robolectric's text-to-speech shadow never initialises on its own,
 * so each test calls onInit by hand before anything that depends on the engine.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.utils.AndroidDataSerializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    @Test
    public void readerLinkOpensTheTextWithFontContrastAndSpeech() throws Exception {
        Application app = TestApp.start();
        // The launch screen is opened before the link event is sent to the rules engine.
        TestApp.open(TestApp.launch(app));
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(
                "calvaza://local/reader?text=%3Cb%3EBonjour%3C%2Fb%3E%20le%20monde"));
        Activity reader = TestApp.open(TestApp.nextScreen(app)).get();
        TextView text = reader.findViewById(R.id.reader_text);
        assertEquals("Bonjour le monde", text.getText().toString());

        // The size in px before one increase. One click adds 4 dp, and the 0.5 px tolerance
        // absorbs rounding in the conversion.
        float size = text.getTextSize();
        reader.findViewById(R.id.reader_increase_font).performClick();
        TestApp.settle();
        assertEquals(size + DimensionUtils.dpToPx(4), text.getTextSize(), 0.5f);

        // settings: text rgb(40,40,40) on rgb(255,255,255); inverted, the two swap
        reader.findViewById(R.id.reader_invert_contrast).performClick();
        TestApp.settle();
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
        assertEquals(0xFF282828, ((ColorDrawable) reader.findViewById(R.id.reader_root).getBackground()).getColor());

        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test fires SUCCESS itself; only then can the reader set a language and speak.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        reader.findViewById(R.id.reader_audiodescription).performClick();
        assertEquals("Bonjour le monde", tts.getLastSpokenText());
        // The engine's language is French for this text.
        assertEquals(new Locale("fr"), tts.getCurrentLanguage());
    }

    @Test
    public void fontSizeStopsAtItsBoundsAndSpeechStopsWithTheScreen() throws Exception {
        Application app = TestApp.start();
        // the intent PoiDetailActivity's accessibility button builds
        Intent intent = AndroidDataSerializer.serializeText(new Intent(app, ReaderActivity.class), "Texte");
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = TestApp.open(intent);
        Activity reader = controller.get();
        TextView text = reader.findViewById(R.id.reader_text);
        // Eight increases push past the upper bound. The size must end strictly between 28 and 32
        // dp, so clicks beyond the bound change nothing.
        for (int i = 0; i < 8; i++) {
            reader.findViewById(R.id.reader_increase_font).performClick();
            TestApp.settle();
        }
        assertTrue(text.getTextSize() < DimensionUtils.dpToPx(32));
        assertTrue(text.getTextSize() > DimensionUtils.dpToPx(28));
        for (int i = 0; i < 8; i++) {
            reader.findViewById(R.id.reader_decrease_font).performClick();
            TestApp.settle();
        }
        // Eight decreases likewise stop at the lower bound, between 10 and 15 dp.
        assertTrue(text.getTextSize() > DimensionUtils.dpToPx(10));
        assertTrue(text.getTextSize() < DimensionUtils.dpToPx(15));

        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // With ERROR from init, no language is set.
        tts.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(null, tts.getCurrentLanguage());
        // Taking the activity through pause, stop and destroy must shut the speech engine down.
        controller.pause().stop().destroy();
        assertTrue(tts.isShutdown());
    }
}
