/*
 * Returns the user location marker image of the current UI template as a file URI string, looking
 * up the retriever again on every call.
 */
package io.calvaza.app.providers;

import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.utils.UriUtils;

public class MapUserIconUriProvider implements Provider<String>
{
    @Override public String get()
    {
        CalvazaUiRetriever uiRetriever = CalvazaUi.calvazaUiRetriever();
        String imagePath = uiRetriever.getImagePath("template.mobile2.maps.map.user.location.image");
        return UriUtils.pathToFileUri(imagePath);
    }
}
