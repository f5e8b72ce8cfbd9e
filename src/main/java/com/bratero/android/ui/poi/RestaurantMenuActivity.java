/*
 * Shows a paged viewer over a list of menu URI strings passed in the launching intent, with a tab
 * indicator and a back button. All setup happens once in onCreate: layout, root view insets, back
 * listener, adapter, then the tab mediator.
 */
package com.bratero.android.ui.poi;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.client.core.ui.common.base.BaseScreenActivity;
import app.client.core.ui.poi.RestaurantBackListener;
import app.client.core.ui.poi.RestaurantMenuAdapter;
import app.client.core.ui.poi.RestaurantMenuTabs;
import app.client.core.util.log.Logger;

import es.bratero.espana.R;

import java.util.ArrayList;

public class RestaurantMenuActivity extends BaseScreenActivity {

    public static final String TAG = RestaurantMenuActivity.class.getSimpleName();

    /**
     * Key for the ArrayList<String> of URIs read with getStringArrayListExtra; the list goes
     * straight to RestaurantMenuAdapter.
     */
    public static final String EXTRA_URIS = TAG + ".EXTRA_URIS";

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

        setContentView(R.layout.restaurant_menu);

        // Window insets handling for the root view
        f.a.a.a_2.a_3 rootInsets = new f.a.a.a_2.a_3();
        rootInsets.b(2);
        rootInsets.c(findViewById(R.id.restaurant_menu_root));

        findViewById(R.id.restaurant_menu_back).setOnClickListener(new RestaurantBackListener(this));

        ViewPager2 viewPager2 = findViewById(R.id.restaurant_menu_pager);
        TabLayout tabLayout = findViewById(R.id.restaurant_menu_indicator);

        ArrayList<String> uris = getIntent().getStringArrayListExtra(EXTRA_URIS);

        viewPager2.setAdapter(new RestaurantMenuAdapter(uris));

        // TabLayoutMediator.attach requires the pager to already have an adapter and throws
        // otherwise, so this must come after setAdapter; it then creates one tab per adapter page.
        new TabLayoutMediator(tabLayout, viewPager2, RestaurantMenuTabs.CONFIGURATOR).attach();
    }

}
