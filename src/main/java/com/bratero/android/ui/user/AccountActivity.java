/*
 * Shows the account screen as two lists fed by the same adapter type: a two-column grid of cards
 * and a vertical list of lines with separators. `start()` builds an explicit intent, optionally
 * tagged with the caller's origin, and launches the activity. `onCreate()` sets the layout,
 * records the screen view and wires the back button. It then gives each list its own adapter in a
 * different mode, each with its own action listener bound to this activity.
 */
package com.bratero.android.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.core.data.manager.AnalyticsManager;
import app.shared.core.data.manager.DimensionUtils;
import app.shared.core.data.model.analytics.AnalyticsScreen;
import app.shared.core.data.model.navigation.Origin;
import app.shared.core.ui.base.activity.BaseActivity;
import app.shared.core.ui.base.activity.TrackedActivity;
import app.shared.core.ui.base.decoration.SeparatorDecoration;
import app.shared.core.ui.user.AccountActionListener;
import app.shared.core.ui.user.AccountAdapter;
import app.shared.core.ui.user.AccountBackClickListener;
import app.shared.core.util.log.Logger;

import es.bratero.espana.R;

/**
 * Account activity.
 */
public class AccountActivity extends BaseActivity {

    public static final String TAG = AccountActivity.class.getSimpleName();

    // Lifecycle -----------------------------------------------------------------------------------

    /**
     * Launches the activity.
     *
     * @param context Current context
     */
    public static void start(final Context context,
                             final Origin origin) {
        Logger.log(Logger.Level.DEBUG, TAG, "start", null);
        final Intent intent = new Intent(context, AccountActivity.class);
        // The origin travels as its enum ordinal, so the reader must map the int back with the
        // same `Origin` order. Reordering the constants changes what a sent value means, and a
        // null origin leaves the extra out entirely.
        if (origin != null) intent.putExtra(TrackedActivity.EXTRA_ORIGIN, origin.ordinal());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);
        setContentView(R.layout.account);

        {   // Analytics
            AnalyticsManager.getInstance().trackScreen(AnalyticsScreen.ANALYTICS_SCREEN_ACCOUNT);
        }

        {   // Layout
            final f.a.a.a_2.a_3 group = new f.a.a.a_2.a_3();
            group.b(2);
            group.c(findViewById(R.id.account_root));
        }

        {   // Back
            findViewById(R.id.account_back).setOnClickListener(new AccountBackClickListener(this));
        }

        {   // Cards
            final RecyclerView cards = findViewById(R.id.account_cards);
            // The grid has two columns, so cards fill left to right, two per row.
            cards.setLayoutManager(new GridLayoutManager(this, 2));
            cards.setHasFixedSize(true);

            // Mode 0: cards
            final AccountAdapter adapter = new AccountAdapter(0, new AccountActionListener(this));
            cards.setAdapter(adapter);
        }

        {   // Lines
            final RecyclerView settings = findViewById(R.id.account_lines);
            settings.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            settings.setHasFixedSize(true);

            // Mode 1: lines
            final AccountAdapter adapter = new AccountAdapter(1, new AccountActionListener(this));
            settings.setAdapter(adapter);

            {   // Dividers
                final SeparatorDecoration.Builder builder =
                        new SeparatorDecoration.Builder(SeparatorDecoration.Position.TOP_AND_BOTTOM);
                // The thickness field receives the result of `dpToPx(2F)`, not the raw 2.
                builder.thickness = DimensionUtils.dpToPx(2F);
                builder.color = getResources().getColor(R.color.brandSecondary);
                final SeparatorDecoration dividers = new SeparatorDecoration(builder);
                // Only the lines list gets this `TOP_AND_BOTTOM` decoration; the cards grid is
                // drawn without separators.
                settings.addItemDecoration(dividers);
            }
        }
    }
}
