/*
 * Builds the screen for adding a booking by code and name. It inflates the layout and records a
 * screen view with analytics. It then sets translated hints on both input fields and hands the
 * fields, the progress view and the keyboard service to the submit listener, which acts on click.
 * The back button gets its own listener.
 */
package com.bratero.android.ui.services.bookings;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.park.core.data.model.analytics.AnalyticsScreen2;
import app.park.core.data.tools.Analytics;
import app.park.core.ui.common.activity.BaseActivity;
import app.park.core.ui.screens.bookings.BookingAddBackListener;
import app.park.core.ui.screens.bookings.BookingAddSubmitListener;
import app.park.core.util.log.Logger;

import es.bratero.espana.R;

import translation.engine.kit.global.AppGlobals;

public class BookingAddActivity extends BaseActivity {

    public static final String TAG = BookingAddActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

        setContentView(R.layout.booking_add);
        Analytics.getInstance().trackScreen(AnalyticsScreen2.ANALYTICS_SCREEN_BOOKING_ADD);

        final f.a.a.a_2.a_3 sbR = new f.a.a.a_2.a_3();
        sbR.b(2);
        sbR.c(findViewById(R.id.booking_add_root));

        findViewById(R.id.booking_add_back).setOnClickListener(new BookingAddBackListener(this));

        final EditText codeField = findViewById(R.id.booking_add_code);
        // The hint is looked up by key through the shared translator, so changing this text means
        // changing the dictionary entry, not the layout.
        codeField.setHint(AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.search.code.placeholder")));

        final EditText nameField = findViewById(R.id.booking_add_name);
        nameField.setHint(AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.search.name.placeholder")));

        final View progress = findViewById(R.id.booking_add_progress);
        // The input method service goes to the submit listener together with both fields and the
        // progress view. The activity keeps no reference of its own to any of them after onCreate.
        final InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        findViewById(R.id.booking_add_submit).setOnClickListener(new BookingAddSubmitListener(this, progress, keyboard, codeField, nameField));
    }
}
