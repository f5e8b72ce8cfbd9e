/*
 * A product screen is opened with a product id and a read-only flag, and it shows that product and
 * lets the user add it to the cart. onCreate reads both extras, sets up the header and loading
 * view, and starts fetchProduct, whose result goes to ProductSuccessConsumer or
 * ProductErrorConsumer. addToCart checks cart capacity before sending the request, and
 * onActivityResult sends a held pendingCartItem once request code 9876 comes back with RESULT_OK.
 * The cart callbacks fetch the product again after a refresh and close the screen when the cart is
 * about to expire or its order changes.
 */
package com.bratero.android.ui.services.cnc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import d.d.a.h.f.a.AnalyticsScreen;
import d.d.a.h.f.b.d.CartProduct;
import d.d.a.h.f.b.d.CartRequest;
import d.d.a.h.g.Analytics;
import d.d.a.h.g.ProductService;
import d.d.a.h.g.RequestHelper;
import d.d.a.i.a.f.AppAlertDialog;
import d.d.a.i.j.v.AddToCartErrorConsumer;
import d.d.a.i.j.v.AddToCartSuccessConsumer;
import d.d.a.i.j.v.ProductSuccessConsumer;
import d.d.a.i.j.v.ProductErrorConsumer;
import d.d.a.i.j.v.CartClickListener;
import d.d.a.i.j.v.CloseListener;
import d.d.a.i.j.v.CartBaseActivity;
import d.d.a.j.g.Logger;
import d.d.a.j.g.Logger.LogLevel;

import es.bratero.espana.R;

import java.util.Objects;

import o.a0;
import o.c0;
import o.m0.a.a2;
import o.m0.e.k_2;
import o.z;

public class CnCProductActivity extends CartBaseActivity {
    // LOGGER
    public static final String TAG = CnCProductActivity.class.getSimpleName();

    // EXTRA
    public static final String EXTRA_PRODUCT = TAG + ".EXTRA_PRODUCT";
    /**
     * onCreate reads this extra with a default of true, so a launch without it hides the cart
     * button.
     */
    public static final String EXTRA_READ_ONLY = TAG + ".EXTRA_READ_ONLY";

    // PENDING
    public CartRequest pendingCartItem;

    /**
     * Only product.originalId goes into the intent, so product must be non-null and the screen
     * fetches the rest itself.
     */
    public static void start(final Context context, final CartProduct product, final boolean readOnly) {
        Logger.log(LogLevel.DEBUG, TAG, "start", null);
        final Intent intent = new Intent(context, CnCProductActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product.originalId);
        intent.putExtra(EXTRA_READ_ONLY, readOnly);
        context.startActivity(intent);
    }


    @Override
    public void onCartRefreshed() {
        Logger.log(LogLevel.DEBUG, TAG, "onCartRefreshed", null);
        // Fetches again so the shown product matches the refreshed cart.
        fetchProduct();
    }

    @Override
    public void onCartSoonExpired() {
        Logger.log(LogLevel.DEBUG, TAG, "onCartSoonExpired", null);
        finish();
    }

    @Override
    public void onCartOrderChanged() {
        Logger.log(LogLevel.DEBUG, TAG, "onCartOrderChanged", null);
        finish();
    }

    public final void addToCart(final CartRequest cartRequest) {
        Logger.log(LogLevel.DEBUG, TAG, "addToCart", null);

        // The spinner is shown before the capacity check, so the refusal branch must hide it again
        // before it shows the dialog.
        loadingView.setVisibility(View.VISIBLE);

        if (!cartLayout.canIncrease()) {
            loadingView.setVisibility(View.GONE);
            final g.c.a.i.d.c_2 translations = g.c.a.h.a_2.b;
            final AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
            // The two translated strings are joined with " : ", for example "error : unavailable".
            builder.message = translations.b(translations.a.a("clickandcollect.product.cart.add.error")) + " : " + translations.b(translations.a.a("clickandcollect.product.cart.add.error.unavailable"));
            builder.build().show();
            return;
        }

        // The result goes to the add-to-cart consumers, each given this activity.
        Analytics.cartManager().addToCart(cartRequest).e(RequestHelper.INSTANCE).l(new AddToCartSuccessConsumer(this), new AddToCartErrorConsumer(this));
    }

    public String productId;

    public boolean readOnly;

    public CncHeaderView header;
    public CnCCartLayout cartLayout;
    public View loadingView;

    public final void fetchProduct() {
        Logger.log(LogLevel.DEBUG, TAG, "fetchProduct", null);

        // productId comes from the launch intent in onCreate, and onCreate sets it before its
        // first call here.
        final a0<CartProduct> product = ProductService.cncApi().getProduct(productId);

        // SUBSCRIBE ON IO
        final z ioScheduler = o.q0.a_2.c();
        a0 subscribed;
        // A k_2 source uses its own k method with the scheduler, and any other source is wrapped
        // in c0.
        if (product instanceof k_2) {
            subscribed = ((k_2) product).k(ioScheduler);
        } else {
            subscribed = new a0<>(new c0(product, ioScheduler));
        }

        // OBSERVE ON MAIN THREAD
        final z mainScheduler = o.k0.b.a_2.a();
        a0 observed;
        if (subscribed instanceof k_2) {
            observed = ((k_2) subscribed).k(mainScheduler);
        } else {
            Objects.requireNonNull(mainScheduler, "scheduler is null");
            // Wraps the inner a field of subscribed, not subscribed itself.
            observed = new a0<>(new a2<>(subscribed.a, mainScheduler));
        }
        // Success and failure go to consumers that hold this activity, and this method returns
        // before either one runs.
        observed.h(new ProductSuccessConsumer(this), new ProductErrorConsumer(this));
    }

    public final void setupWebView(@IdRes final int webViewRes, @Nullable final String html, @IdRes final int containerRes) {
        Logger.log(LogLevel.DEBUG, TAG, "setupWebView", null);
        // Null and "" both count as empty, and both hide the container and the WebView.
        boolean empty = TextUtils.isEmpty(html);

        final View root = findViewById(containerRes);
        root.setVisibility(empty ? View.GONE : View.VISIBLE);

        final WebView webView = findViewById(webViewRes);
        webView.setVisibility(empty ? View.GONE : View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // Sets the body text to white after each load, so it stays readable on the
                // transparent background set below.
                view.evaluateJavascript("document.body.style.color=\"white\";", null);
            }
        });
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page loads with a null base URL, so the html has no origin to resolve relative links
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(LogLevel.DEBUG, TAG, "onActivityResult", null);

        switch (requestCode) {
            // SCHEDULE SELECTION
            case 9876:
                // Any other result code, cancellation included, shows the schedule error dialog
                // and keeps pendingCartItem.
                if (resultCode == RESULT_OK) {
                    if (pendingCartItem != null) {
                        addToCart(pendingCartItem);
                        // Clearing the item after the call means a later OK result cannot add the
                        // same item again.
                        pendingCartItem = null;
                    }
                } else {
                    final g.c.a.i.d.c_2 translations = g.c.a.h.a_2.b;
                    final AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
                    // Here the two strings are joined with a single space, not the " : " that
                    // addToCart uses.
                    builder.message = translations.b(translations.a.a("clickandcollect.product.cart.add.error")) + " " + translations.b(translations.a.a("clickandcollect.product.cart.add.error.schedule"));
                    builder.build().show();
                }
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(LogLevel.DEBUG, TAG, "onCreate", null);

        // INFLATE
        this.setContentView(R.layout.cnc_product);

        // ANALYTICS
        Analytics.tracker().trackScreen(AnalyticsScreen.ANALYTICS_CNC_PRODUCT);


        // INTENT
        final Intent intent = getIntent();
        // Can be null if the extra is missing, and it then flows on to the header picture and the
        // product request.
        productId = intent.getStringExtra(EXTRA_PRODUCT);
        readOnly = intent.getBooleanExtra(EXTRA_READ_ONLY, true);

        // HEADER
        header = findViewById(R.id.cnc_product_header);
        header.setProductPicture(productId);
        header.setNavigationButton(R.drawable.ic_close, new CloseListener(this));
        if (!readOnly) {
            // A read-only launch, which is also the default, never shows the cart button.
            header.showCartButton(new CartClickListener(this));
        }

        // LOADING
        loadingView = findViewById(R.id.cnc_loading);

        // DATA
        fetchProduct();
    }
}
