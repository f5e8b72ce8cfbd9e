/*
 * Gates entry to the app on WRITE_EXTERNAL_STORAGE. Each time the activity starts, it checks the
 * permission and either forwards to SplashActivity or asks for it. When asking, it shows the
 * system dialog directly or, if Android says a rationale is due, reveals the layout with a grant
 * button. After a refusal with no rationale due, it shows a settings button instead. The public
 * click handlers let the user retry the request, open this app's system settings page, or leave.
 */
package io.calvaza.app.activities.permissions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.callbacks.ResettingJsEngineLifecycleCallback;

/**
 * Simple activity which ask for the WRITE_EXTERNAL_STORAGE permission
 */
@ResettingJsEngineLifecycleCallback.WithoutJsEngine
public class RequestingPermissionActivity extends AppCompatActivity {

    /**
     * Request code checked in onRequestPermissionsResult, so only this activity's own request is
     * handled there.
     */
    private static final int PERMISSION_REQUEST = 188;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void onExitClick(View view) {
        finish();
    }

    public void onRequestPermissionClick(View view) {
        requestPermission();
    }

    public void onPermissionSettingsClick(View view) {
        Intent intentSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentSettings);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout and the permission check run in onStart rather than onCreate. Coming back
        // from the settings page therefore re-checks the permission and moves on to the splash
        // screen if it was granted there.
        setContentView(R.layout.activity_requesting_permission);
        if (hasNotPermission()) {
            if(shouldShowRationale()) {
                displayRationale();
            }
            else {
                requestPermission();
            }
        }
        else {
            launchSplashScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // An empty result array means the request was interrupted; that case falls through to
            // the refusal branch below.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchSplashScreen();
            }
            else {
                // After a refusal, no rationale being due usually means the user chose not to be
                // asked again, so only the settings page can still grant it.
                if (!shouldShowRationale()) {
                    displayPermissionDenied();
                }
                else {
                    displayRationale();
                }
            }
        }
    }

    private void launchSplashScreen() {
        // start the real first activity of the hierarchy
        Intent splash = new Intent(this, SplashActivity.class);
        startActivity(splash);
        // finish removes this gate from the back stack, so Back from the splash screen does not
        // return here.
        finish();
    }

    private void displayPermissionDenied() {
        findViewById(R.id.root_view).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_grant).setVisibility(View.GONE);
        findViewById(R.id.permission_settings).setVisibility(View.VISIBLE);
    }

    private void displayRationale() {
        findViewById(R.id.root_view).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_grant).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_settings).setVisibility(View.GONE);
    }

    private boolean hasNotPermission() {
        return PermissionUtils.hasNotPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean shouldShowRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
    }


}
