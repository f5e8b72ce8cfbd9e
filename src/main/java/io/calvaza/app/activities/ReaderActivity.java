/*
 * Shows the text passed in the launching intent on a reader screen, with buttons to enlarge or
 * shrink the font, swap the text and background colours, and read the text aloud. onCreate reads
 * the colours from the UI configuration, falling back to black text on white, and registers the
 * four buttons with onClick, which picks an action by comparing view references. The TextToSpeech
 * engine created in onCreate reports back through onInit, which sets its language, and it is
 * stopped and shut down in onDestroy. Font and contrast changes animate over 300 ms and write
 * straight to the text view and root view.
 */
package io.calvaza.app.activities;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.android.player.video.utils.ViewUtils;
import io.calvaza.app.views.drawer.HeaderManager;

import java.util.Locale;

@LockingOrientationLifecycleCallback.LockingOrientation
public class ReaderActivity extends BaseActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

  /**
   * Converts pixel sizes back to sp, because TextView.getTextSize returns pixels while
   * setTextSize(float) takes sp.
   */
  private static final float SCALED_DENSITY = ApplicationInjector.resources().getDisplayMetrics().scaledDensity;
  /**
   * Step in pixels applied on each font button tap.
   */
  private static final float TEXT_SIZE_INCREMENT = DimensionUtils.dpToPx(4);
  private TextToSpeech textToSpeech;
  private TextView textView;
  private View rootView;
  private int fgColor;
  private int bgColor;
  /**
   * False means the configured colours are shown: fgColor for the text on a bgColor background.
   */
  private boolean isContrastInverted = false;
  private View increaseFontButton;
  private View decreaseFontButton;
  private View invertContrastButton;
  private View audioDescriptionButton;

  @Override
  @NonNull
  public HeaderManager headerManager() {
    return HeaderManagerInjector.readerHeaderManager();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_reader);

    TextStyle textStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.reader.screen.text.style");
    // A missing text style or a missing colour both give black text.
    fgColor = textStyle == null ? Color.BLACK : colorFor(textStyle.getColor(), Color.BLACK);
    bgColor = colorFor(CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.reader.screen.background.color"), Color.WHITE);
    rootView = findViewById(R.id.reader_root);
    textView = (TextView) findViewById(R.id.reader_text);
    textView.setText(AndroidDataSerializer.textFrom(getIntent()));

    increaseFontButton = findViewById(R.id.reader_increase_font);
    decreaseFontButton = findViewById(R.id.reader_decrease_font);
    invertContrastButton = findViewById(R.id.reader_invert_contrast);
    audioDescriptionButton = findViewById(R.id.reader_audiodescription);
    // This activity is the listener for all four buttons, and onClick tells them apart by
    // reference.
    ViewUtils.setClickListenerSafely(this, increaseFontButton, decreaseFontButton, invertContrastButton, audioDescriptionButton);
    // The engine starts asynchronously and calls onInit on this activity once it is ready or has
    // failed.
    textToSpeech = new TextToSpeech(this, this);
  }

  @Override
  public void onDestroy() {
    // Stops any speech in progress before the engine is released.
    textToSpeech.stop();
    textToSpeech.shutdown();
    super.onDestroy();
  }

  @Override
  public void onClick(View view) {
    if (view == increaseFontButton) {
      increaseFontSize();
    } else if (view == decreaseFontButton) {
      decreaseFontSize();
    } else if (view == invertContrastButton) {
      invertContrast();
    } else if (view == audioDescriptionButton) {
      startAudioDescription();
    }
  }

  private void startAudioDescription() {
    // The same button toggles, so a tap during playback stops it instead of starting again.
    if (textToSpeech.isSpeaking()) {
      textToSpeech.stop();
    } else {
      // QUEUE_FLUSH drops any utterance that is still queued and speaks the full current text.
      textToSpeech.speak(textView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }
  }

  /**
   * Unboxes a colour that may not be configured and uses the default when it is null.
   */
  private int colorFor(@Nullable Integer colorId, int defaultValue) {
    if (colorId == null) {
      return defaultValue;
    }
    return colorId;
  }

  private void updateTextSize(float newSize) {
    // Both bounds are strict, and a step that would leave the range is ignored rather than
    // clamped. For example, at 60px with an 8px step and an upper bound of 64px, the target 68px
    // is rejected and the size stays at 60px.
    if (newSize > DimensionUtils.dpToPx(10) && newSize < DimensionUtils.dpToPx(32)) {
      // Animates from the current pixel size. Each frame is divided by SCALED_DENSITY because
      // setTextSize expects sp.
      ValueAnimator valueAnimator = ValueAnimator.ofFloat(textView.getTextSize(), newSize).setDuration(300);
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          textView.setTextSize((Float)animation.getAnimatedValue() / SCALED_DENSITY);
        }
      });
      valueAnimator.start();
    }
  }

  private void decreaseFontSize() {
    updateTextSize(textView.getTextSize() - TEXT_SIZE_INCREMENT);
  }

  private void increaseFontSize() {
    updateTextSize(textView.getTextSize() + TEXT_SIZE_INCREMENT);
  }

  private void invertContrast() {
    // The flag flips first, so start and end describe the transition into the new state.
    isContrastInverted = !isContrastInverted;
    // When inverting, the text goes from fgColor to bgColor and the background goes the other way.
    // Reverting swaps them back.
    final int start = isContrastInverted ? fgColor : bgColor;
    final int end = isContrastInverted ? bgColor : fgColor;

    // Splits each colour into 8-bit red, green and blue channels. Alpha is dropped, and the
    // interpolated colours are forced opaque.
    final int startR = (start >> 16) & 0xFF, startG = (start >> 8) & 0xFF, startB = (start >> 0) & 0xFF;
    final int endR = (end >> 16) & 0xFF, endG = (end >> 8) & 0xFF, endB = (end >> 0) & 0xFF;

    // The animated int values are never read. Only the fraction is used, so this animator just
    // supplies the 300 ms timing.
    ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end).setDuration(300);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Interpolates each channel linearly. From black (0) to white (255) at fraction 0.5, each
        // channel is 0 + (int)(127.5) = 127.
        int newColor =    0xFF000000
                          | (startR + (int) (fraction * (endR - startR))) << 16
                          | (startG + (int) (fraction * (endG - startG))) << 8
                          | (startB + (int) (fraction * (endB - startB)));
        // The background runs the same interpolation in reverse, so the two colours trade places
        // by the end of the animation.
        int newBgColor =  0xFF000000
                          | (endR + (int) (fraction * (startR - endR))) << 16
                          | (endG + (int) (fraction * (startG - endG))) << 8
                          | (endB + (int) (fraction * (startB - endB)));
        textView.setTextColor(newColor);
        rootView.setBackgroundColor(newBgColor);
      }
    });
    valueAnimator.start();
  }

  @Override
  public void onInit(int status) {
    // Any status other than ERROR counts as ready. The language comes from the locale repository.
    if (status != TextToSpeech.ERROR) {
      textToSpeech.setLanguage(new Locale(LocaleRepositoryInjector.localeRepository().getLanguage()));
    }
  }
}
