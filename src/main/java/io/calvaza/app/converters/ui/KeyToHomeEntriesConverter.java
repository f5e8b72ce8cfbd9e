/*
 * Fetches the home-screen entries for a screen key from the UI templates by placing the key inside
 * a fixed template prefix. In landscape, a landscape-specific list is tried first, and the general
 * list is used when that one has no entries.
 */
package io.calvaza.app.converters.ui;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KeyToHomeEntriesConverter implements Converter<String, List<HomeEntry>> {

    @NotNull
    private final CalvazaUiRetriever uiRetriever;
    @NotNull
    private final DeviceInspector deviceInspector;

    public KeyToHomeEntriesConverter(@NotNull final CalvazaUiRetriever uiRetriever,
                                     @NotNull final DeviceInspector deviceInspector) {
        this.uiRetriever = uiRetriever;
        this.deviceInspector = deviceInspector;
    }

    @Override
    public List<HomeEntry> convert(String item) {
        // For the key main, this gives template.mobile2.tileset.screen.main, and then
        // .landscape.list.entries or .list.entries is appended.
        String prefix = "template.mobile2.tileset.screen." + item;
        if (deviceInspector.getOrientation() == DeviceOrientation.LANDSCAPE) {
            List<HomeEntry> entries = uiRetriever.getHomeEntries(prefix + ".landscape.list.entries");
            if (ListUtils.isNotEmpty(entries)) {
                return entries;
            }
        }
        return uiRetriever.getHomeEntries(prefix + ".list.entries");
    }
}
