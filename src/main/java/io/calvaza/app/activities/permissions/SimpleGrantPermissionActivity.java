package io.calvaza.app.activities.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;

/**
 * Generic activity which asks for a specified permission. The parameters (the permission for
 * instance) are given with a specific builder.
 */
@LockingOrientationLifecycleCallback.LockingOrientation
public class SimpleGrantPermissionActivity extends AppCompatActivity {

    // service to start as a result
    private static final String EXTRA_RESULT_SERVICE = "io.calvaza.app.extras.RESULT_SERVICE";
    // activity to start as a result
    private static final String EXTRA_RESULT_ACTIVITY = "io.calvaza.app.extras.RESULT_ACTIVITY";
    // activity to start after this one is done (regardless of the permission result)
    private static final String EXTRA_NEXT_ACTIVITY = "io.calvaza.app.extras.NEXT_ACTIVITY";
    // the permission we want to use in this activity
    private static final String EXTRA_PERMISSION = "io.calvaza.app.extras.PERMISSION";

    // the request code we will use to ask for the permission
    private static final int REQUEST_CODE = 88;

    private Intent resultService;
    private Intent resultActivity;
    private Intent nextActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // extract parameters from the builder
        resultService = getIntent().getParcelableExtra(EXTRA_RESULT_SERVICE);
        resultActivity = getIntent().getParcelableExtra(EXTRA_RESULT_ACTIVITY);
        nextActivity = getIntent().getParcelableExtra(EXTRA_NEXT_ACTIVITY);
        String permission = getIntent().getStringExtra(EXTRA_PERMISSION);

        // With nothing to launch on success, asking would be pointless, so the request is skipped
        // and the flow continues.
        if(PermissionUtils.hasNotPermission(this, permission)
                && (resultService != null || resultActivity != null)) {
            // ask for permission if we don't have it already and we have something to launch if we
            // get it
            ActivityCompat.requestPermissions(this, new String[] {permission}, REQUEST_CODE);
        }
        else {
            // otherwise go to the next process when this activity is finished
            goToNextScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty permissions array means the request was cancelled; no next screen is
            // started and the activity stays open.
            if (permissions.length > 0) {
            if (requestCode == REQUEST_CODE) {
                // if we got permission launch the process we wanted
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(resultService != null) {
                        startService(resultService);
                    }
                    if(resultActivity != null) {
                        startActivity(resultActivity);
                    }
                }
            } else {
                // Codes other than ours are handed to the superclass, yet the next screen is still
                // started below.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            // resume the process
            goToNextScreen();
        }
    }

    private void goToNextScreen() {
        if(nextActivity != null) {
            // go to the next process when this activity is finished
            startActivity(nextActivity);
        }
        // This activity always closes once it has moved on, whether or not a next activity was
        // given.
        finish();
    }

    // ==================================================================
    //                           BUILDER
    // ==================================================================

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            this.intent = new Intent(context, SimpleGrantPermissionActivity.class);
        }

        public static Builder simpleGrantPermissionActivity(Context context) {
            return new Builder(context);
        }

        public Builder withPermission(String permission) {
            intent.putExtra(EXTRA_PERMISSION, permission);
            return this;
        }

        public Builder withResultService(Intent service) {
            intent.putExtra(EXTRA_RESULT_SERVICE, service);
            return this;
        }

        public Builder withResultActivity(Intent activity) {
            intent.putExtra(EXTRA_RESULT_ACTIVITY, activity);
            return this;
        }

        public Builder withNextActivity(Intent activity) {
            intent.putExtra(EXTRA_NEXT_ACTIVITY, activity);
            return this;
        }

        public Intent build() {
            // The same Intent is returned each time, so later builder calls also change any intent
            // already built.
            return intent;
        }
    }
}
