/*
 * Builds one page view per AssetUri through a replaceable MediaViewProvider and sends clicks on
 * pages to an item-selected listener. Each page view is tagged with its Integer position. That tag
 * is how a click finds its asset, how startCurrentView finds the current page, and how the inner
 * listener finds the page to pause. getItemPosition always returns POSITION_NONE, so each
 * notifyDataSetChanged from setAssetUris makes the pager drop every page and build them again. The
 * constructor registers the pause listener on the pager it is given.
 */
package io.calvaza.app.views.media;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import io.calvaza.app.injectors.views.media.MediaViewProviderInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

class AssetImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    @NonNull
    private final List<AssetUri> assetUris = new ArrayList<>();
    /**
     * The no-op default lets onClick call the listener without a null check.
     */
    @NonNull
    private OnItemSelectedListener<AssetUri> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    /**
     * Views that already exist stay as the earlier provider built them; only pages built after a
     * change use the new provider.
     */
    @NonNull
    private MediaViewProvider mediaViewProvider = MediaViewProviderInjector.defaultMediaViewProvider();
    @NonNull
    private final AssetImagePager assetImagePager;

    AssetImagePagerAdapter(@NonNull AssetImagePager assetImagePager) {
        this.assetImagePager = assetImagePager;
        assetImagePager.addOnPageChangeListener(new UpdateOldView());
    }

    void setMediaViewProvider(@NonNull MediaViewProvider mediaViewProvider) {
        this.mediaViewProvider = mediaViewProvider;
    }

    void setAssetUris(@NonNull List<AssetUri> assetUris) {
        this.assetUris.clear();
        this.assetUris.addAll(assetUris);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return assetUris.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone forces the pager to rebuild all pages after a data change, so
        // no view keeps an outdated asset or tag.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mediaViewProvider.createViewFor(container.getContext(), assetUris.get(position));
        view.setOnClickListener(this);
        // The position is autoboxed to an Integer tag; findViewWithTag compares tags with equals,
        // so a lookup by int position finds this view.
        view.setTag(position);

        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Views with no Integer tag are ignored, so only pages built by instantiateItem can
        // trigger selection.
        if (!(view.getTag() instanceof Integer)) return;
        Integer position = (Integer) view.getTag();
        AssetUri assetUri = assetUris.get(position);
        // The null check covers a list that holds null entries.
        if (assetUri != null) onItemSelectedListener.onItemSelected(view, assetUri, position);
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener<AssetUri> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    void startCurrentView() {
        // getCurrentItem is boxed to an Integer here and compared with the page tags set in
        // instantiateItem.
        View selectedView = assetImagePager.findViewWithTag(assetImagePager.getCurrentItem());
        if (selectedView != null) mediaViewProvider.onViewStart(selectedView);
    }

    /**
     * Remembers the page just left and pauses its view once scrolling settles. Example, moving
     * from page 0 to 2: onPageSelected(2) sets positionToPause to 0 and lastPosition to 2. At
     * SCROLL_STATE_IDLE the view tagged 0 gets onViewPause, then positionToPause goes back to -1.
     */
    class UpdateOldView extends NoOpPageChangeListener {

        /**
         * Starts at 0 to match the pager's first page, so the first selection pauses page 0.
         */
        private int lastPosition = 0;
        private int positionToPause = -1;

        @Override
        public void onPageSelected(final int position) {
            positionToPause = lastPosition;
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                final View viewToPause = assetImagePager.findViewWithTag(positionToPause);
                if (viewToPause != null) {
                    //posting the view pause to the event queue
                    viewToPause.post(new Runnable() {
                        @Override
                        public void run() {
                            mediaViewProvider.onViewPause(viewToPause);
                        }
                    });
                }
                // -1 matches no page tag, so later idle states with no new selection pause
                // nothing.
                positionToPause = -1;
            }
        }
    }
}
