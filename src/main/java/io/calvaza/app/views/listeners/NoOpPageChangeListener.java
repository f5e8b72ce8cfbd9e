/*
 * ViewPager page-change listener with empty bodies for all three callbacks, so a subclass can
 * override only the ones it uses.
 */
package io.calvaza.app.views.listeners;

import android.support.v4.view.ViewPager;

@SuppressWarnings("NullableProblems")
public class NoOpPageChangeListener implements ViewPager.OnPageChangeListener{

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    public void onPageSelected(int position) {}

    public void onPageScrollStateChanged(int state) {}
}
