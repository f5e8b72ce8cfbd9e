/*
 * Runs the click-and-collect payment step in a WebView: it reads the cart order passed as JSON in
 * the intent, shows a header for the current point of interest, and loads the payment page with a
 * Basic Authorization header. Each later navigation goes through the WebViewClient, which reloads
 * the URL itself (adding the header for the HTTPS API host) and then checks it for the success or
 * fail page. On success it saves the order, broadcasts the order change, tracks it, may schedule a
 * pickup reminder, resets the shared cart and opens the recap screen. Any cart refresh, expiry or
 * order change closes the screen.
 */
package com.bratero.android.ui.services.cnc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bratero.android.core.notifications.CartOrderNotificationWorker;

import d.d.a.h.a.CncApi;
import d.d.a.h.a.JsonProvider;
import d.d.a.h.f.a.AnalyticsScreen;
import d.d.a.h.f.a.CartEvent;
import d.d.a.h.f.b.d.CartOrderKeys;
import d.d.a.h.f.b.d.CartOrder;
import d.d.a.h.f.b.d.OrderInfo;
import d.d.a.h.g.ProductService;
import d.d.a.h.g.Analytics;
import d.d.a.h.g.ServiceLocator;
import d.d.a.h.k.c.CartActions;
import d.d.a.h.n.c.OrderRepositoryImpl;
import d.d.a.h.n.c.PoiProvider;
import d.d.a.i.j.v.CartBaseActivity;
import d.d.a.i.j.v.CartBackListener;
import d.d.a.j.f.BroadcastManager;
import d.d.a.j.g.Logger;
import d.d.a.j.g.Logger.LogLevel;

import es.bratero.espana.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;

/**
 * Each cart callback below ends the payment flow by finishing, so a payment is never completed
 * against a cart that changed under it.
 */
public class CnCPaymentActivity extends CartBaseActivity {
    // LOGGER
    public static final String TAG = CnCPaymentActivity.class.getSimpleName();

    // EXTRA
    public static final String EXTRA_CONTACT = TAG + ".EXTRA_CONTACT";


    /**
     * Set once in onCreate from the intent extra and stored with the saved order keys on success.
     */
    public CartOrder cartOrder;

    @Override
    public void onCartRefreshed() {
        Logger.log(LogLevel.DEBUG, TAG, "onCartRefreshed", null);
        finish();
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

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(LogLevel.DEBUG, TAG, "onCreate", null);

        // INFLATE
        this.setContentView(R.layout.cnc_payment);

        // ANALYTICS
        Analytics.tracker().trackScreen(AnalyticsScreen.ANALYTICS_CNC_PAYMENT);


        // INTENT
        cartOrder = JsonProvider.gson().fromJson(getIntent().getStringExtra(EXTRA_CONTACT), CartOrder.class);

        // HEADER
        final CncHeaderView header = findViewById(R.id.cnc_payment_header);
        final g.c.a.i.d.c_2 translations = g.c.a.h.a_2.b;
        header.setTopTitle(translations.b(translations.a.a("clickandcollect.payment.title")));
        header.setPoiPicture(((PoiProvider) ServiceLocator.poiProvider()).getPicture());
        header.setNavigationButton(R.drawable.ic_back, new CartBackListener(this));

        // WEBVIEW
        final WebView webView = findViewById(R.id.cnc_payment_webview);
        // Returning true from shouldOverrideUrlLoading tells the WebView not to load the URL
        // itself; the code loads it manually so it can choose whether to attach the Authorization
        // header.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (isApiUrl(url)) {
                    webView.loadUrl(url, new HashMap<String, String>() {{
                        put("Authorization", Credentials.basic("android", "PASSWORD_PLACEHOLDER"));
                    }});
                } else {
                    webView.loadUrl(url);
                }
                // Runs after the load is started, so a success or fail URL is still displayed
                // while the order is handled or the delayed finish is pending.
                process(webView, url);
                return true;
            }

            private boolean isApiUrl(final String url) {
                // A null URL is treated as not an API URL, so it gets a plain load without the
                // header.
                if (url == null) {
                    return false;
                }
                final Uri uri = Uri.parse(url);
                // Scheme and host are compared case-insensitively; plain HTTP to the same host
                // does not get the credentials.
                return "https".equalsIgnoreCase(uri.getScheme()) && "api.example".equalsIgnoreCase(uri.getHost());
            }

            private void process(final WebView view, final String url) {
                Logger.log(LogLevel.DEBUG, TAG, "process", null);
                // Matching is by substring, so any URL containing the success path triggers the
                // order handling, with or without query parameters.
                if (url != null && url.contains("https://api.example/clickncollect/paiement/success")) {
                    String order = "";
                    String code = "";
                    // Without a "?", indexOf gives -1 and the whole URL is split; a missing key
                    // leaves its value empty. Example: "...success?orderId=42&code=AB" gives order
                    // "42" and code "AB", and a repeated key keeps its last value.
                    String[] params = url.substring(url.indexOf("?") + 1).split("&");
                    for (String p : params) {
                        if (p.startsWith("orderId=")) {
                            order = p.substring(p.indexOf("orderId=") + "orderId=".length());
                        } else if (p.startsWith("code=")) {
                            code = p.substring(p.indexOf("code=") + "code=".length());
                        }
                    }

                    // The order info and cart are read before the reset further down, which clears
                    // them.
                    final PoiProvider poiProvider = (PoiProvider) ServiceLocator.poiProvider();
                    final OrderInfo orderInfo = poiProvider.getOrderInfo();
                    final String poi = poiProvider.getPoiId();

                    // SAVE ORDER
                    final CartOrderKeys orderKeys = new CartOrderKeys();
                    orderKeys.orderId = order;
                    orderKeys.code = code;
                    orderKeys.pickupDate = orderInfo.getPickupDate();
                    orderKeys.poiId = poi;
                    orderKeys.cartOrder = cartOrder;
                    ((OrderRepositoryImpl) ServiceLocator.orderRepository()).orderStore.saveOrder(orderKeys);

                    // REFRESH UI
                    BroadcastManager.manager.sendBroadcast(new Intent(OrderRepositoryImpl.ACTION_ORDERS_CHANGED));

                    // TAG
                    Analytics.tracker().trackEvent(new CartEvent(orderKeys, poiProvider.getCart()));

                    // NOTIFICATION
                    final long delay = orderKeys.pickupDate.getTime() - Calendar.getInstance(Locale.FRANCE).getTime().getTime() - (20 * 60L * 1_000L); // 20 MIN BEFORE
                    // Example: a pickup at 12:00 with the time now 11:00 gives 3,600,000 −
                    // 1,200,000 = 2,400,000 ms, so the reminder fires at 11:40; at 11:45 the delay
                    // is negative and no reminder is queued.
                    if (delay > 0L) {
                        final Map<String, Object> data = new HashMap<>();
                        data.put(CartOrderKeys.KEY_CODE, orderKeys.code);
                        data.put(CartOrderKeys.KEY_POI, orderKeys.poiId);
                        data.put(CartOrderKeys.KEY_DATE, orderKeys.pickupDate.getTime());
                        data.put(CartOrderKeys.KEY_DESCRIPTION, orderKeys.getDescription());

                        // Input data carries code, POI, pickup time in milliseconds and
                        // description for the worker to build its notification.
                        final OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(CartOrderNotificationWorker.class).setInitialDelay(delay, TimeUnit.MILLISECONDS).setInputData(new Data.Builder().putAll(data).build()).build();
                        WorkManager.getInstance(CnCPaymentActivity.this).enqueue(req);
                    }

                    // Throws a NullPointerException if the cart manager is null, which stops the
                    // flow before the cart reset and navigation.
                    Objects.requireNonNull(Analytics.cartManager());

                    // CART
                    ((PoiProvider) ServiceLocator.poiProvider()).reset();
                    // Reset runs after the order was saved and tracked, since both use the cart
                    // state that the reset clears.
                    BroadcastManager.send(CartActions.ACTION_CART_RESET);

                    // NEXT
                    CnCOrderRecapActivity.start(CnCPaymentActivity.this, orderKeys.orderId);
                    finish();
                } else if (url != null && url.contains("https://api.example/clickncollect/paiement/fail")) {
                    // On the fail page the screen stays open for three seconds, so the page's
                    // message can be seen, then finishes.
                    view.postDelayed(() -> finish(), 3_000L);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

        });
        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File URLs may not read other files or other origins, while JavaScript stays on for the
        // payment page.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);

        final CncApi api = ProductService.cncApi();
        // The payment page is chosen by the current language and the cart id; the first load gets
        // the same Authorization header as later API navigations.
        final String paymentUrl = "https://api.example/clickncollect/paiement?lang=" + api.languageProvider.getLanguage()
                + "&cart=" + ((PoiProvider) api.cartProvider).getCart().id;
        webView.loadUrl(paymentUrl, new HashMap<String, String>() {{
            put("Authorization", Credentials.basic("android", "PASSWORD_PLACEHOLDER"));
        }});


    }
}
