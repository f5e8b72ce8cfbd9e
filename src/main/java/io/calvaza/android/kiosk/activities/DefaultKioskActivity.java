/*
 * Empty Activity subclass declaring no fields, methods or layout itself.
 */
package io.calvaza.android.kiosk.activities;

import android.app.Activity;

public class DefaultKioskActivity extends Activity {
}
