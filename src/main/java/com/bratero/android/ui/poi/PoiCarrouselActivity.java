/*
 * Shows a full-screen, swipeable gallery of picture strings passed in the launching intent,
 * opening at a requested position. onCreate inflates the layout and finds the back button, pager
 * and tab indicator. It gives the picture list to a PictureCarrouselAdapter in FULL mode and links
 * the indicator to the pager with a TabLayoutMediator. Only after that does it move to the
 * starting page.
 */
package com.bratero.android.ui.poi;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.client.core.ui.common.base.BaseScreenActivity;
import app.client.core.ui.common.tabs.TabConfigurator;
import app.client.core.ui.poi.CarrouselBackListener;
import app.client.core.ui.poi.PictureCarrouselAdapter;
import app.client.core.util.log.Logger;

import es.bratero.espana.R;

import java.util.ArrayList;

public class PoiCarrouselActivity extends BaseScreenActivity {

    public static final String TAG = PoiCarrouselActivity.class.getSimpleName();

    /**
     * Key for the ArrayList<String> of pictures; it is read with getStringArrayListExtra, so
     * callers must put a string array list under this key.
     */
    public static final String EXTRA_PICTURES = TAG + ".EXTRA_PICTURES";

    /**
     * Key for the starting page; when the extra is absent, index 0 is used.
     */
    public static final String EXTRA_INDEX = TAG + ".EXTRA_INDEX";

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

        setContentView(R.layout.poi_carrousel);

        View back = findViewById(R.id.poi_carrousel_back);
        ViewPager2 pager = findViewById(R.id.poi_carrousel_pager);
        TabLayout pagerIndicator = findViewById(R.id.poi_carrousel_pager_indicator);

        // Window insets handling for the back button and the pager indicator
        f.a.a.a_2.a_3 backInsets = new f.a.a.a_2.a_3();
        backInsets.a(2);
        backInsets.c(back);
        f.a.a.a_2.a_3 indicatorInsets = new f.a.a.a_2.a_3();
        indicatorInsets.a(2);
        indicatorInsets.c(pagerIndicator);

        ArrayList<String> pictures = getIntent().getStringArrayListExtra(EXTRA_PICTURES);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);

        back.setOnClickListener(new CarrouselBackListener(this));

        // Keeps one page on each side of the current one alive, so a neighbour is already built
        // before it is swiped in.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new PictureCarrouselAdapter(pictures, PictureCarrouselAdapter.Mode.FULL, null));

        new TabLayoutMediator(pagerIndicator, pager, new TabConfigurator()).attach();

        // Runs after the adapter and mediator are attached so the pager has items to move to;
        // false skips the scroll animation, so index 3 opens straight on the fourth picture
        // instead of sliding past the first three.
        pager.setCurrentItem(index, false);
    }


}
