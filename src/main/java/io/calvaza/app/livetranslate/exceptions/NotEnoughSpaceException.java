/*
 * Checked marker throwable without fields, derived straight from Throwable.
 */
package io.calvaza.app.livetranslate.exceptions;

public class NotEnoughSpaceException extends Throwable
{
}
