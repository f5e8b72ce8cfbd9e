/*
 * Unchecked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package io.calvaza.android.kiosk.throwables;

public class UnsupportedAndroidVersionException extends RuntimeException {
}
