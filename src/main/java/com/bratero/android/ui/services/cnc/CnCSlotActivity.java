/*
 * Lists the pickup slots for the point of sale stored in the cart, lets the user pick one, and
 * writes the choice to the cart. It opens through start, which can force a choice, or through
 * startForResult with request code 9876, which CnCProductListActivity checks. Picking a slot in
 * the list only updates the adapter and the recap; selectSlot then takes one of three server paths
 * depending on the stored slot, the start times and the cart contents. Back presses go through
 * confirmBeforeLeaving, which shows a warning when a choice is forced. A cart order change or near
 * expiry closes the screen, and a cart refresh reloads the slots.
 */
package com.bratero.android.ui.services.cnc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.core.data.provider.MainThreadTransformer;
import app.client.core.data.provider.Providers;
import app.client.core.data.provider.Repositories;
import app.client.core.data.provider.Services;
import app.client.core.data.remote.analytics.AnalyticsTag;
import app.client.core.data.remote.api.ApiResponse;
import app.client.core.data.remote.api.model.Slot;
import app.client.core.data.remote.api.model.SlotUpdateRequest;
import app.client.core.data.service.cart.CartService;
import app.client.core.data.service.cart.ReplaceSlotMapper;
import app.client.core.data.service.cart.ReplaceSlotStoreAction;
import app.client.core.data.service.cart.SetSlotMapper;
import app.client.core.data.service.cart.SetSlotStoreAction;
import app.client.core.data.service.cart.UpdateSlotStoreAction;
import app.client.core.data.slots.CncRepository;
import app.client.core.data.slots.ResponseDataMapper;
import app.client.core.data.slots.ResponseErrorHandler;
import app.client.core.data.slots.SlotRequests;
import app.client.core.data.slots.SlotsCacheAction;
import app.client.core.data.slots.SlotsMapper;
import app.client.core.data.store.cart.CartStore;
import app.client.core.data.store.cart.CartStoreImpl;
import app.client.core.data.store.locale.LocaleStoreImpl;
import app.client.core.ui.services.clickcollect.BackPressedAction;
import app.client.core.ui.services.clickcollect.BaseCartActivity;
import app.client.core.ui.services.clickcollect.CloseButtonClickListener;
import app.client.core.ui.services.clickcollect.ConfirmRunnable;
import app.client.core.ui.services.clickcollect.SlotAdapter;
import app.client.core.ui.services.clickcollect.SlotChoiceWarningDialog;
import app.client.core.ui.services.clickcollect.SlotSelectedAction;
import app.client.core.ui.services.clickcollect.SlotSelectionErrorAction;
import app.client.core.ui.services.clickcollect.SlotsErrorAction;
import app.client.core.ui.services.clickcollect.SlotsLoadedAction;
import app.client.core.ui.services.clickcollect.SubmitClickListener;
import app.client.core.util.log.Logger;

import es.bratero.espana.R;

import lib.texts.core.internal.resolver.TextResolver;
import lib.texts.core.manager.TextManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import o.a0;
import o.c0;
import o.j_2;
import o.m0.a.a2;
import o.z;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * onSlotSelected only changes what the screen shows; writing the slot to the cart happens in
 * selectSlot.
 */
public class CnCSlotActivity extends BaseCartActivity implements SlotAdapter.Listener {
    // =============================================================================================
    //
    // CONSTANTES
    //
    // =============================================================================================

    public static final String TAG = CnCSlotActivity.class.getSimpleName();
    /**
     * Set to true only by startForResult and read into forResult in onCreate.
     */
    public static final String EXTRA_RESULT = TAG + ".EXTRA_RESULT";
    /**
     * Set by start and read into forceChoice; when it is absent the value is false.
     */
    public static final String EXTRA_FORCE_CHOICE = TAG + ".EXTRA_FORCE_CHOICE";

    public CncHeaderView header;
    public RecyclerView slotsRecyclerView;
    public SlotAdapter slotAdapter;
    public LinearLayout recapLayout;
    public TextView recapDateText;
    public TextView submitButton;
    public TextView emptyText;
    /**
     * Made visible at the start of loadSlots.
     */
    public View loadingView;

    /**
     * True only when the screen was launched through startForResult.
     */
    public boolean forResult = false;
    /**
     * When true, leaving through back asks for confirmation first.
     */
    public boolean forceChoice = false;

    // =============================================================================================
    //
    // METHODES UTILITAIRES
    //
    // =============================================================================================

    /**
     * Lance l'écran.
     *
     * @param context       L'application courante.
     * @param isForcedEvent {@code true} pour forcer le choix d'un créneau.
     */
    public static void start(@NonNull final Context context, final boolean isForcedEvent) {
        // A plain start returns no result, so the pending-product retry in CnCProductListActivity
        // only follows startForResult.
        Logger.log(Logger.Level.DEBUG, TAG, "start", null);
        final Intent results = new Intent(context, CnCSlotActivity.class);
        results.putExtra(EXTRA_FORCE_CHOICE, isForcedEvent);
        context.startActivity(results);
    }

    /**
     * Lance l'écran pour récupérer un résultat.
     *
     * @param activity L'{@link Activity} en cours stockant les résultats.
     */
    public static void startForResult(@NonNull final Activity activity) {
        Logger.log(Logger.Level.DEBUG, TAG, "startForResult", null);
        final Intent results = new Intent(activity, CnCSlotActivity.class);
        results.putExtra(EXTRA_RESULT, true);
        // 9876 must match the check in CnCProductListActivity.onActivityResult, which retries the
        // pending add on RESULT_OK.
        activity.startActivityForResult(results, 9876);
    }

    // =============================================================================================
    //
    // GESTION DU CYCLE DE VIE
    //
    // =============================================================================================

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);
        // On charge le layout associé.
        setContentView(R.layout.cnc_slot);
        // On notifie de l'ouverture de l'écran.
        Services.analytics().track(AnalyticsTag.ANALYTICS_CNC_SLOTS);
        // On récupère nos paramètres.
        forResult = getIntent().getBooleanExtra(EXTRA_RESULT, false);
        // Both flags default to false when their extra is absent.
        forceChoice = getIntent().getBooleanExtra(EXTRA_FORCE_CHOICE, false);
        // On initialise le header.
        final String poiId = ((CartStoreImpl) Providers.cartStore()).getPoiId();
        // The header uses the POI stored in the cart, not one from the intent, so this screen
        // follows whichever POI the cart holds.
        header = findViewById(R.id.cnc_slot_header);
        final TextResolver texts = TextManager.resolver;
        header.setTopTitle(texts.resolve(texts.source.find("clickandcollect.collect.title")));
        header.setPoiPicture(poiId);
        header.setPoiTitle(poiId);
        header.setNavigationButton(R.drawable.ic_close, new CloseButtonClickListener(this));
        final TextView dateTextView = findViewById(R.id.cnc_slot_date);
        // Affichage de la date du jour.
        dateTextView.setText(
                "- " + getTodayText() + " -"
        );
        // On prépare le container pour une éventuelle non présence de créneaux.
        emptyText = findViewById(R.id.cnc_slot_empty);
        // On initialise l'adaptateur.
        slotAdapter = new SlotAdapter(this);
        slotsRecyclerView = findViewById(R.id.cnc_slot_container);
        slotsRecyclerView.setLayoutManager(
                new LinearLayoutManager(
                        this,
                        LinearLayoutManager.VERTICAL,
                        false
                )
        );
        slotsRecyclerView.setAdapter(slotAdapter);
        slotsRecyclerView.setHasFixedSize(true);
        // On initialise le récapitulatif du créneau sélectionné.
        recapLayout = findViewById(R.id.cnc_slot_recap);
        recapDateText = findViewById(R.id.cnc_slot_recap_date);
        submitButton = findViewById(R.id.cnc_slot_submit);
        // The submit button and the recap appear only after onSlotSelected makes them visible.
        submitButton.setOnClickListener(new SubmitClickListener(this));
        // On récupère les créneaux disponibles.
        loadingView = findViewById(R.id.cnc_loading);
        // loadingView is bound first because loadSlots shows it straight away.
        loadSlots();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy", null);
    }

    // =============================================================================================
    //
    // GESTION DES CRENEAUX
    //
    // =============================================================================================

    public void onSlotSelected(@NonNull Slot slot) {
        // The choice is local: the adapter's selectedSlot and the recap change, and nothing
        // reaches the cart until selectSlot runs.
        Logger.log(Logger.Level.DEBUG, TAG, "onSlotSelected", null);
        // On met à jour le créneau sélectionné dans l'adaptateur.
        final SlotAdapter adapter = slotAdapter;
        Collections.sort(new ArrayList(adapter.slots.keySet()));
        adapter.selectedSlot = slot;
        adapter.a.b();
        final TextResolver texts = TextManager.resolver;
        final String selectionText = texts.resolve(texts.source.find("clickandcollect.collect.selection.slot"));
        // A null or empty template is shown as is. Otherwise %s becomes today's text and the
        // slot's time label is appended with no separator. Example: the template "Pickup %s at "
        // gives "Pickup " plus today's text plus " at " plus the time label.
        final String recapText = !TextUtils.isEmpty(selectionText)
                ? selectionText.replace("%s", getTodayText()) + slot.getTimeLabel()
                : selectionText;
        recapDateText.setText(
                recapText
        );
        // The recap and the submit button become visible once a slot is picked.
        recapLayout.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCartOrderChanged() {
        // An order change closes this screen instead of reloading it.
        Logger.log(Logger.Level.DEBUG, TAG, "onCartOrderChanged", null);
        // Clos l'activité.
        finish();
    }

    @Override
    public void onCartRefreshed() {
        Logger.log(Logger.Level.DEBUG, TAG, "onCartRefreshed", null);
        // A refreshed cart reloads the slot list, which shows the loading view again.
        loadSlots();
    }

    @Override
    public void onCartSoonExpired() {
        // Near expiry closes this screen rather than showing a dialog here.
        Logger.log(Logger.Level.DEBUG, TAG, "onCartSoonExpired", null);
        // On ferme l'activité.
        finish();
    }

    /**
     * Charge les créneaux disponibles.
     */
    public final void loadSlots() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadSlots", null);
        // On apprête le loading.
        loadingView.setVisibility(View.VISIBLE);
        // On récupère nos créneaux.
        final CncRepository repository = Repositories.cnc();
        // The request uses the POI from the repository's cart store and the session token.
        final String poiId = ((CartStoreImpl) repository.cartStore).getPoiId();
        final a0<ApiResponse<List<Slot>>> response = repository.apiClient.service.getSlots(poiId, repository.session.getToken());
        final String requestTag = SlotRequests.TAG;
        // The response is mapped by ResponseDataMapper and its errors go to ResponseErrorHandler.
        // SlotsCacheAction receives the repository and poiId, and SlotsMapper shapes the final
        // value.
        final a0 slotsObservable = response
                .j()
                .j(ResponseDataMapper.INSTANCE)
                .q(ResponseErrorHandler.INSTANCE)
                .E()
                .d(new SlotsCacheAction(repository, poiId))
                .e(SlotsMapper.INSTANCE);
        // Same two-step wrapping as in CnCProductListActivity.onCartRefreshed: a k_2 takes the k
        // shortcut, and any other object is wrapped in c0 and then a2. SlotsLoadedAction and
        // SlotsErrorAction both receive this activity.
        final z ioScheduler = o.q0.a_2.c();
        final a0 subscribedObservable;
        if (slotsObservable instanceof o.m0.e.k_2) {
            subscribedObservable = ((o.m0.e.k_2) slotsObservable).k(ioScheduler);
        } else {
            final c0 subscribeOn = new c0(slotsObservable, ioScheduler);
            subscribedObservable = new a0<>(subscribeOn);
        }
        final z mainScheduler = o.k0.b.a_2.a();
        final a0 observedObservable;
        if (subscribedObservable instanceof o.m0.e.k_2) {
            observedObservable = ((o.m0.e.k_2) subscribedObservable).k(mainScheduler);
        } else {
            Objects.requireNonNull(mainScheduler, "scheduler is null");
            final a2 observeOn = new a2<>(subscribedObservable.a, mainScheduler);
            observedObservable = new a0<>(observeOn);
        }
        // On libère le loading.
        observedObservable.h(
                new SlotsLoadedAction(this),
                new SlotsErrorAction(this)
        );
    }

    /**
     * Sélectionne un créneau pour le panier.
     *
     * @param slot {@link Slot} sélectionné.
     */
    public final void selectSlot(final Slot slot) {
        // All three paths end with the same SlotSelectedAction and SlotSelectionErrorAction.
        Logger.log(Logger.Level.DEBUG, TAG, "selectSlot", null);
        // On récupère le slot existant dans le panier.
        final CartService service = Services.cart();
        final CartStore cart = Providers.cartStore();
        final CartStoreImpl cartStoreImpl = (CartStoreImpl) cart;
        // A null existingSlot means no slot is stored yet, which leads to a fresh reservation in
        // the last branch.
        final Slot existingSlot = cartStoreImpl.getSlot();
        final j_2 completable;
        // Si un créneau existe déjà, qu'il est postérieur au nouveau créneau et que le panier n'est pas vide.
        if (
                (null != existingSlot)
                        && (slot.startDate.compareTo(existingSlot.startDate) < 0)
                        && (cartStoreImpl.getCart().getItemCount() > 0)
        ) {
            // Earlier slot with items in the cart: the cart is reset, the new slot is reserved,
            // and ReplaceSlotMapper and ReplaceSlotStoreAction record it. Example: a stored slot
            // at 12:00, a new one at 11:00 and 3 items take this path; the same times with 0 items
            // take the update path.
            completable = service
                    .resetCart()
                    .c(Repositories.cnc().reserveSlot(slot))
                    .d(new ReplaceSlotMapper(service, slot))
                    .c(new ReplaceSlotStoreAction(service, cart, slot))
                    .i();
        } else {
            // Sinon, si un créneau existe déjà, on le met à jour.
            if (null != existingSlot) {
                // Existing slot with a start that is the same or later, or an empty cart: the
                // server is asked to move the order to slot.id through updateSlot, sending the
                // POI, the cart's orderId and the token. The slot is then stored with storeSlot
                // and UpdateSlotStoreAction.
                final CncRepository repository = Repositories.cnc();
                final SlotUpdateRequest request = new SlotUpdateRequest();
                request.poiId = ((CartStoreImpl) repository.cartStore).getPoiId();
                request.orderId = ((CartStoreImpl) repository.cartStore).getCart().orderId;
                request.slotId = slot.id;
                request.token = repository.session.getToken();
                final a0<ApiResponse<String>> response = repository.apiClient.service.updateSlot(request);
                final String requestTag = SlotRequests.TAG;
                completable = response
                        .j()
                        .j(ResponseDataMapper.INSTANCE)
                        .q(ResponseErrorHandler.INSTANCE)
                        .E()
                        .i()
                        .a(service.storeSlot(slot))
                        .h(new UpdateSlotStoreAction(service, cart, slot));
            } else {
                // No stored slot: the slot is reserved, then SetSlotMapper and SetSlotStoreAction
                // record it.
                completable = Repositories.cnc()
                        .reserveSlot(slot)
                        .d(new SetSlotMapper(service, slot))
                        .c(new SetSlotStoreAction(service, cart, slot))
                        .i();
            }
        }
        completable
                .e(MainThreadTransformer.INSTANCE)
                .l(
                        new SlotSelectedAction(this),
                        new SlotSelectionErrorAction(this)
                );
    }

    // =============================================================================================
    //
    // UTILITAIRES
    //
    // =============================================================================================

    /**
     * Calcule le texte de date pour l'affichage central.
     *
     * @return La date correspondant à aujourd'hui.
     */
    public final String getTodayText() {
        // The language comes from the locale store through LocaleUtils. Pattern letters repeated
        // four or more times give full names, so the text holds the full weekday, a two-digit day
        // and the full month name in that language.
        final Locale locale = LocaleUtils.toLocale(((LocaleStoreImpl) Providers.localeStore()).getLanguage());
        final FastDateFormat dummyDateFormat = FastDateFormat.getInstance("EEEEE dd MMMMM", locale);
        final Calendar dummyCalendar = Calendar.getInstance();
        final String rawDate = dummyDateFormat.format(dummyCalendar.getTime());
        // Only the first character is upper-cased, so a lowercase weekday gets a capital while the
        // rest keeps the locale's case.
        return rawDate
                .substring(0, 1)
                .toUpperCase()
                +
                rawDate
                        .substring(1);
    }

    /**
     * With forceChoice, onProceed becomes the dialog's confirm action through ConfirmRunnable
     * instead of running at once.
     */
    public final void confirmBeforeLeaving(@NonNull final Runnable onProceed) {
        if (forceChoice) {
            final SlotChoiceWarningDialog.Builder noticeBuilder = new SlotChoiceWarningDialog.Builder(this);
            noticeBuilder.onConfirm = new ConfirmRunnable(onProceed);
            new SlotChoiceWarningDialog(noticeBuilder, null).show();
        } else {
            onProceed.run();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.log(Logger.Level.DEBUG, TAG, "onBackPressed", null);
        // super.onBackPressed is not called here, so leaving relies on BackPressedAction once
        // confirmBeforeLeaving lets it run.
        confirmBeforeLeaving(new BackPressedAction(this));
    }
}
