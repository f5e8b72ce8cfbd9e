/*
 * Plays a queue of highlight scenes over a full-screen `OnboardingView`. Scenes come from the
 * serialized `Act` in the launching intent, plus any `Act` broadcast locally while the activity is
 * resumed, and are appended to `pendingItems`. `showNextScene()` takes the head of the queue and
 * skips scenes the store marks as shown. For the rest, it computes a target rectangle, animates
 * the highlight from its previous rectangle, cross-fades the content and records the scene as
 * shown. It finishes the activity once the queue is empty, and the end of the enter animation, a
 * dismiss from the view and the back button all call it.
 */
package io.calvaza.android.onboarding.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.guide.android.core.Onboarding;
import sdk.guide.android.core.model.Act;
import sdk.guide.android.core.model.Scene;
import sdk.guide.android.core.store.OnboardingStore;
import sdk.guide.android.core.store.SharedPreferencesOnboardingStore;
import sdk.guide.android.core.view.OnboardingView;
import sdk.guide.android.core.view.RectAnimationListener;
import sdk.guide.android.core.view.SceneAnimatorListener;
import sdk.guide.android.util.res.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/** Onboarding activity */
public class OnboardingActivity extends AppCompatActivity implements OnboardingView.Listener {

    // Constant(s) ---------------------------------------------------------------------------------

    public static final int DEFAULT_INDEX = 0;

    // Member(s) -----------------------------------------------------------------------------------

    public final List<Scene> pendingItems = new ArrayList<Scene>();

    /**
     * `showNextScene()` casts this to `SharedPreferencesOnboardingStore`, so a store of any other
     * type would throw `ClassCastException` there.
     */
    public final OnboardingStore settings = Onboarding.store;
    /**
     * Created in `onCreate()`; `showNextScene()` dereferences it, so it must not run before
     * creation.
     */
    public OnboardingView sceneView;


    /**
     * Registered only between `onResume()` and `onPause()`, so acts broadcast while the activity
     * is paused are not received.
     */
    public BroadcastReceiver actReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Act act = readAct(intent);
            // New scenes go to the tail, so anything already queued plays first.
            pendingItems.addAll(act.scenes);
        }
    };

    // Private method(s) ---------------------------------------------------------------------------

    public final Act readAct(Intent intent) {
        //Read next Act
        Act act = (Act) intent
                .getSerializableExtra("io.calvaza.android.onboarding.extras.ACT");

        // A missing or null extra yields a default-built `Act` rather than null, so callers read
        // `scenes`, `bounds` and `color` without a null check.
        if (act == null) {
            act = new Act(new Act.Builder());
        }

        return act;
    }

    /**
     * Sets the next scene. If none, dismiss the onboarding.
     */
    public final void showNextScene() {
        // An empty queue finishes the activity, which is also how the back button eventually
        // closes it.
        if (pendingItems.isEmpty()) {
            finish();
        } else {
            // Removing index 0 makes the queue first-in, first-out.
            final Scene next = pendingItems.remove(DEFAULT_INDEX);
            // Skip the scene if it has already been shown
            if (next.key == null || !((SharedPreferencesOnboardingStore) settings).isSceneShown(next.key)) {
                // A scene with a null key is shown without consulting the store.
                final OnboardingView view = sceneView;

                // Scale the scene area by sqrt(2), made square when it fits in half the view width
                int width = (int) (Math.sqrt(2.0) * next.width);
                // Example: a 100×40 scene gives 141×56 after truncation, and max is 141.
                int height = (int) (Math.sqrt(2.0) * next.height);
                final int max = Math.max(width, height);
                // Integer division: with max 141, a measured width of 282 px or more squares the
                // area to 141×141. Before layout the measured width is 0, so only a zero-sized
                // area qualifies.
                if (max <= view.getMeasuredWidth() / 2) {
                    width = max;
                    height = width;
                }
                // Centres the grown area on the scene: for width 100 grown to 141, left is x minus
                // 20, since 41/2 truncates to 20.
                final int left = next.x - (width - next.width) / 2;
                // `getIdentifier` returns 0 when the system dimension is absent, and then no
                // status-bar height is subtracted from top.
                final int statusBarId = ResourceUtils.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                final int top = next.y
                        - (statusBarId > 0 ? ResourceUtils.getResources().getDimensionPixelSize(statusBarId) : 0)
                        - (height - next.height) / 2;
                final RectF target = new RectF(left, top, left + width, top + height);

                // First scene: start from an area extending one screen beyond the target
                if (view.highlightRect.isEmpty()) {
                    final int heightPixels = view.getResources().getDisplayMetrics().heightPixels;
                    final int widthPixels = view.getResources().getDisplayMetrics().widthPixels;
                    // The starting rectangle reaches a full screen width and height beyond each
                    // side of the target, so the highlight closes in from outside the screen.
                    view.highlightRect.set(target.left - widthPixels, target.top - heightPixels,
                            target.right + widthPixels, target.bottom + heightPixels);
                }
                final RectF start = new RectF();
                // A copy is taken so that later changes to `highlightRect` do not alter the start
                // value handed to the listener.
                start.set(view.highlightRect);

                // The running animator is cancelled before being replaced, so two rectangle
                // animations never run at once when scenes advance quickly.
                view.rectAnimator.cancel();
                view.rectAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                view.rectAnimator.addUpdateListener(new RectAnimationListener(view, target, start));
                view.rectAnimator.setInterpolator(new b.n.a.a.b_2());
                view.rectAnimator.start();

                // The content fades out to 0 and then back in to 1; the scene listener is attached
                // to the fade-out only.
                final Animator fadeOut = view.createAlphaAnimator(0.0F);
                final Animator fadeIn = view.createAlphaAnimator(1.0F);
                fadeOut.addListener(new SceneAnimatorListener(view, target, next));
                view.contentAnimator.cancel();
                view.contentAnimator = new AnimatorSet();
                view.contentAnimator.playSequentially(fadeOut, fadeIn);
                view.contentAnimator.setInterpolator(new b.n.a.a.b_2());
                // Right after the animations start, the scene is recorded as shown under
                // "system-onboarding-scene-" plus its key. `apply()` writes asynchronously, and
                // the record is made before the scene is dismissed.
                view.contentAnimator.start();

                ((SharedPreferencesOnboardingStore) settings).preferences.edit()
                        .putBoolean("system-onboarding-scene-" + next.key, true)
                        .apply();
            } else {
                // Each already-shown scene adds one recursive call, so a long run of shown scenes
                // recurses to the same depth.
                showNextScene();
            }
        }
    }

    // Lifecycle -----------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly: it advances to the next scene and finishes only
        // when none remain.
        showNextScene();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Act act = readAct(getIntent());

        pendingItems.addAll(act.scenes);

        // The view takes the act's bounds, colour and anchor once; acts that arrive later only add
        // scenes.
        sceneView = new OnboardingView(this, act.bounds, act.color, act.anchor);
        sceneView.setListener(this);

        setContentView(sceneView);
    }

    @Override
    public void onDismiss() {
        showNextScene();
    }

    @Override
    public void onEnterAnimationComplete() {
        // The intent is read again rather than kept from `onCreate()`, giving a fresh `Act`
        // instance with the same data.
        final Act act = readAct(getIntent());

        getWindow()
                .setStatusBarColor(act.color);

        // The first scene waits for the window's enter animation to finish.
        showNextScene();
    }

    @Override
    public void onPause() {
        // The receiver is unregistered before `super.onPause()`, mirroring registration after
        // `super.onResume()`.
        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(actReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(actReceiver, new IntentFilter("io.calvaza.android.onboarding.action.INCOMING_ACT"));
    }
}
