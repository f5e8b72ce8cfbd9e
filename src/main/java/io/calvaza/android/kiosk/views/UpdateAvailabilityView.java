/*
 * Shows whether an app update is available and lets the user download and install it. At
 * construction the view inflates its layout and subscribes to the available-update stream. A value
 * hides the spinner, labels the button with the version and stores the package URL. A null value
 * or an error hides the button. A click downloads the APK from the stored URL and then opens an
 * install intent for the file. The packageUrl field is the state that links the subscription to
 * the click handler.
 */
package io.calvaza.android.kiosk.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import io.calvaza.android.kiosk.R;
import io.calvaza.android.kiosk.CalvazaKiosk;
import io.calvaza.android.kiosk.beans.AvailableUpdate;

import java.io.File;

import rx.functions.Action1;

public class UpdateAvailabilityView extends FrameLayout implements View.OnClickListener {

  private final View progressBar;
  private final Button button;
  /**
   * Null until an update arrives and set back to null when the stream emits null; clicks do
   * nothing while it is null.
   */
  @Nullable
  private String packageUrl;

  public UpdateAvailabilityView(@NonNull Context context) {
    this(context, null);
  }

  public UpdateAvailabilityView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UpdateAvailabilityView(@NonNull final Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflates into this view, so the lookups below search its new children; the layout needs a
    // Button with id button1, or the listener call fails on null.
    LayoutInflater.from(context).inflate(R.layout.view_update_availability, this);
    progressBar = findViewById(android.R.id.progress);
    button = (Button) findViewById(android.R.id.button1);
    button.setOnClickListener(this);

    CalvazaKiosk.availableUpdateRetriever().subscribe(new Action1<AvailableUpdate>() {
      @Override
      public void call(@Nullable AvailableUpdate availableUpdate) {
        progressBar.setVisibility(View.GONE);

        final String version;
        // A null update gives a null version, and the button is hidden further down.
        if (availableUpdate == null) {
          version = null;
        } else {
          // For example, version name 2.1 and code 21 give the label argument "2.1 (21)".
          version = availableUpdate.getVersionName() + " ("+ availableUpdate.getVersionCode() +")";
        }
        // The text is set even when version is null, but the button is hidden in that case.
        button.setText(context.getString(R.string.download_update, version));
        packageUrl = availableUpdate != null ? availableUpdate.getPackageUrl() : null;
        button.setVisibility(availableUpdate != null ? View.VISIBLE : View.GONE);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        // After an error both views stay hidden, so this view offers no download until it is
        // created again.
        progressBar.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        Toast.makeText(getContext(), "Unable to retrieve available update...", Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Clicks before an update arrives, or after a null update, are ignored.
    if (packageUrl != null) {
      progressBar.setVisibility(View.VISIBLE);
      // Hiding the button during the download prevents a second click from starting another
      // download.
      button.setVisibility(View.GONE);
      CalvazaKiosk.getApkFileDownloader().download(packageUrl).subscribe(new Action1<File>() {
        @Override
        public void call(File file) {
          progressBar.setVisibility(View.GONE);
          // The button returns after success so the user can open the installer again.
          button.setVisibility(View.VISIBLE);

          // The APK MIME type lets the view intent reach a package installer; the data is a file
          // URI built from the downloaded file.
          final Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
          getContext().startActivity(promptInstall);
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          progressBar.setVisibility(View.GONE);
          // The button returns after a failure so the download can be retried.
          button.setVisibility(View.VISIBLE);
          Toast.makeText(getContext(), "Unable to download apk...", Toast.LENGTH_SHORT).show();
        }
      });
    }
  }
}
