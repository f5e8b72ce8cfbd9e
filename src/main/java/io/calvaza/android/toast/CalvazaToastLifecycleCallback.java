package io.calvaza.android.toast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Keeps the toast attached to the resumed activity: the current toast moves to each activity that
 * comes to the foreground, and a paused activity is no longer used.
 */
class CalvazaToastLifecycleCallback implements Application.ActivityLifecycleCallbacks {

	@NonNull
	private final CalvazaToast calvazaToast;

	CalvazaToastLifecycleCallback(@NonNull CalvazaToast calvazaToast) {
		this.calvazaToast = calvazaToast;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// The activity is set before refresh so that the toast is shown again on the activity just
		// resumed.
		calvazaToast.setActivity(activity);
		calvazaToast.refresh();
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Android pauses the leaving activity before resuming the next one, so between those calls
		// the toast has no activity.
		calvazaToast.unsetActivityFor(activity);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// do nothing
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// do nothing
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// do nothing
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		// do nothing
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// do nothing
	}
}
