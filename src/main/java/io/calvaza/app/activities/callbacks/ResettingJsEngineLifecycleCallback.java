/*
 * Sends the user back to the splash screen in a fresh task when an activity that needs the JS
 * engine starts while the bridge reports the engine is not alive. An activity needs the engine
 * when the predicate accepts it and its class lacks the WithoutJsEngine annotation. The splash
 * screen is always exempt.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.app.activities.SplashActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

public class ResettingJsEngineLifecycleCallback extends NoOpActivityLifecycleCallback {
    @NonNull
    private final JsContextBridge jsContextBridge;
    @NotNull
    private final Predicate<Activity> requiresJsEnginePredicate;

    public ResettingJsEngineLifecycleCallback(@NonNull JsContextBridge jsContextBridge, @NotNull Predicate<Activity> requiresJsEnginePredicate) {
        this.jsContextBridge = jsContextBridge;
        this.requiresJsEnginePredicate = requiresJsEnginePredicate;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean activityIsWithoutJsEngine = activity.getClass().isAnnotationPresent(WithoutJsEngine.class);
        // The splash exemption keeps the restart from looping when the splash screen starts before
        // the engine is alive.
        if (!(activity instanceof SplashActivity) && requiresJsEnginePredicate.apply(activity) && !activityIsWithoutJsEngine && !jsContextBridge.isAlive()){
            activity.startActivity(new Intent(activity, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /**
     * Kept at runtime so isAnnotationPresent can see it. It is not marked inherited, so a subclass
     * of an annotated activity is not treated as annotated.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface WithoutJsEngine{}
}
