/*
 * A checked exception type that adds no fields, messages or constructors of its own.
 */
package com.bratero.android.utils.map;

public class OutOfMapRangeException extends Exception {
}
