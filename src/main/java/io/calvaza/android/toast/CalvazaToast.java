package io.calvaza.android.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shows a view as a toast, added as a content view at the bottom of the current activity with a slide animation.
 *
 * If no activity is available yet, it retries every 500ms. A toast is cancelled after its duration,
 * when it is clicked, or when a new toast replaces it. Activities annotated with CalvazaToastCatcher
 * do not display toasts.
 *
 * For proper use try not to show two calvaza toast at the same time.
 */
public class CalvazaToast extends Handler {

	private static final int MESSAGE_SHOW_IN_TOAST = 1;

	private static final int MESSAGE_SHOW_TOAST = 2;

	private static final int MESSAGE_CANCEL_TOAST = 3;

	private static CalvazaToast instance;

	private static final ViewGroup.LayoutParams DEFAULT_LAYOUT_PARAMS = new DefaultLayoutParams();

	private Activity activity;

	@Nullable
	private ViewToast currentToast;

	/**
	 * Make sure this method is called in Application.onCreate.
	 */
	public static void initialise(@NonNull Application application) {
		// Calling this again replaces the instance and registers another lifecycle callback; the
		// old one stays registered.
		synchronized (CalvazaToast.class) {
			instance = new CalvazaToast();
			application.registerActivityLifecycleCallbacks(new CalvazaToastLifecycleCallback(instance));
		}
	}

	/**
	 * Returns null until initialise has run.
	 */
	public static CalvazaToast calvazaToast() {
		synchronized (CalvazaToast.class) {
			return instance;
		}
	}

	/**
	 * Shows a view as a Toast animated from the bottom.
     */
	public void show(@NonNull View view, long durationInMillis) {
		show(view, null, null, durationInMillis);
	}

	/**
	 * Shows a view as a Toast animated from the bottom and executes onclick (no intent navigation required).
	 */
	public void show(@NonNull View view, @Nullable OnCalvazaToastClickListener listener, long durationInMillis) {
		show(view, null, listener, durationInMillis);
	}

	/**
	 * Shows a view as a Toast animated from the bottom and executes onclick an intent navigation.
	 */
	public void show(@NonNull View view, @Nullable Intent intent, long durationInMillis) {
		show(view, intent, null, durationInMillis);
	}

	/**
	 * The click listener cancels this exact toast, not whatever is current when the click happens.
	 */
	private void show(@NonNull View view, @Nullable final Intent onClickIntent, @Nullable final OnCalvazaToastClickListener clickListener, long durationInMillis) {
		final ViewToast viewToast = new ViewToast(view, durationInMillis);
		Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
		message.obj = viewToast;

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A listener takes precedence, so an intent is ignored when both are given; with
				// no activity the intent is dropped but the toast still cancels.
				if (clickListener != null) {
					clickListener.onClick();
				}
				else if (activity != null) {
					if (onClickIntent != null) {
						activity.startActivity(onClickIntent);
					}
				}
				cancel(viewToast);
			}
		});

		// Showing is done through the handler so all view work runs on the looper thread the
		// handler was created on.
		sendMessage(message);
	}

	/**
	 * Only the toast current at this moment is cancelled; one still waiting for an activity is
	 * not.
	 */
	public void cancel() {
		if (currentToast != null) {
			Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
			// Send to the handler
			message.obj = currentToast;
			sendMessage(message);
		}
	}

	/**
	 * Re-adds the current toast without animation or a new cancel timer, so the timer set when it
	 * was first shown still applies.
	 */
	void refresh() {
		if (currentToast != null) {
			Message message = obtainMessage(MESSAGE_SHOW_TOAST);
			message.obj = currentToast;
			sendMessage(message);
		}
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	void unsetActivityFor(Activity activity) {
		if (activity == this.activity) {
			this.activity = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message sent by this class carries a ViewToast, which may be null for the cancel
		// path.
		ViewToast viewToast = (ViewToast) msg.obj;

		switch (msg.what) {
			case MESSAGE_SHOW_IN_TOAST:
				// With no activity this still passes, so showIn can wait for one; a toast caught
				// by an annotated activity is dropped, not retried.
				if (isActivityAllowingToast()) {
					showIn(viewToast);
				}
			break;
			case MESSAGE_SHOW_TOAST:
				if (isActivityAllowingToast()) {
					show(viewToast, false);
				}
			break;
			case MESSAGE_CANCEL_TOAST:
				cancel(viewToast);
			break;
			default: super.handleMessage(msg);
		}
	}

	private boolean isActivityAllowingToast() {
		return activity == null || !activity.getClass().isAnnotationPresent(CalvazaToastCatcher.class);
	}

	private void showIn(ViewToast viewToast) {
        // Retries every 500 ms with no limit until an activity is set.
        if (activity == null) {
			// Check in half a second if the activity is ready.
            Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
			message.obj = viewToast;
            sendMessageDelayed(message, 500);
		} else {
            show(viewToast, true);

			// Start the message to cancel the toast after the
			// specified duration
			Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
			message.obj = viewToast;
			// The duration counts from when the toast is added, not from when show was called; a
			// toast waiting for an activity gets no cancel timer until it appears.
			sendMessageDelayed(message, viewToast.getDurationInMillis());
		}
	}

	private void show(final ViewToast viewToast, boolean withAnimation) {
		// A toast cancelled while it waited, by a click or timer, is never added.
		if (!viewToast.isCancel) {
			// The previous toast is kept to remove it only after the new one has slid in, so the
			// two overlap for 200 ms.
			final ViewToast toastToCancel = this.currentToast;
			this.currentToast = viewToast;

			final View view = viewToast.getView();

			// The view may still be attached to an earlier activity, and addContentView throws if
			// it already has a parent.
			ViewGroup viewParent = (ViewGroup) view.getParent();
			if (viewParent != null) {
				viewParent.removeView(view);
			}

			// Start setting the parent
			activity.addContentView(view, DEFAULT_LAYOUT_PARAMS);

            // Without animation, as on refresh, the previous toast is not cancelled here.
            if (withAnimation) {
                // Animate the view once ready to be drawn, then cancel the previous toast
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the animation starts only once, on the first pre-draw
                        // after adding.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Starts one view height below its rest position, so it slides up into
                        // place over 200 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f).setDuration(200);
                        animator.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                cancel(toastToCancel);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });

                        animator.start();

                        return true;
                    }
                });
            }
		}
	}

	private void cancel(@Nullable ViewToast viewToast) {
		if (viewToast != null && !viewToast.isCancel) {
			viewToast.isCancel = true;
			final View view = viewToast.getView();

			// Slides down by the view's height over 200 ms before removal.
			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight()).setDuration(200);
			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					ViewGroup viewParent = (ViewGroup) view.getParent();
					if (viewParent != null) {
						viewParent.removeView(view);
					}
					// Cleared even when a newer toast has already become current, so a later
					// cancel() or refresh() can miss that newer toast.
					currentToast = null;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			animator.start();
		}
	}

	/**
	 * DefaultLayoutParams creates the default layout for the bottom FrameLayout.
	 */
	static class DefaultLayoutParams extends FrameLayout.LayoutParams {

		DefaultLayoutParams() {
			// Full width, content height, pinned to the bottom of the activity's content frame.
			super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.gravity = Gravity.BOTTOM;
		}
	}

	/**
	 * OnCalvazaToastClickListener, basically the same as the android OnClickListener, but allows to handle the on click interaction in the view.
     */
	public interface OnCalvazaToastClickListener {

		void onClick();
	}
}
