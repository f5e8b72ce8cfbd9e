/*
 * A compound view that inflates its own layout and shows either an unscheduled label or the chosen
 * slot's time label with a date line. It starts in the unscheduled state and passes click
 * listeners only to its action text and icon.
 */
package com.bratero.android.ui.services.cnc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.client.core.data.provider.Providers;
import app.client.core.data.remote.api.model.Slot;
import app.client.core.data.store.locale.LocaleStoreImpl;

import es.bratero.espana.R;

import lib.texts.core.internal.resolver.TextResolver;
import lib.texts.core.manager.TextManager;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Layout indiquant le créneau de récupération des produits.
 */
public class CnCSlotSelectionLayout extends RelativeLayout {

    public final TextView actionText;

    public final TextView dateText;

    public final ImageView iconView;

    public CnCSlotSelectionLayout(@NonNull final Context context,
                                  @NonNull final AttributeSet attrs) {
        super(context, attrs, 0);

        // The layout is inflated into this view itself, so the three children must exist in
        // cnc_slot_selection before the findViewById calls.
        LayoutInflater.from(context)
                .inflate(R.layout.cnc_slot_selection, this);
        dateText = findViewById(R.id.cnc_slot_selection_text);
        actionText = findViewById(R.id.cnc_slot_selection_button);
        iconView = findViewById(R.id.cnc_slot_selection_icon);
        // Starts unscheduled, so a new layout shows the unscheduled label with the icon and date
        // hidden.
        setSlot(null);
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        // super is not called, so only the action text and the icon react to clicks, not the rest
        // of the layout.
        actionText.setOnClickListener(l);
        iconView.setOnClickListener(l);
    }

    /**
     * Écrit la date du créneau sélectionné.
     *
     * @param slot Le créneau sélectionné.
     */
    public void setSlot(@Nullable final Slot slot) {
        // On détecte les formats de l'affichage.
        final boolean isScheduled = (null != slot);
        iconView.setVisibility(isScheduled
                ? View.VISIBLE
                : View.GONE);
        // A null slot shows the resolved unscheduled text; any other slot shows its own time
        // label, with the icon and date visible.
        actionText.setText(
                isScheduled
                        ? slot.getTimeLabel()
                        : TextManager.resolver.resolve(TextManager.resolver.source.find("clickandcollect.collect.unscheduled"))
        );
        dateText.setVisibility(isScheduled
                ? View.VISIBLE
                : View.GONE);
        // Application du texte date.
        if (isScheduled) {
            final Locale locale = LocaleUtils.toLocale(((LocaleStoreImpl) Providers.localeStore()).getLanguage());
            final FastDateFormat dateFormat = FastDateFormat.getInstance("dd MMMMM", locale);
            final Calendar calendar = Calendar.getInstance(Locale.FRANCE);
            final String rawDate = dateFormat.format(calendar.getTime());
            final TextResolver texts = TextManager.resolver;
            final String scheduledText = texts.resolve(texts.source.find("clickandcollect.collect.scheduled"));
            // %s in the scheduled template is filled with the day-and-month text; a null or empty
            // template is used unchanged.
            final String recapText = !TextUtils.isEmpty(scheduledText)
                    ? scheduledText.replace("%s", rawDate)
                    : scheduledText;
            dateText.setText(
                    recapText
            );
        }
    }
}
