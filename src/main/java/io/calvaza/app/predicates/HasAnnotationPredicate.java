/*
 * Matches any non-null object whose runtime class carries the given annotation; null never
 * matches.
 */
package io.calvaza.app.predicates;

import io.calvaza.android.common.Predicate;

import java.lang.annotation.Annotation;

import org.jetbrains.annotations.NotNull;

public class HasAnnotationPredicate<E> implements Predicate<E>
{
    @NotNull
    private final Class<? extends Annotation> annotationType;

    public HasAnnotationPredicate(@NotNull Class<? extends Annotation> annotationType)
    {
        this.annotationType = annotationType;
    }

    @Override public boolean apply(E instance)
    {
        // Only annotations retained at runtime are visible here, and superclass ones count when
        // marked @Inherited.
        return instance != null && instance.getClass().isAnnotationPresent(annotationType);
    }
}
