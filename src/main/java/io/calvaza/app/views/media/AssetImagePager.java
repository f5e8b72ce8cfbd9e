/*
 * A ViewPager that owns its AssetImagePagerAdapter and keeps optional previous and next buttons
 * and a dot indicator in step with the current page. The adapter is built with a reference back to
 * this pager and registers its own page-change listener on it. This class adds a second listener,
 * which hides the previous button on the first page and the next button on the last. setMediaUrls
 * replaces the adapter data, re-checks the buttons and asks the indicator for a new layout,
 * because the indicator sizes itself from the page count during measuring. Buttons re-check their
 * visibility as soon as they are attached.
 */
package io.calvaza.app.views.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A pager for the asset image gallery.
 */
public class AssetImagePager extends ViewPager {

    private final AssetImagePagerAdapter adapter = new AssetImagePagerAdapter(this);

    @Nullable
    private View nextButton;
    @Nullable
    private View previousButton;
    @Nullable
    private PagerIndicator pagerIndicator;

    public AssetImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        addOnPageChangeListener(new UpdatingActionsOnPageChangeListener());
    }

    public void attachNavigationButtons(@Nullable View previousButton, @Nullable View nextButton) {
        // Each button moves one page from the current item. Visibility is refreshed right away, so
        // a button that would step past either end is hidden from the start.
        this.previousButton = ViewUtils.setOnClickListener(previousButton, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(getCurrentItem() - 1);
            }
        });
        this.nextButton = ViewUtils.setOnClickListener(nextButton, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(getCurrentItem() + 1);
            }
        });
        refreshNavigationButtonVisibility(getCurrentItem());
    }

    public void setMediaUrls(List<AssetUri> assets) {
        adapter.setAssetUris(assets);
        refreshNavigationButtonVisibility(getCurrentItem());
        // The indicator reads the page count only in onMeasure, so without requestLayout it would
        // keep the dot count it had before.
        if (pagerIndicator != null) pagerIndicator.requestLayout();
    }

    public void setMediaViewProvider(@NonNull MediaViewProvider mediaViewProvider) {
        adapter.setMediaViewProvider(mediaViewProvider);
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener<AssetUri> onItemSelectedListener) {
        adapter.setOnItemSelectedListener(onItemSelectedListener);
    }

    private void refreshNavigationButtonVisibility(int position) {
        int nbPages = adapter.getCount();
        // Example with 3 pages: position 0 hides previous, position 2 hides next, and position 1
        // shows both. With 0 pages, next is hidden by the nbPages check and previous because the
        // position is 0.
        ViewUtils.setVisibility(previousButton, position == 0 ? GONE : VISIBLE);
        ViewUtils.setVisibility(nextButton, nbPages == 0 || position == nbPages - 1 ? GONE : VISIBLE);
    }

    public void attachIndicator(View pagerIndicator) {
        // Takes any View but binds only a PagerIndicator; other views are ignored and the field is
        // left as it was.
        if (pagerIndicator instanceof PagerIndicator) {
            this.pagerIndicator = (PagerIndicator) pagerIndicator;
            this.pagerIndicator.attachPager(this);
        }
    }

    public void setCurrentMedia(int i, boolean startMedia) {
        super.setCurrentItem(i);
        if (startMedia) {
            // startCurrentView finds the page by its position tag, so nothing is started if that
            // page's view has not been built yet.
            adapter.startCurrentView();
        }
    }

    class UpdatingActionsOnPageChangeListener extends NoOpPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            refreshNavigationButtonVisibility(position);
        }
    }
}
