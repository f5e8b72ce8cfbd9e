/*
 * Marks activity classes over which CalvazaAlert drops show requests; it is kept at runtime so the
 * reflective check can find it.
 */
package io.calvaza.app.views.toast;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CalvazaAlertCatcher {
}
