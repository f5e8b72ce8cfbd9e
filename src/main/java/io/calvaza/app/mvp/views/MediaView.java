/*
 * View contract that displays a list of asset media and sets the selected position.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetMedia;

import java.util.List;

public interface MediaView {

    void setSelection(int selectedPosition);

    void displayMedias(List<AssetMedia> medias);

}
