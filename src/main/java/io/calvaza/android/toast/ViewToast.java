package io.calvaza.android.toast;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewToast {

	@NonNull
	private final View view;
	
	private final long durationInMillis;

	/**
	 * Set only by CalvazaToast.cancel; once true the toast is never shown again and a second cancel
	 * does nothing.
	 */
	public boolean isCancel;

	public ViewToast(@NonNull View view, long durationInMillis) {
		this.view = view;
		this.durationInMillis = durationInMillis;
	}

	@NonNull
	public View getView() {
		return view;
	}

	public long getDurationInMillis() {
		return durationInMillis;
	}
}
