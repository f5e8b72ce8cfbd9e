/*
 * Hands out predicates over activities, annotated types, asset names or any value. Each call
 * returns a new instance. The asset check is bound to the application's AssetManager.
 */
package io.calvaza.app.injectors;

import android.app.Activity;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.predicates.AndroidAssetExistsPredicate;
import io.calvaza.app.predicates.HasAnnotationPredicate;
import io.calvaza.app.predicates.IsMenuActivityPredicate;

import java.lang.annotation.Annotation;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;

public class PredicateInjector {

	/**
	 * Ignores its input, including null, and returns result for every value; for example,
	 * fixedPredicate(false) rejects everything.
	 */
	public static <T> Predicate<T> fixedPredicate(final boolean result) {
        return new Predicate<T>() {
            @Override
            public boolean apply(T value) {
                return result;
            }
        };
    }

    public static Predicate<Activity> isMenuActivityPredicate() {
        return new IsMenuActivityPredicate();
    }

    /**
     * The caller picks T, and annotationClass decides which annotation is tested for.
     */
    public static <T> Predicate<T> hasAnnotationPredicate(Class<? extends Annotation> annotationClass){
        return new HasAnnotationPredicate<>(annotationClass);
    }

    public static Predicate<String> androidAssetExistsPredicate() {
        return new AndroidAssetExistsPredicate(applicationContext().getAssets());
    }
}
