/*
 * Shows an alert view over the current activity's content for a set time, fading it in and out.
 * Each request is posted as a message to this handler, so showing, refreshing and cancelling run
 * in order on the looper of the thread that called initialise. A show request waits until an
 * activity is set, adds the view, and schedules its own cancel after the alert's duration. A newer
 * alert replaces the current one once its fade-in ends. ViewAlert.isCancel stops an alert from
 * being shown again after it has been cancelled.
 */
package io.calvaza.app.views.toast;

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

public class CalvazaAlert extends Handler {

    /**
     * The three message kinds are: a new alert to show with a fade-in and a timed cancel, the
     * current alert to add again without animation, and an alert to fade out and remove.
     */
    private static final int MESSAGE_SHOW_IN_TOAST = 1;
    private static final int MESSAGE_SHOW_TOAST = 2;
    private static final int MESSAGE_CANCEL_TOAST = 3;

    /**
     * A single shared instance that fills the content area and centres the alert.
     */
    private static final ViewGroup.LayoutParams DEFAULT_LAYOUT_PARAMS = new DefaultLayoutParams();

    private static CalvazaAlert instance;

    private Activity activity;
    /**
     * The alert last added to an activity. It is cleared when its fade-out ends, unless a newer
     * alert has replaced it.
     */
    @Nullable private ViewAlert currentToast;

    /**
     * Must run before calvazaAlert(), which returns null until then; the lifecycle callback keeps
     * the activity set.
     */
    public static void initialise(@NonNull Application application) {
        synchronized (CalvazaAlert.class) {
            // A second call replaces the instance and registers a further lifecycle callback.
            instance = new CalvazaAlert();
            application.registerActivityLifecycleCallbacks(new CalvazaAlertLifecycleCallback(instance));
        }
    }

    public static CalvazaAlert calvazaAlert() {
        synchronized (CalvazaAlert.class) {
            return instance;
        }
    }

    public void show(@NonNull View view, long durationInMillis) {
        show(view, null, durationInMillis);
    }

    public void show(@NonNull final View view, @Nullable final Intent onClickIntent, long durationInMillis) {
        // The click listener holds this exact alert, so a click cancels it even after another
        // alert has become current.
        final ViewAlert viewToast = new ViewAlert(view, durationInMillis);
        Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
        message.obj = viewToast;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && onClickIntent != null) {
                    activity.startActivity(onClickIntent);
                }
                cancel(viewToast);
            }
        });

        sendMessage(message);
    }

    public void cancel() {
        if (currentToast != null) {
            Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
            message.obj = currentToast;
            sendMessage(message);
        }
    }

    /**
     * Posts the current alert again, so it is added without a fade-in to whichever activity is set
     * when the message runs.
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
        // Clears the field only when the given activity is the stored one; a call for any other
        // activity leaves it in place.
        if (activity == this.activity) {
            this.activity = null;
        }
    }

    @Override
    public void handleMessage(Message message) {
        final ViewAlert alert = (ViewAlert) message.obj;
        switch (message.what) {
            case MESSAGE_SHOW_IN_TOAST:
                if (isActivityAllowingToast()) {
                    showIn(alert);
                }
                break;

            case MESSAGE_SHOW_TOAST:
                if (isActivityAllowingToast()) {
                    show(alert, false);
                }
                break;

            case MESSAGE_CANCEL_TOAST:
                cancel(alert);
                break;

            default:
                super.handleMessage(message);
        }
    }

    private boolean isActivityAllowingToast() {
        // Activities marked with CalvazaAlertCatcher drop show requests; with no activity the
        // request still goes ahead, and showIn retries it.
        return activity == null || !activity.getClass().isAnnotationPresent(CalvazaAlertCatcher.class);
    }

    private void showIn(ViewAlert alert) {
        // Retry after some time if toast has been requested while activity is not yet to be set.
        if (activity == null) {
            Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
            message.obj = alert;
            sendMessageDelayed(message, 500);
            return;
        }

        show(alert, true);
        // The timed cancel counts from when the alert is added, so the 500 ms retries while no
        // activity is set do not shorten it.
        Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
        message.obj = alert;
        sendMessageDelayed(message, alert.getDurationInMillis());
    }

    private void show(final ViewAlert currentToast, boolean animate) {
        // An alert that is already cancelled is not added again, so a retry or refresh message
        // that runs after the cancel does nothing.
        if (currentToast.isCancel) {
            return;
        }

        final CalvazaAlert calvazaAlert = this;
        final ViewAlert toastToCancel = this.currentToast;
        this.currentToast = currentToast;

        final View view = currentToast.getView();
        // A view can have only one parent, so on a refresh it is detached from its old container
        // before being added to the activity's content.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        activity.addContentView(view, DEFAULT_LAYOUT_PARAMS);
        if (animate) {
            // The fade-in starts on the first pre-draw after the view is attached. The listener
            // removes itself so it runs once, and returning true lets that frame draw.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);

                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                    animator.setDuration(200);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The previous alert fades out only after the new one is fully shown,
                            // so the screen is never empty between them. Without animation nothing
                            // is cancelled, because a refresh adds back the alert that is already
                            // current.
                            calvazaAlert.cancel(toastToCancel);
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

    private void cancel(@Nullable final ViewAlert alert) {
        if (alert != null && !alert.isCancel) {
            // Setting the flag first means the fade-out runs only once for repeated cancels, such
            // as a click followed by the timed cancel message.
            alert.isCancel = true;

            final CalvazaAlert calvazaAlert = this;
            final View view = alert.getView();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    // A newer alert may already be the current one.
                    if (calvazaAlert.currentToast == alert) {
                        calvazaAlert.currentToast = null;
                    }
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

    static class DefaultLayoutParams extends FrameLayout.LayoutParams {
        DefaultLayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
            gravity = Gravity.CENTER;
        }
    }
}
