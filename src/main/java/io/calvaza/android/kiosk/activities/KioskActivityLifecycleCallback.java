/*
 * When the configured kiosk activity is created, fills its window with a full-screen layout
 * showing the app icon and version. Tapping the icon relaunches the package's launcher activity in
 * a fresh task. Background and text colors come from the icon's palette when possible. The version
 * text reads the package info cached by CalvazaKiosk.
 */
package io.calvaza.android.kiosk.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import io.calvaza.android.kiosk.R;
import io.calvaza.android.kiosk.CalvazaKiosk;

public class KioskActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Instances of this class, subclasses included, get the kiosk screen; other activities pass
     * through untouched.
     */
    @NonNull
    private final Class<? extends Activity> kioskActivity;

    public KioskActivityLifecycleCallback(@NonNull Class<? extends Activity> kioskActivity) {
        this.kioskActivity = kioskActivity;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        if (kioskActivity.isInstance(activity)) {
            // Window features must be requested before setContentView or Android throws, so this
            // order must be kept.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setContentView(R.layout.activity_kiosk);

            // These ids must exist in activity_kiosk; a missing icon or text view yields null and
            // a crash below.
            View backgroundView = activity.findViewById(R.id.kiosk_root_view);
            ImageView appIcon = activity.findViewById(android.R.id.icon);
            TextView versionInfo = activity.findViewById(android.R.id.text1);

            // Null if the package declares no launcher activity.
            Intent restoreAppIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (restoreAppIntent != null) {
                // NEW_TASK with CLEAR_TASK discards the current task, kiosk screen included, and
                // makes the launcher activity its new root.
                restoreAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            appIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (restoreAppIntent != null) {
                        activity.startActivity(restoreAppIntent);
                    }
                }
            });

            Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
            appIcon.setImageDrawable(icon);

            // Only bitmap icons can be sampled; other drawables keep the layout's colors. BLACK
            // and WHITE are fallbacks when the palette lacks that swatch.
            if (icon instanceof BitmapDrawable) {
                BitmapDrawable appIconDrawable = (BitmapDrawable) icon;
                Bitmap iconLogo = appIconDrawable.getBitmap();
                Palette iconPalette = Palette.from(iconLogo).generate();
                backgroundView.setBackgroundColor(iconPalette.getDarkMutedColor(Color.BLACK));
                versionInfo.setTextColor(iconPalette.getLightVibrantColor(Color.WHITE));
            }
            // For versionName 1.4 and versionCode 14 this shows "1.4 (14)"; with the default
            // PackageInfo it shows "null (0)".
            versionInfo.setText(CalvazaKiosk.packageInfo().versionName + " (" + CalvazaKiosk.packageInfo().versionCode + ")");
        }
    }

    /**
     * Remaining lifecycle events need no action; the screen is built once per creation.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
