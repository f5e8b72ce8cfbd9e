/*
 * Immutable bundle of one tile map, the point-of-interest markers placed on it and a list of KML
 * URIs, assembled through the nested Builder. The builder starts with the default online TileMap
 * and two empty ArrayLists, and build() passes these objects to the package-private constructor by
 * reference, so the map and its builder share the same lists.
 */
package io.calvaza.app.mvp.bean.map;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DetailedMap {

    @NotNull
    private final TileMap tileMap;

    @NotNull
    private final List<PoiMapItem> items;

    @NotNull
    private final List<String> kmlUris;

    DetailedMap(Builder builder) {
        this.tileMap = builder.tileMap;
        this.items = builder.items;
        this.kmlUris = builder.kmlUris;
    }

    @NotNull
    public TileMap getTileMap() {
        return tileMap;
    }

    @NotNull
    public List<PoiMapItem> getItems() {
        return items;
    }

    @NotNull
    public List<String> getKmlUris() {
        return kmlUris;
    }


    public static class Builder {

        @NotNull
        private TileMap tileMap;

        @NotNull
        private List<PoiMapItem> items;

        @NotNull
        private List<String> kmlUris;

        public Builder() {
            tileMap = TileMap.Builder.tileMap().build();
            items = new ArrayList<>();
            kmlUris = new ArrayList<>();
        }

        public static Builder detailedMap() {
            return new Builder();
        }

        public Builder withTileMap(@NotNull TileMap tileMap) {
            this.tileMap = tileMap;
            return this;
        }

        /**
         * Appends to whichever list the builder currently holds; after withItems that is the
         * caller's list, and after build() it is the built map's list, so the item appears there
         * too.
         */
        public Builder withItem(@NotNull PoiMapItem item) {
            this.items.add(item);
            return this;
        }

        public Builder withItems(@NotNull List<PoiMapItem> items) {
            this.items = items;
            return this;
        }

        public Builder withKmlUris(@NotNull List<String> kmlUris) {
            this.kmlUris = kmlUris;
            return this;
        }

        public DetailedMap build() {
            return new DetailedMap(this);
        }
    }
}
