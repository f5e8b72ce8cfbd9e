/*
 * Lets the user compose a menu by picking products and shows the running price and whether the
 * menu can be submitted. start passes only the product id. onCreate reads the id back, builds a
 * two-column staggered grid backed by MenuProductAdapter, and keeps the category tabs in step with
 * scrolling. It loads the menu on an I/O thread and hands the result, on the main thread, to
 * MenuSuccessHandler or MenuErrorHandler. When the adapter reports a product choice,
 * onProductAdded swaps out a same-category selection, and refreshTotals recomputes the price and
 * enables submit only once every line of the menu is covered.
 */
package com.bratero.android.ui.services.cnc;

import static app.shared.util.log.Logger.Level.DEBUG;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.shared.data.model.analytics.AnalyticsScreen;
import app.shared.data.model.remote.cnc.CartLine;
import app.shared.data.model.remote.cnc.CartProduct;
import app.shared.data.provider.cnc.PoiProvider;
import app.shared.data.service.Analytics;
import app.shared.data.service.ProductService;
import app.shared.data.service.ServiceLocator;
import app.shared.ui.services.cnc.BaseActivity;
import app.shared.ui.services.cnc.MenuBackListener;
import app.shared.ui.services.cnc.MenuErrorHandler;
import app.shared.ui.services.cnc.MenuProductAdapter;
import app.shared.ui.services.cnc.MenuSubmitListener;
import app.shared.ui.services.cnc.MenuSuccessHandler;
import app.shared.ui.services.cnc.ProductMapper;
import app.shared.util.log.Logger;
import es.bratero.espana.R;
import i18n.text.core.config.AppGlobals;

import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Product menu selection activity.
 */
public class CnCMenuActivity extends BaseActivity implements MenuProductAdapter.ProductListener {

    public static final String TAG = CnCMenuActivity.class.getSimpleName();
    /**
     * Intent extra holding only the product id string, not the whole product; onCreate reads it
     * back with getStringExtra.
     */
    public static final String PRODUCT_EXTRA_KEY = TAG + ".EXTRA_PRODUCT"; //$NON-NLS-1$

    /**
     * Only product.productId goes into the intent, so product must be non-null here, and the new
     * screen fetches the menu again by that id.
     */
    public static void start(Context context, CartProduct product) {
        Logger.log(DEBUG, TAG, "start", null); //$NON-NLS-1$
        Intent intent = new Intent(context, CnCMenuActivity.class);
        intent.putExtra(PRODUCT_EXTRA_KEY, product.productId);
        context.startActivity(intent);
    }

    // UI references.
    public CncHeaderView headerView;
    public CnCCategoryTabLayout categoryTabs;

    public RecyclerView productList;
    public StaggeredGridLayoutManager gridLayoutManager;

    public MenuProductAdapter productAdapter;
    public TextView priceView;
    public TextView submitView;

    // Model references.
    public String productId;
    /**
     * refreshTotals reads basePrice and lines from this field, so it must be set before that
     * method runs.
     */
    public CartProduct product;

    /**
     * Any of the three cart events closes the menu screen, discarding the current selection.
     */
    @Override
    public void onCartOrderChanged() {
        Logger.log(DEBUG, TAG, "onCartOrderChanged", null); //$NON-NLS-1$
        finish();
    }

    @Override
    public void onCartRefreshed() {
        Logger.log(DEBUG, TAG, "onCartRefreshed", null); //$NON-NLS-1$
        finish();
    }

    @Override
    public void onCartSoonExpired() {
        Logger.log(DEBUG, TAG, "onCartSoonExpired", null); //$NON-NLS-1$
        finish();
    }

    // Activity lifecycle.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(DEBUG, TAG, "onCreate", null); //$NON-NLS-1$
        setContentView(R.layout.cnc_menu);
        Analytics.instance().trackScreen(AnalyticsScreen.ANALYTICS_CNC_MENU);

        // Fetch the model parameters.
        productId = getIntent().getStringExtra(PRODUCT_EXTRA_KEY);

        headerView = (CncHeaderView) findViewById(R.id.cnc_menu_header);
        headerView.setPoiPicture(((PoiProvider) ServiceLocator.poiProvider()).getPicture());
        headerView.showBackButton(R.drawable.ic_back, new MenuBackListener(this));

        // Set up the product menu.
        categoryTabs = (CnCCategoryTabLayout) findViewById(R.id.cnc_menu_categories);
        productAdapter = new MenuProductAdapter(this);
        // Two spans laid out vertically. The scroll listener below gets one first-visible position
        // per span.
        gridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        productList = (RecyclerView) findViewById(R.id.cnc_menu_products);
        productList.setLayoutManager(gridLayoutManager);
        productList.setAdapter(productAdapter);
        productList.setHasFixedSize(true);
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passing null lets the layout manager allocate the array, one entry per span (two
                // here). Only the first span's position is used. A value of -1 means no item is
                // visible in that span, and the tab selection is then left as it is.
                int[] firstVisibleItemPositions = gridLayoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItemPositions.length > 0 && firstVisibleItemPositions[0] != -1) {
                    String category = productAdapter.getCategory(firstVisibleItemPositions[0]);
                    categoryTabs.selectTabByLabel(category);
                }
            }
        });

        // Set up the order control.
        priceView = (TextView) findViewById(R.id.cnc_menu_price);
        submitView = (TextView) findViewById(R.id.cnc_menu_submit);
        submitView.setOnClickListener(new MenuSubmitListener(this));

        // Fetch the menu and update UI.
        Logger.log(DEBUG, TAG, "fetchMenu", null); //$NON-NLS-1$
        // first() takes the first emission and toSingle turns it into a single-value result. An
        // empty source errors out, so both an empty result and a fetch failure reach
        // MenuErrorHandler, which runs on the main thread.
        ProductService.instance().productFor(productId).first().map(ProductMapper.INSTANCE).toSingle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MenuSuccessHandler(this), new MenuErrorHandler(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(DEBUG, TAG, "onDestroy", null); //$NON-NLS-1$
    }

    // Model interaction and UI feedback helpers.
    public final void refreshTotals() {
        // Recomputes the displayed price and the submit state from the adapter's current
        // selection. It must be called after any change to selectedProducts, as onProductAdded
        // does.
        Logger.log(DEBUG, TAG, "refresh", null); //$NON-NLS-1$
        double selection = 0;
        for (CartProduct selectedProduct : productAdapter.selectedProducts) {
            selection += selectedProduct.price;
        }
        // The price is the menu base price plus the price of every selected product. For example,
        // base 5.0 with selections of 1.5 and 0.5 gives 7.0, formatted by CartProduct.formatPrice.
        priceView.setText(CartProduct.formatPrice(product.basePrice + selection, true));

        // The menu is complete when every line has a selected product.
        List<CartProduct> selectedProducts = productAdapter.selectedProducts;
        boolean incomplete = false;
        // A line is covered when any of its products is in the selection, matched through contains
        // and so through equals. The first uncovered line ends the scan, and a menu with no lines
        // counts as complete.
        for (CartLine line : product.lines) {
            boolean lineOk = false;
            for (CartProduct lineProduct : line.products) {
                if (selectedProducts.contains(lineProduct)) {
                    lineOk = true;
                }
            }
            if (!lineOk) {
                incomplete = true;
                break;
            }
        }
        // The submit label key ends in "error" while the menu is incomplete and in "validate" once
        // it is complete. The button is enabled only in the second case.
        submitView.setText(AppGlobals.translations.translate("clickandcollect.composition." + (incomplete ? "error" : "validate"))); //$NON-NLS-1$
        submitView.setEnabled(!incomplete);
    }

    @Override
    public void onProductOpened(CartProduct product) {
        Logger.log(DEBUG, TAG, "onCartProductOpened", null); //$NON-NLS-1$
        CnCProductActivity.start(this, product, true);
    }

    /**
     * Walks the current selection in order. Products of other categories are skipped. If the
     * tapped product's own id comes first, nothing changes. If a same-category product comes
     * first, it is unselected (and its row refreshed when it is in items), and the tapped product
     * is added. If the end is reached, the tapped product is added. Adding happens only when the
     * product is in items, and totals are recomputed every time. Example: with burger A selected,
     * tapping burger B swaps A for B; tapping A again changes nothing. The product parameter hides
     * the field of the same name here.
     */
    @Override
    public void onProductAdded(CartProduct product, int position) {
        Logger.log(DEBUG, TAG, "onCartProductAdded", null); //$NON-NLS-1$
        MenuProductAdapter adapter = productAdapter;
        Iterator<CartProduct> iterator = adapter.selectedProducts.iterator();
        while (true) {
            if (iterator.hasNext()) {
                CartProduct selected = iterator.next();
                // Category and id are compared with TextUtils.equals, which treats two null values
                // as equal.
                boolean sameCategory = TextUtils.equals(product.category, selected.category);
                if (TextUtils.equals(product.productId, selected.productId)) {
                    // Already selected: nothing to change.
                    break;
                }
                if (!sameCategory) {
                    continue;
                }
                // Unselect the other product of the same category.
                int selectedIndex = adapter.items.indexOf(selected);
                if (selectedIndex != -1) {
                    adapter.selectedProducts.remove(selected);
                    // notifyItemChanged rebinds just the unselected row rather than the whole
                    // list.
                    adapter.notifyItemChanged(selectedIndex);
                }
            }
            int productIndex = adapter.items.indexOf(product);
            if (productIndex != -1) {
                adapter.selectedProducts.add(product);
                adapter.notifyItemChanged(productIndex);
            }
            break;
        }
        refreshTotals();
    }
}
