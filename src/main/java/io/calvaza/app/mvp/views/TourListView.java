/*
 * View contract that displays a list of basic tours.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.BasicTour;

import java.util.List;

public interface TourListView {

    void displayItems(List<BasicTour> tours);

}
