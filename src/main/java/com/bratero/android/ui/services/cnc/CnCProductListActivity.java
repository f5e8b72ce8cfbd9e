/*
 * Shows the products of one point of sale in a two-column grid, keeps the category tabs in step
 * with scrolling, and loads the cart for that point of sale on creation and on every cart refresh.
 * A tap to add a product goes through menu, notice and slot checks in that order. When no slot is
 * set, the product and its position are parked in pendingProduct and pendingPosition while
 * CnCSlotActivity runs for a result, and onActivityResult retries the add when request code 9876
 * comes back with RESULT_OK. A real add shows the loading view and builds a one-second animation
 * that carries the product picture to the header cart button; it hands that animation to the
 * success action of the cart add call. The cart store is always read through a cast to
 * CartStoreImpl, so the provider must return that type.
 */
package com.bratero.android.ui.services.cnc;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.client.core.data.provider.MainThreadTransformer;
import app.client.core.data.provider.Providers;
import app.client.core.data.provider.Repositories;
import app.client.core.data.provider.ServiceConfigMapper;
import app.client.core.data.provider.Services;
import app.client.core.data.provider.ViewHelper;
import app.client.core.data.remote.api.model.CartItem;
import app.client.core.data.remote.api.model.Product;
import app.client.core.data.remote.api.model.Slot;
import app.client.core.data.service.cart.CartService;
import app.client.core.data.service.cart.LoadCartCallable;
import app.client.core.data.store.cart.CartStore;
import app.client.core.data.store.cart.CartStoreImpl;
import app.client.core.data.store.config.ConfigStoreImpl;
import app.client.core.ui.common.dialog.MessageDialog;
import app.client.core.ui.services.clickcollect.AddToCartErrorAction;
import app.client.core.ui.services.clickcollect.AddToCartSuccessAction;
import app.client.core.ui.services.clickcollect.BackButtonClickListener;
import app.client.core.ui.services.clickcollect.BaseCartActivity;
import app.client.core.ui.services.clickcollect.CartAnimationListener;
import app.client.core.ui.services.clickcollect.CartButtonClickListener;
import app.client.core.ui.services.clickcollect.CartExpiryDialog;
import app.client.core.ui.services.clickcollect.CartLoadedSubscriber;
import app.client.core.ui.services.clickcollect.HeightUpdater;
import app.client.core.ui.services.clickcollect.LayoutAnimationListener;
import app.client.core.ui.services.clickcollect.LeftMarginUpdater;
import app.client.core.ui.services.clickcollect.ProductAdapter;
import app.client.core.ui.services.clickcollect.ProductNoticeConfirmAction;
import app.client.core.ui.services.clickcollect.ProductNoticeDialog;
import app.client.core.ui.services.clickcollect.PromoConfigAction;
import app.client.core.ui.services.clickcollect.PromoErrorAction;
import app.client.core.ui.services.clickcollect.SlotSelectionClickListener;
import app.client.core.ui.services.clickcollect.TopMarginUpdater;
import app.client.core.ui.services.clickcollect.WidthUpdater;
import app.client.core.util.log.Logger;

import es.bratero.espana.R;

import lib.texts.core.internal.resolver.TextResolver;
import lib.texts.core.manager.TextManager;

import java.util.Objects;

import o.a0;
import o.c0;
import o.m0.a.a2;
import o.m0.a.x1;
import o.m0.e.k_2;
import o.z;

/**
 * Activité de gestion de la liste des produits disponibles dans le PDV.
 */
public class CnCProductListActivity extends BaseCartActivity implements ProductAdapter.Listener {

    // =============================================================================================
    //
    // CONSTANTES
    //
    // =============================================================================================

    public static final String TAG = CnCProductListActivity.class.getSimpleName();
    /**
     * @see CnCProductListActivity#start
     */
    public static final String EXTRA_POI_ID = TAG + ".EXTRA_POI_ID";

    // =============================================================================================
    //
    // METHODES UTILITAIRES
    //
    // =============================================================================================

    /**
     * Lance l'écran avec l'identifiant du POI demandé.
     *
     * @param context L'application courante.
     * @param poiId   L'identifiant du POI.
     */
    public static void start(@NonNull final Context context, @NonNull final String poiId) {
        // The point-of-sale id travels in the intent under EXTRA_POI_ID and is read back in
        // onCreate, where it drives both the header and the cart loading.
        Logger.log(Logger.Level.DEBUG, TAG, "start " + poiId, null);
        final Intent results = new Intent(context, CnCProductListActivity.class);
        results.putExtra(EXTRA_POI_ID, poiId);
        context.startActivity(results);
    }

    // =============================================================================================
    //
    // COMPONENTS
    //
    // =============================================================================================

    /**
     * L'identifiant du POI sélectionné.
     */
    public String poiId;

    /**
     * Header de l'activité.
     */
    public CncHeaderView header;
    /**
     * Layout de sélection du créneau.
     */
    public CnCSlotSelectionLayout slotSelectionLayout;
    /**
     * Vue accueillant les catégories.
     */
    public CnCCategoryTabLayout categoryTabLayout;

    /**
     * Vue recyclant les produits.
     */
    public RecyclerView productsRecyclerView;
    /**
    * Le layout manager gérant les vues produit.
    */ 
    public StaggeredGridLayoutManager layoutManager;

    /**
     * L'adaptateur de gestion des produits.
     */
    public ProductAdapter adapter;

    /**
     * @see #onCartProductAdded(Product, int)
     * @see #onActivityResult(int, int, Intent)
     */
    public Product pendingProduct;
    /**
     * @see #onCartProductAdded(Product, int)
     * @see #onActivityResult(int, int, Intent)
     */
    public int pendingPosition;

    /**
     * La vue "loading".
     */
    public View loadingView;

    public boolean stateFlag = false;

    // =============================================================================================
    //
    // GESTION DU CYCLE DE VIE
    //
    // =============================================================================================

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);
        // Mise à jour du layout associé.
        setContentView(R.layout.cnc_product_list);

        // On récupère nos paramètres d'intent.
        poiId = getIntent().getStringExtra(EXTRA_POI_ID);
        // On initialise le header.
        header = findViewById(R.id.cnc_header);
        header.setOnCartClickListener(new CartButtonClickListener(this));
        final TextResolver texts = TextManager.resolver;
        header.setBottomTitle(texts.resolve(texts.source.find("clickandcollect.pointofsale.title")));
        // Both the picture and the title are looked up from the same poiId; if the intent had no
        // EXTRA_POI_ID, getStringExtra gives null here and in onCartRefreshed.
        header.setPoiPicture(poiId);
        header.setPoiTitle(poiId);
        header.setNavigationButton(R.drawable.ic_back, new BackButtonClickListener(this));

        // On initialise la vue "sélection de créneau".
        slotSelectionLayout = findViewById(R.id.cnc_sale_point_selection);
        // CnCSlotSelectionLayout overrides setOnClickListener, so this listener ends up only on
        // its action text and icon, not on the whole layout.
        slotSelectionLayout.setOnClickListener(new SlotSelectionClickListener(this));

        categoryTabLayout = findViewById(R.id.cnc_product_categories);

        // On initialise l'adaptateur avec écoute pour changer de catégorie affichée.
        adapter = new ProductAdapter(this);
        // Two vertical columns; the staggered layout lets product cards of different heights sit
        // side by side.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        productsRecyclerView = findViewById(R.id.cnc_products);
        productsRecyclerView.setLayoutManager(layoutManager);
        productsRecyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes do not resize the list itself, so it can skip a
        // full relayout when items change.
        productsRecyclerView.setHasFixedSize(true);
        // The scroll listener keeps the category tabs following the list: after each scroll, the
        // category of the item at the first reported position is selected.
        productsRecyclerView.h(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView rv, final int dx, final int dy) {
                // Only the first entry of the array is used; an empty array or
                // RecyclerView.NO_POSITION leaves the selected tab unchanged, so the adapter is
                // never asked for a category at an invalid index.
                final int[] firstVisible = layoutManager.h1(null);
                if (firstVisible.length > 0 && firstVisible[0] != RecyclerView.NO_POSITION) {
                    final String category = adapter.getCategory(firstVisible[0]);
                    categoryTabLayout.selectCategory(category);
                }
            }
        });

        // On charge le panier pour le PDV demandé.
        loadingView = findViewById(R.id.cnc_loading);
        // loadingView must be bound before this call because onCartRefreshed makes it visible at
        // once; since onCartRefreshed is an override, later refreshes reuse this same load path.
        onCartRefreshed();

        // The log label mentions the promo popup, but what follows reads the clickandcollect
        // service configuration, maps it with ServiceConfigMapper and uses PromoConfigAction and
        // PromoErrorAction as the two handlers. The cast throws ClassCastException if
        // configStore() is not a ConfigStoreImpl.
        Logger.log(Logger.Level.DEBUG, TAG, "showPromoPopup", null);
        ((ConfigStoreImpl) Providers.configStore())
                .getServiceConfig("clickandcollect")
                .a(ServiceConfigMapper.INSTANCE)
                .y(
                        new PromoConfigAction(this),
                        PromoErrorAction.INSTANCE
                );
    }

    @Override
    public void onCartOrderChanged() {
        // Only logs: an order change does not reload the product list or the cart here.
        Logger.log(Logger.Level.DEBUG, TAG, "onCartOrderChanged", null);
    }

    @Override
    public void onCartRefreshed() {
        Logger.log(Logger.Level.DEBUG, TAG, "onCartRefreshed", null);
        // On affiche le loading.
        loadingView.setVisibility(View.VISIBLE);
        // On récupère le panier.
        final CartService cartService = Services.cart();
        // poiId is read once so the same value feeds both the POI comparison and LoadCartCallable.
        final String currentPoiId = poiId;
        final CartStore cartStore = Providers.cartStore();
        final CartStoreImpl cartStoreImpl = (CartStoreImpl) cartStore;
        // TextUtils.equals treats two nulls as equal, so a missing poiId with no stored POI counts
        // as the same POI and takes the refresh path.
        final boolean samePoi = TextUtils.equals(currentPoiId, cartStoreImpl.getPoiId());
        // An order exists only when the stored cart has a non-empty orderId; a null orderId counts
        // as no order.
        final boolean hasOrder = !TextUtils.isEmpty(cartStoreImpl.getCart().orderId);
        final LoadCartCallable loadCart = new LoadCartCallable(cartService, cartStore, currentPoiId);
        final x1 fromCallable = new x1<>(loadCart);
        // The default is the load for currentPoiId through LoadCartCallable; the branches below
        // may combine it with a reset or replace it.
        a0 cartObservable = new a0<>(fromCallable);
        // Une commande existe pour un autre PDV : on réinitialise d'abord le panier.
        if (hasOrder && !samePoi) {
            // Three cases. An order on another POI combines resetCart() with the load, so the
            // other POI's cart is reset before loading this one. The same POI uses refreshCart()
            // instead. No order and another POI keeps the plain load. Example: store POI A with an
            // order and currentPoiId B takes this branch; store POI B takes the refresh branch
            // whether or not an order exists.
            cartObservable = cartService.resetCart().c(cartObservable);
        } else if (samePoi) {
            // The object from refreshCart() replaces the one built above, so the LoadCartCallable
            // is dropped for the same POI.
            cartObservable = cartService.refreshCart();
        }
        // The cart object is wrapped twice, first with the value from o.q0.a_2.c() and then with
        // the value from o.k0.b.a_2.a(). At each step a k_2 instance takes the shortcut through k,
        // and any other object gets a c0 or a2 built around it.
        final z ioScheduler = o.q0.a_2.c();
        final a0 subscribedObservable;
        if (cartObservable instanceof k_2) {
            subscribedObservable = ((k_2) cartObservable).k(ioScheduler);
        } else {
            final c0 subscribeOn = new c0(cartObservable, ioScheduler);
            subscribedObservable = new a0<>(subscribeOn);
        }
        final z mainScheduler = o.k0.b.a_2.a();
        final a0 observedObservable;
        if (subscribedObservable instanceof k_2) {
            observedObservable = ((k_2) subscribedObservable).k(mainScheduler);
        } else {
            Objects.requireNonNull(mainScheduler, "scheduler is null");
            final a2 observeOn = new a2<>(subscribedObservable.a, mainScheduler);
            observedObservable = new a0<>(observeOn);
        }
        // The finished chain goes to a CartLoadedSubscriber that holds this activity; this method
        // itself never hides the loading view it showed.
        observedObservable.g(new CartLoadedSubscriber(this));
    }

    @Override
    public void onCartSoonExpired() {
        Logger.log(Logger.Level.DEBUG, TAG, "onCartSoonExpired", null);
        final Slot slot = ((CartStoreImpl) Providers.cartStore()).getSlot();
        // A slot choice is forced when there is no stored slot or the stored slot reports it is
        // not available; otherwise the expiry dialog is shown without forcing.
        final boolean shouldForceSlotSelection = (slot == null) || !slot.isAvailable();
        final CartExpiryDialog.Builder noticeBuilder = new CartExpiryDialog.Builder(this);
        noticeBuilder.forceSlotSelection = shouldForceSlotSelection;
        new CartExpiryDialog(noticeBuilder, null).show();
    }

    // =============================================================================================
    //
    // GESTION DES AJOUT/SUPPRESSION/OUVERTURE DE PRODUIT(S)
    //
    // =============================================================================================

    public final void addToCart(@NonNull final CartItem cart, final int adapterPosition) {
        // Called directly from onCartProductAdded once every check passes, and from
        // onActivityResult after a slot was chosen. adapterPosition must still point to a laid-out
        // card, because that card's ProductViewHolder picture gives the start of the animation.
        Logger.log(Logger.Level.DEBUG, TAG, "addToCart", null);
        // On affiche l'écran de chargement.
        loadingView.setVisibility(View.VISIBLE);
        // On prépare l'animation.
        Logger.log(Logger.Level.DEBUG, TAG, "setupAnimation", null);
        // Start is the product picture and end is the header cart button, both in screen
        // coordinates from getScreenRect, so the two rects can be compared directly.
        final Rect startRect = getScreenRect(((ProductAdapter.ProductViewHolder) productsRecyclerView.G(adapterPosition)).pictureView);
        final Rect endRect = getScreenRect(findViewById(R.id.cnc_header_cart_button));
        final ImageView animView = findViewById(R.id.cnc_anim);
        // The flying image shows the same product picture as the card, loaded from the URL the cnc
        // repository builds for the adapter item's picture.
        ViewHelper
                .loadImage(Repositories.cnc().getPictureUrl(adapter.getItem(adapterPosition).picture))
                .into(animView, null);
        // Four int animators move and resize the flying view through the updaters. Example: a
        // picture at left 40 and 300 wide, flying to a button at left 900 and 48 wide, animates
        // the left margin from 40 to 900 and the width from 300 to 48.
        final ValueAnimator xAnimator = createAnimator(animView, startRect.left, endRect.left, LeftMarginUpdater.INSTANCE);
        final ValueAnimator widthAnimator = createAnimator(animView, startRect.width(), endRect.width(), WidthUpdater.INSTANCE);
        final ValueAnimator yAnimator = createAnimator(animView, startRect.top, endRect.top, TopMarginUpdater.INSTANCE);
        final ValueAnimator heightAnimator = createAnimator(animView, startRect.height(), endRect.height(), HeightUpdater.INSTANCE);
        // Alpha goes from 1 to 0.2 over the same second, so the image is faint but still visible
        // when it reaches the cart button.
        final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(animView, "alpha", 1f, .2f);
        final AnimatorSet animSet = new AnimatorSet();
        // All five animators start together and share the one-second duration and the interpolator
        // set on the set.
        animSet.playTogether(xAnimator, yAnimator, widthAnimator, heightAnimator, fadeAnimator);
        animSet.setDuration(1000L);
        animSet.setInterpolator(new b.n.a.a.b_2());
        // The set is fully built before the add request and is handed only to
        // AddToCartSuccessAction; the error path gets only this activity.
        animSet.addListener(new CartAnimationListener(this, animView));
        // On ajoute au panier.
        Services.cart().add(cart)
                .e(MainThreadTransformer.INSTANCE)
                // En cas de succès, on lance l'animation.
                .l(
                        new AddToCartSuccessAction(this, animSet),
                        // En cas d'erreur, on retire l'écran de chargement.
                        new AddToCartErrorAction(this)
                );
    }

    // =============================================================================================
    //
    // UTILITAIRES
    //
    // =============================================================================================

    @NonNull
    public final ValueAnimator createAnimator(@NonNull final View v,
                                              final int start,
                                              final int end,
                                              @NonNull final LayoutUpdater layoutUpdater) {
        // ofInt steps through whole values from start to end; each update goes to a
        // LayoutAnimationListener built from v and layoutUpdater.
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new LayoutAnimationListener(v, layoutUpdater));
        return animator;
    }

    @NonNull
    public final Rect getScreenRect(@NonNull final View view) {
        // getDrawingRect supplies only the size here, since its left and top include scroll
        // offsets; the position comes from the on-screen location. Example: an 80x60 view at
        // screen (100, 300) gives Rect(100, 300, 180, 360).
        Rect outRect = new Rect();
        view.getDrawingRect(outRect);
        final int[] coordinates = ViewHelper.getLocationOnScreen(view);
        final int x = coordinates[0];
        final int y = coordinates[1];
        return new Rect(
                x,
                y,
                coordinates[0] + outRect.width(),
                coordinates[1] + outRect.height()
        );
    }

    // =============================================================================================
    //
    // CALLBACK
    //
    // =============================================================================================

    @Override
    public void onCartProductAdded(@NonNull Product product, final int adapterPosition) {
        // The checks run in a fixed order and only the first match acts: menu, notice not yet
        // accepted, no slot, then a direct add of quantity 1. A menu that also requires a notice
        // therefore opens the menu screen without the notice.
        Logger.log(Logger.Level.DEBUG, TAG, "onCartProductAdded", null);
        // Si le produit est un menu, on ouvre l'écran du menu.
        if (product.isMenu) {
            CnCMenuActivity.start(this, product);
        }
        // Si le produit nécessite un avertissement qui n'a pas encore été accepté.
        else if (
                product.requiresNotice
                        && !((CartStoreImpl) Providers.cartStore()).isNoticeAccepted()
        ) {
            // The confirm action is built with the product and its position, the same inputs
            // addToCart needs.
            final ProductNoticeDialog.Builder noticeBuilder = new ProductNoticeDialog.Builder(this);
            noticeBuilder.onConfirm = new ProductNoticeConfirmAction(this, product, adapterPosition);
            noticeBuilder.build().show();
        }
        // On vérifie si un créneau est déjà sélectionné.
        else if (null == ((CartStoreImpl) Providers.cartStore())
                .getSlot()
        ) {
            // On mémorise le produit pour l'ajouter au retour de la sélection de créneau.
            CnCSlotActivity.startForResult(this);
            // Only one product is remembered, so a second tap before the slot screen returns
            // overwrites it; onActivityResult reads both fields when request code 9876 comes back.
            pendingProduct = product;
            pendingPosition = adapterPosition;
        } else {
            // Si on arrive jusque là, alors on ajoute directement au panier.
            addToCart(CartItem.of(product, 1), adapterPosition);
        }
    }

    @Override
    public void onCartProductOpened(@NonNull Product product) {
        // Opening a product never touches the cart: menus go to CnCMenuActivity, and any other
        // product goes to CnCProductActivity with false as its last argument.
        Logger.log(Logger.Level.DEBUG, TAG, "onCartProductOpened", null);
        // Si le produit est un menu, on ouvre l'écran du menu.
        if (product.isMenu) {
            CnCMenuActivity.start(this, product);
        }
        // Sinon, on ouvre l'activité de visualisation.
        else {
            CnCProductActivity.start(this, product, false);
        }
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 @Nullable final Intent data) {
        // The base class also receives every result, including the ones this activity ignores.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(Logger.Level.DEBUG, TAG, "onActivityResult", null);
        // Si on revient d'une sélection de créneau.
        if (9876 == requestCode) {
            // S'il y a un créneau sélectionné, alors on tente à nouveau l'ajout.
            if (RESULT_OK == resultCode) {
                // 9876 is the request code used by CnCSlotActivity.startForResult; any other code
                // is ignored. After the add, pendingProduct is cleared so a repeated result cannot
                // add the product twice; pendingPosition keeps its old value.
                final Product product = pendingProduct;
                if (null != product) {
                    addToCart(
                            CartItem.of(product, 1),
                            pendingPosition
                    );
                    pendingProduct = null;
                }
            }
            // Sinon, on affiche une erreur.
            else {
                // Any result other than RESULT_OK, including backing out of the slot screen, shows
                // the add error, a space and the schedule error text; pendingProduct stays set in
                // that case.
                final TextResolver errorTexts = TextManager.resolver;
                final String error = errorTexts.resolve(errorTexts.source.find("clickandcollect.product.cart.add.error"));
                final TextResolver scheduleTexts = TextManager.resolver;
                final String message = error + " " + scheduleTexts.resolve(scheduleTexts.source.find("clickandcollect.product.cart.add.error.schedule"));
                final MessageDialog.Builder noticeBuilder = new MessageDialog.Builder(this);
                noticeBuilder.message = message;
                noticeBuilder.build().show();
            }
        }
    }

    /**
     * Applique une valeur animée aux paramètres de layout d'une vue.
     */
    public interface LayoutUpdater {
        /**
         * addToCart passes four implementations, LeftMarginUpdater, TopMarginUpdater, WidthUpdater
         * and HeightUpdater, each paired with its matching start and end value.
         */
        void update(int value, RelativeLayout.LayoutParams params);
    }
}
