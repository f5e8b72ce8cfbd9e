/*
 * Shows a summary of a composed meal with its price, pictures and a quantity control, and sends it
 * to the cart. onCreate rebuilds the product from JSON in the intent and calls loadMenu. loadMenu
 * binds the header, derives the unit prices and quantity limit from the first product of each
 * line, and fills the text and pictures. addToCart checks the quantity limit before sending a
 * CartRequest. onActivityResult calls addToCart again when request 9876 returns OK. A cart refresh
 * reruns loadMenu, while the other two cart events close the screen.
 */
package com.bratero.android.ui.services.cnc;

import static app.shared.util.log.Logger.Level.DEBUG;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.data.json.JsonHelper;
import app.shared.data.model.analytics.AnalyticsScreen;
import app.shared.data.model.remote.cnc.CartLine;
import app.shared.data.model.remote.cnc.CartProduct;
import app.shared.data.model.remote.cnc.CartRequest;
import app.shared.data.provider.cnc.PoiProvider;
import app.shared.data.service.Analytics;
import app.shared.data.service.ImageLoader;
import app.shared.data.service.ProductService;
import app.shared.data.service.RequestHelper;
import app.shared.data.service.ServiceLocator;
import app.shared.ui.common.dialog.MessageDialog;
import app.shared.ui.services.cnc.AddToCartErrorHandler;
import app.shared.ui.services.cnc.AddToCartSuccessHandler;
import app.shared.ui.services.cnc.BaseActivity;
import app.shared.ui.services.cnc.RecapBackListener;
import app.shared.ui.services.cnc.RecapSubmitListener;
import app.shared.util.log.Logger;
import es.bratero.espana.R;
import i18n.text.core.config.AppGlobals;
import i18n.text.core.data.store.Translations;

/**
 * Product/meal recap activity.
 */
public class CnCMenuRecapActivity extends BaseActivity {

    public static final String TAG = CnCMenuRecapActivity.class.getSimpleName();
    /**
     * Intent extra carrying the whole product serialized as JSON and parsed in onCreate with
     * JsonHelper; unlike the menu screen's extra, it is not just an id.
     */
    public static final String PRODUCT_EXTRA_KEY = TAG + ".EXTRA_PRODUCT"; //$NON-NLS-1$

    public View loadingView;
    /**
     * Reassigned on every loadMenu call; addToCart reads it for the increase check and the
     * quantity.
     */
    public CnCCartLayout cartLayout;
    public CartProduct selectedProduct;

    @Override
    public void onCartOrderChanged() {
        Logger.log(DEBUG, TAG, "onCartOrderChanged", null); //$NON-NLS-1$
        finish();
    }

    /**
     * A refresh recomputes prices, limits, text and pictures from the same selectedProduct instead
     * of closing the screen.
     */
    @Override
    public void onCartRefreshed() {
        Logger.log(DEBUG, TAG, "onCartRefreshed", null); //$NON-NLS-1$
        loadMenu();
    }

    @Override
    public void onCartSoonExpired() {
        Logger.log(DEBUG, TAG, "onCartSoonExpired", null); //$NON-NLS-1$
        finish();
    }

    // Model interaction and UI feedback helpers.
    public final void addToCart() {
        // The loading view is shown first and hidden again only on the refusal path. On the
        // request path it is still visible when the cart call is sent.
        Logger.log(DEBUG, TAG, "addToCart", null); //$NON-NLS-1$
        loadingView.setVisibility(View.VISIBLE);
        // When the quantity cannot be increased, no request is sent. A dialog shows the two
        // translated error texts joined by " : ".
        if (!cartLayout.canIncrease()) {
            loadingView.setVisibility(View.GONE);
            Translations translations = AppGlobals.translations;
            String message = translations.resolve(translations.dictionary.lookup("clickandcollect.product.cart.add.error")); //$NON-NLS-1$
            message += " : " + translations.resolve(translations.dictionary.lookup("clickandcollect.product.cart.add.error.unavailable")); //$NON-NLS-1$
            MessageDialog.Builder builder = new MessageDialog.Builder(this);
            builder.message = message;
            builder.build().show();
            return;
        }

        // The request carries the selected product and the quantity chosen in cartLayout.
        // RequestHelper.TRANSFORMER is applied before AddToCartSuccessHandler or
        // AddToCartErrorHandler receives the outcome.
        CartRequest request = CartRequest.create(selectedProduct, cartLayout.getQuantity());
        Analytics.cart().addToCart(request).compose(RequestHelper.TRANSFORMER).subscribe(new AddToCartSuccessHandler(this), new AddToCartErrorHandler(this));
    }

    public final void loadMenu() {
        Logger.log(DEBUG, TAG, "loadMenu", null); //$NON-NLS-1$
        CncHeaderView headerView = (CncHeaderView) findViewById(R.id.cnc_menu_recap_header);
        headerView.setTopTitle(selectedProduct.title);
        headerView.setPoiPicture(((PoiProvider) ServiceLocator.poiProvider()).getPicture());
        headerView.showBackButton(R.drawable.ic_back, new RecapBackListener(this));

        // maxCount starts at -1 as a "not yet set" marker. With no lines it stays -1 and price
        // stays 0.
        double price = 0;
        int maxCount = -1;

        // Sum the first product of each line and keep the smallest available quantity.
        for (CartLine line : selectedProduct.lines) {
            // Every line must hold at least one product, because get(0) throws on an empty list,
            // and only that first product is counted. Example: first products priced 2.0 and 1.5
            // with max quantities 10 and 4 give price 3.5 and maxCount 4.
            CartProduct product = line.products.get(0);
            price += product.price;
            if (maxCount == -1) {
                maxCount = product.maxQuantity;
            } else {
                maxCount = Math.min(maxCount, product.maxQuantity);
            }
        }

        cartLayout = (CnCCartLayout) findViewById(R.id.cnc_menu_recap_cart_layout);
        // Both unit prices are set before refreshPrices so the display uses the new values.
        // Without a promo the promo price is 0.
        cartLayout.unitPrice = selectedProduct.basePrice + price;
        cartLayout.unitPromoPrice = selectedProduct.promo != null ? selectedProduct.promoPrice() + price : 0d;
        cartLayout.refreshPrices();
        cartLayout.setMaxQuantity(maxCount);
        // The promo passed in is the one for a quantity of 1.
        cartLayout.setPromo(selectedProduct.promoFor(1));

        findViewById(R.id.cnc_menu_recap_submit).setOnClickListener(new RecapSubmitListener(this));

        // Joins the titles of each line's first product with a line break and "+ ". For example,
        // Burger and Fries become "Burger", a line break, then "+ Fries".
        String text = ""; //$NON-NLS-1$
        for (CartLine line : selectedProduct.lines) {
            if (!TextUtils.isEmpty(text)) {
                text = text + "\n+ "; //$NON-NLS-1$
            }
            text += line.products.get(0).title;
        }
        TextView textView = (TextView) findViewById(R.id.cnc_menu_recap_text);
        textView.setText(text);

        // Pictures are bound by position, in meal, dessert, beverage order; a picture with no
        // matching line is left unset.
        int[] pictureIds = new int[]{R.id.cnc_menu_recap_meal_picture, R.id.cnc_menu_recap_dessert_picture, R.id.cnc_menu_recap_beverage_picture};
        // The bound is the shorter of the three picture slots and the line count, so lines beyond
        // the third get no picture.
        for (int index = 0; index < Math.min(pictureIds.length, selectedProduct.lines.size()); index++) {
            ImageLoader.load(ProductService.instance().imageUrl(selectedProduct.lines.get(index).products.get(0).productId), true).into((ImageView) findViewById(pictureIds[index]), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(DEBUG, TAG, "onActivityResult", null); //$NON-NLS-1$
        // Only request code 9876 is handled. An OK result runs addToCart again; any other result
        // shows the add error text followed by a space and the schedule text.
        if (requestCode == 9876) {
            if (resultCode == RESULT_OK) {
                addToCart();
            } else {
                Translations translations = AppGlobals.translations;
                String message = translations.resolve(translations.dictionary.lookup("clickandcollect.product.cart.add.error")); //$NON-NLS-1$
                message += ' ' + translations.resolve(translations.dictionary.lookup("clickandcollect.product.cart.add.error.schedule")); //$NON-NLS-1$
                MessageDialog.Builder builder = new MessageDialog.Builder(this);
                builder.message = message;
                builder.build().show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(DEBUG, TAG, "onCreate", null); //$NON-NLS-1$
        setContentView(R.layout.cnc_menu_recap);
        Analytics.instance().trackScreen(AnalyticsScreen.ANALYTICS_CNC_MENU_RECAP);

        loadingView = findViewById(R.id.cnc_loading);

        // selectedProduct must be rebuilt before loadMenu runs, since that method reads its title,
        // lines and prices.
        selectedProduct = JsonHelper.instance().fromJson(getIntent().getStringExtra(PRODUCT_EXTRA_KEY), CartProduct.class);
        loadMenu();
    }
}
