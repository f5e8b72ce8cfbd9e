package io.calvaza.app.converters.views.home;

import android.content.Context;
import android.view.View;

import io.calvaza.android.common.Converter;
import io.calvaza.app.views.home.CalvazaTileType;
import io.calvaza.app.views.home.items.LinkTileView;
import io.calvaza.app.views.home.items.TourTileView;

public class CalvazaTileTypeToViewConverter implements Converter<CalvazaTileType, View> {

    private final Context context;

    public CalvazaTileTypeToViewConverter(Context context) {
        this.context = context;
    }

    @Override
    public View convert(CalvazaTileType type) {

        // A null type throws NullPointerException from the switch itself.
        switch (type) {
            case TOUR:
                return new TourTileView(context);

            case LINK:
                return new LinkTileView(context);

        }

        // Any tile type without a case ends here, so each new CalvazaTileType needs a branch to
        // avoid a crash.
        throw new RuntimeException("Tile view not implemented for " + type.name());
    }
}
