/*
 * Shows the confirmation for a placed order, found by the id passed in the intent. onCreate binds
 * the header, then looks the order up in the repository's local store. If the order is absent, it
 * shows an error dialog and stops without wiring the buttons or filling the fields. Otherwise it
 * fills the translated sentence with the order's time and date, starts an asynchronous fetch of
 * the order through OrderLoadListener, and sets the order number and full name straight from the
 * stored order without waiting for that fetch.
 */
package com.bratero.android.ui.services.cnc;

import static app.shared.util.log.Logger.Level.DEBUG;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.shared.data.model.analytics.AnalyticsScreen;
import app.shared.data.model.remote.cnc.CartOrderKeys;
import app.shared.data.provider.cnc.OrderRepository;
import app.shared.data.provider.cnc.OrderRepositoryImpl;
import app.shared.data.provider.cnc.PoiProvider;
import app.shared.data.provider.order.ApiClient;
import app.shared.data.provider.order.OrderSyncProvider;
import app.shared.data.provider.settings.LanguageSettings;
import app.shared.data.service.Analytics;
import app.shared.data.service.OrderService;
import app.shared.data.service.ServiceLocator;
import app.shared.ui.common.activity.BaseScreenActivity;
import app.shared.ui.common.dialog.MessageDialog;
import app.shared.ui.services.cnc.OrderGotoListener;
import app.shared.ui.services.cnc.OrderLoadListener;
import app.shared.ui.services.cnc.OrderRecapBackListener;
import app.shared.ui.services.cnc.OrderRecapExitListener;
import app.shared.util.log.Logger;
import i18n.text.core.config.AppGlobals;
import i18n.text.core.data.store.Translations;

import es.bratero.espana.R;

import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class CnCOrderRecapActivity extends BaseScreenActivity {

    public static final String TAG = CnCOrderRecapActivity.class.getSimpleName();
    public static final String ORDER_ID_EXTRA_KEY = TAG + ".EXTRA_ORDER_ID"; //$NON-NLS-1$

    /**
     * Only the order id travels in the intent; onCreate looks the order up again by that id.
     */
    public static void start(Context context, String orderId) {
        Logger.log(DEBUG, TAG, "start", null); //$NON-NLS-1$
        Intent intent = new Intent(context, CnCOrderRecapActivity.class);
        intent.putExtra(ORDER_ID_EXTRA_KEY, orderId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(DEBUG, TAG, "onCreate", null); //$NON-NLS-1$
        setContentView(R.layout.cnc_order_recap);
        Analytics.instance().trackScreen(AnalyticsScreen.ANALYTICS_CNC_ORDER_RECAP);

        // One shared listener instance backs both the header back button and the exit button.
        OrderRecapExitListener listener = OrderRecapExitListener.INSTANCE;
        CncHeaderView headerView = (CncHeaderView) findViewById(R.id.cnc_order_recap_header);
        Translations translations = AppGlobals.translations;
        headerView.setTopTitle(translations.resolve(translations.dictionary.lookup("clickandcollect.payment.result.title"))); //$NON-NLS-1$
        headerView.setPoiPicture(((PoiProvider) ServiceLocator.poiProvider()).getPicture());
        headerView.showBackButton(R.drawable.ic_back, new OrderRecapBackListener(listener));

        OrderRepository orderRepository = ServiceLocator.orderRepository();
        String orderId = getIntent().getStringExtra(ORDER_ID_EXTRA_KEY);
        // The repository is cast to OrderRepositoryImpl to reach its store, so ServiceLocator must
        // return that implementation or a ClassCastException is thrown. An unknown id gives null.
        CartOrderKeys order = ((OrderRepositoryImpl)orderRepository).store.find(orderId);

        // Returning here leaves the exit and goto buttons, the date, the number and the name
        // unset.
        if (order == null) {
            MessageDialog.Builder builder = new MessageDialog.Builder(this);
            builder.message = translations.resolve(translations.dictionary.lookup("error")); //$NON-NLS-1$
            builder.build().show();
            return;
        }

        findViewById(R.id.cnc_order_recap_exit).setOnClickListener(listener);
        findViewById(R.id.cnc_order_recap_goto).setOnClickListener(new OrderGotoListener(order));

        TextView textView = (TextView) findViewById(R.id.cnc_order_recap_date);
        Locale locale = LocaleUtils.toLocale(((LanguageSettings) ServiceLocator.languageSettings()).language());
        String text = translations.resolve(translations.dictionary.lookup("clickandcollect.payment.success.withdraw.date")); //$NON-NLS-1$
        // An empty template is shown as it is. Otherwise the first %s becomes the time and the
        // second the date; for example, an order at 14:05 puts "14h05" in the first slot and the
        // dd/MM/yyyy date in the second.
        if (!TextUtils.isEmpty(text)) {
            // A null time zone makes FastDateFormat use the default zone. The locale comes from
            // the language setting through LocaleUtils.toLocale.
            String time = FastDateFormat.getInstance("HH'h'mm", null, locale).format(order.date); //$NON-NLS-1$
            String date = FastDateFormat.getInstance("dd/MM/yyyy", null, locale).format(order.date); //$NON-NLS-1$
            // replaceFirst treats %s as a regular expression, which matches the literal text here,
            // and the digits, "h" and "/" in the replacements carry no special meaning.
            text = text.replaceFirst("%s", time).replaceFirst("%s", date); //$NON-NLS-1$ //$NON-NLS-2$
        }
        textView.setText(text);

        // Update UI with order detail.
        OrderSyncProvider orderSyncProvider = ServiceLocator.orderSyncProvider();
        ((ApiClient) orderSyncProvider).fetchOrder(order.id).compose(OrderService.TRANSFORMER).subscribe(new OrderLoadListener(this, order));

        ((TextView) findViewById(R.id.cnc_order_recap_order_number)).setText(order.number);
        ((TextView) findViewById(R.id.cnc_order_recap_name)).setText(order.fullName());
    }
}
